/*
 * Declares the post-detail presenter and view as extensions of the square list contracts, so a
 * detail screen also gets the list-level calls and callbacks. Each request here pairs with one
 * callback: pushComment with onPushComment, getBlogDetail with onBlogDetail, getAllComment with
 * onAllComment, and delInvitation with delEnd.
 */
package com.valsalio.didi.main.opinion.contract

import com.valsalio.didi.model.CommentList
import com.valsalio.didi.model.SquareList

/**
 * 朋友圈详情模块契约类
 * */
interface BlogDetailContract {

    interface Presenter : SquareContract.Presenter {

        /**
         * 发表评论
         * invitationId 帖子Id
         * content 评论内容
         * */
        fun pushComment(invitationId: String, content: String, id: String, beReplyUserId: String?, beReplyName: String?, beReplyImg: String?, beReplyContent: String?)

        /**
         * 获取帖子详情
         * */
        fun getBlogDetail(blogId: String, id: String)

        /**
         * 获取帖子的所有评论
         * */
        fun getAllComment(invitationId: String, pageNo: Int)

        /**
         * 删除帖子
         * */
        fun delInvitation(invitationId: String)

    }

    /**
     * onAllComment receives the page number along with the list, so a view can tell a first page
     * from a later one.
     */
    interface View : SquareContract.View {

        /**
         * 发表评论回调
         * */
        fun onPushComment(content: String, data: Any?)

        /**
         * 获取帖子详情回调
         * */
        fun onBlogDetail(data: SquareList.RowsBean?)

        /**
         * 获取帖子的所有评论回调
         * */
        fun onAllComment(pageNumber: Int, data: CommentList?)

        /**
         * 删除帖子回调
         * */
        fun delEnd(isSuccess: Boolean, id: String)
    }
}
