package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.BlogUserDetailContract
import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil

/**
 * 他人详情
 */
class BlogUserDetailPresenter : SquarePresenter<BlogUserDetailContract.View>(), BlogUserDetailContract.Presenter {

    override fun getUserDetail(userInfoId: String, pageNo: Int) {
        addSubscribe(
                create(ApiService::class.java)
                        .getUserDetail(userInfoId, pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()), object : BaseObserver<SquareList>(getView()) {
            override fun onSuccess(data: SquareList?) {
                // pageNo is returned with the data so the view knows which page the result is for.
                getView()?.onUserDetail(pageNo, data)
            }

        })
    }

    override fun getFollowCount(userInfoId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .getFollowCount(userInfoId, SpUtil.getSubCompanyId()), object : BaseObserver<FollowCount>() {
            override fun onSuccess(data: FollowCount?) {
                getView()?.onFollowCount(data)
            }

        })
    }

    override fun pushFollow(focusStatus: String, focusUserId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .pushFollow(focusStatus, focusUserId, SpUtil.getSubCompanyId()), object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                getView()?.onPushFollow(data)
            }

        })
    }

    fun sendFriendRequest(friendId: String) {
    }

    override fun delInvitation(invitationId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .delInvitation(invitationId, SpUtil.getSubCompanyId()), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                // This observer adds no failure callback, so delSuccess is called only when the
                // delete succeeds.
                getView()?.delSuccess()
            }

        })
    }
}
