/*
 * Sends a reply to a post and loads the current user's replies, one page at a time, passing each
 * server result to the attached view. Each request is registered with addSubscribe and handled by
 * a BaseObserver bound to the view.
 */
package com.valsalio.didi.main.opinion.presenter

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BasePresenter
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.opinion.contract.MyCommentContract
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.utils.SpUtil

class MyCommentPresenter : BasePresenter<MyCommentContract.View>(), MyCommentContract.Presenter {

    override fun pushComment(invitationId: String, content: String, id: String, beReplyUserId: String
                             , beReplyName: String, beReplyImg: String, beReplyContent: String) {
        // The API takes id before invitationId, which is not the order of this method's
        // parameters. The sub-company id comes from SpUtil when the call is made.
        addSubscribe(
                create(ApiService::class.java).pushComment(id, invitationId, content, beReplyUserId
                        , beReplyName, beReplyImg, beReplyContent, SpUtil.getSubCompanyId()),
                object : BaseObserver<Any>(view) {
                    override fun onSuccess(data: Any?) {
                        // The submitted text is passed back with the server data, so the view has
                        // it without reading it from the response.
                        view?.onPushComment(content, data)
                    }
                })
    }

    override fun getMyComment(replyType: Int, userId: String, pageNumber: Int) {
        addSubscribe(
                create(ApiService::class.java).getMyReply(replyType, userId, pageNumber),
                object : BaseObserver<CommentList>(view) {
                    override fun onSuccess(data: CommentList?) {
                        view?.onMyComment(data)
                    }
                })
    }

}
