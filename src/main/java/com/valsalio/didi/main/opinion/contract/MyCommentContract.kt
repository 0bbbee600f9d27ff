package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.CommentList

/**
 * 我的评论 (我发出的和收到的) 契约类
 * */
interface MyCommentContract {

    interface Presenter {
        /** 回复评论 */
        fun pushComment(invitationId: String, content: String, id: String, beReplyUserId: String,
                        beReplyName: String, beReplyImg: String, beReplyContent: String)

        /** 评论列表 */
        fun getMyComment(replyType: Int, userId: String, pageNumber: Int)
    }

    interface View : IView {
        fun onMyComment(data: CommentList?)
        fun onPushComment(content: String, data: Any?)
    }
}
