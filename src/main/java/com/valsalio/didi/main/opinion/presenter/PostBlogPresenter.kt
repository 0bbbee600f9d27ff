/*
 * Submits a new post in a single API call, with every field already wrapped as a RequestBody by
 * the caller. On success the server data goes to the view. On failure the view's loading indicator
 * is also dismissed.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.PostBlogContract
import okhttp3.RequestBody

class PostBlogPresenter : BasePresenter<PostBlogContract.View>(), PostBlogContract.Presenter {
    /**
     * The eleven bodies are passed to postBlogNew in the same order as they are declared here, so
     * any added field must keep both lists aligned.
     */
    override fun postBlog(content: RequestBody, origin: RequestBody, poster: RequestBody, limitsOfAuthority: RequestBody,
                          invitationLabelIds: RequestBody, invitationLabelName: RequestBody, invitationType: RequestBody, picUrls: RequestBody,
                          picShortUrls: RequestBody, companyId: RequestBody, subCompanyId: RequestBody) {
        addSubscribe(
                create(ApiService::class.java).postBlogNew(content, origin, poster, limitsOfAuthority, invitationLabelIds, invitationLabelName, invitationType ,picUrls, picShortUrls,companyId, subCompanyId),
                object : BaseObserver<Any>(view) {
                    override fun onSuccess(data: Any?) {
                        view?.onPostBlog(data)
                    }

                    // super.onError runs first so BaseObserver's own error handling happens. This
                    // success path never dismisses loading here; onPostBlog must do it.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.dismissLoading()
                    }
                })
    }

}
