/*
 * Fetches the message badge data on each getMessageDot call and passes it, possibly null, to the
 * view's onMessageDot.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.BlogMessageContract
import com.valsalio.didi.model.BlogMessage

/**
 * 消息列表
 */
class BlogMessagePresenter : BasePresenter<BlogMessageContract.View>(), BlogMessageContract.Presenter {

    override fun getMessageDot() {
        addSubscribe(create(ApiService::class.java)
                .getMessageDot(), object : BaseObserver<BlogMessage>(getView()) {
            // Only the success path reaches the view here; a failed request calls nothing on it.
            override fun onSuccess(data: BlogMessage?) {
                getView()?.onMessageDot(data)
            }
        })
    }
}
