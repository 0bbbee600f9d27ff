/*
 * Requests one page of users who liked the current user and forwards the list, possibly null, to
 * the view; there is no onError override.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.LikeMyContract
import com.valsalio.didi.model.LikeList

/**
 *  喜欢我的
 */
class LikeMyPresenter : BasePresenter<LikeMyContract.View>(), LikeMyContract.Presenter {
    /**
     * Unlike the follow list, the page number is not echoed back in onLikeMyList.
     */
    override fun getLikeMyList(pageNumber: Int) {
        addSubscribe(create(ApiService::class.java)
                .getLikeMyList(pageNumber), object : BaseObserver<LikeList>(getView()) {
            override fun onSuccess(data: LikeList?) {
                getView()?.onLikeMyList(data)
            }

        })
    }
}
