/*
 * Loads pages of posts from followed users, scoped by both company ids from SpUtil, and returns
 * each page to the view together with its page number.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.FollowContract
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil

class FollowPresenter : SquarePresenter<FollowContract.View>(), FollowContract.Presenter {
    override fun getFollowList(pageNo: Int) {
        addSubscribe(
                create(ApiService::class.java)
                        .getFollowList(pageNo, SpUtil.getSubCompanyId(), SpUtil.getSuperiorCompanyId()), object : BaseObserver<SquareList>(getView()) {
            override fun onSuccess(data: SquareList?) {
                getView()?.onFollowList(pageNo, data)
            }

            // After the base error handling, the view is also told through onErrorSquareList,
            // which gets no page number.
            override fun onError(e: Throwable) {
                super.onError(e)
                getView()?.onErrorSquareList()
            }
        })
    }
}
