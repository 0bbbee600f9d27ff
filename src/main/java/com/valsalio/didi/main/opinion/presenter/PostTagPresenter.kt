/*
 * Fetches the list of tags for a new post and gives the view a mutable copy of it.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.PostTagContract
import com.valsalio.didi.model.HotTag

class PostTagPresenter : BasePresenter<PostTagContract.View>(), PostTagContract.Presenter {

    override fun getPostTag() {
        addSubscribe(
                create(ApiService::class.java).getPostTag(),
                object : BaseObserver<List<HotTag>>(view) {
                    override fun onSuccess(data: List<HotTag>?) {
                        // toMutableList makes a new list the view can change. A null response
                        // stays null and is not replaced by an empty list.
                        view?.onPostTag(data?.toMutableList())
                    }
                })
    }

}
