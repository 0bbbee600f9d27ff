/*
 * Drives another user's profile page: paged posts, follow counts, following, friend info, friend
 * requests and deleting a post. Each call is sent through addSubscribe, and its result is handed
 * to the view. sendFriendRequest chains two requests. It first reads the new-friend list and then
 * either accepts a pending request or sends a new one, and it works only when the view is
 * NewBlogUserDetailActivity.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.ApplyAddFriendObserver
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.main.opinion.contract.BlogUserDetailContract
import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.NewFriendsListBean
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil

/**
 * 他人详情
 */
class BlogUserDetailPresenter : SquarePresenter<BlogUserDetailContract.View>(), BlogUserDetailContract.Presenter {

    /**
     * Both company ids from SpUtil go with the request, and pageNo is returned with the list.
     */
    override fun getUserDetail(userInfoId: String, pageNo: Int) {
        addSubscribe(
                create(ApiService::class.java)
                        .getUserDetail(userInfoId, pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()), object : BaseObserver<SquareList>(getView()) {
            override fun onSuccess(data: SquareList?) {
                getView()?.onUserDetail(pageNo, data)
            }

        })
    }

    /**
     * Unlike getUserDetail, the follow-count, follow and friend-info observers are built without
     * the view.
     */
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

    override fun getFriendInfo(userInfoId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .getFriendInfo(userInfoId, ""), object : BaseObserver<FriendInfoBean>() {
            override fun onSuccess(data: FriendInfoBean?) {
                getView()?.onFriendInfo(data)
            }

        })
    }

    /**
     * 加好友: 对方正等我通过的申请直接通过 (状态 1: 存为好友并打开聊天), 否则向对方发出申请 (状态 0).
     */
    fun sendFriendRequest(friendId: String) {
        // With any other view type the call returns without doing anything, because the activity
        // is needed for strings and for the result observer.
        val activity = getView() as? NewBlogUserDetailActivity ?: return
        addSubscribe(
                create(ApiService::class.java)
                        .getNewFriendsList(), object : BaseObserver<ArrayList<NewFriendsListBean>>() {
            override fun onSuccess(data: ArrayList<NewFriendsListBean>?) {
                // Only the first entry from this user with applyStatus -1 counts; a null list
                // behaves like no match and falls through to a new request.
                val apply = data?.firstOrNull { it.userId == friendId && it.applyStatus == -1 }
                if (apply != null) {
                    addSubscribe(create(ApiService::class.java).applyAddFriend(apply.applyId, friendId, SpUtil.getUserId(), 1, ""),
                            ApplyAddFriendObserver(1, friendId, activity))
                } else {
                    // The request message is the s_send_msg string filled with the user's own
                    // nickname, or with an empty one if no user bean is saved.
                    addSubscribe(create(ApiService::class.java).addFriend(friendId,
                            activity.getString(R.string.s_send_msg, SpUtil.readUserBean()?.nickName ?: ""), ""),
                            ApplyAddFriendObserver(0, friendId, activity))
                }
            }

            // A failed list lookup dismisses the loading dialog here; errors of the second request
            // are left to ApplyAddFriendObserver.
            override fun onError(e: Throwable) {
                super.onError(e)
                activity.dismissLoadingDialog()
            }
        })
    }

    override fun delInvitation(invitationId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .delInvitation(invitationId, SpUtil.getSubCompanyId()), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                getView()?.delSuccess()
            }

        })
    }
}
