/*
 * Loads one post's detail and its comment pages, posts comments and deletes the post. Each call
 * sends a request through addSubscribe and hands the result to the view. getAllComment reads
 * userId, so userId should be set before comments are requested. The sub-company id from SpUtil
 * goes into the comment, push and delete requests.
 */
package com.valsalio.didi.main.opinion.presenter

import android.text.TextUtils
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.opinion.contract.BlogDetailContract
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.utils.SpUtil

/**
 * 动态详情
 */
class BlogDetailPresenter : SquarePresenter<BlogDetailContract.View>(), BlogDetailContract.Presenter {

    /**
     * Author whose avatar is sent with comment requests; null or empty sends an empty avatar.
     */
    var userId: String? = null

    override fun getBlogDetail(blogId: String, shareId: String) {
        val map = LinkedHashMap<String, String>()
        map["id"] = blogId
        map["shareClientId"] = shareId
        addSubscribe(create(ApiService::class.java)
                .getBlogDetail(map), object : BaseObserver<List<SquareList.RowsBean>>(getView()) {
            override fun onSuccess(data: List<SquareList.RowsBean>?) {
                if (data != null && data.isNotEmpty()) {
                    // Only the first row reaches the view. A null or empty list leaves the view untouched.
                    getView()?.onBlogDetail(data[0])
                }
            }
        })
    }

    override fun getAllComment(invitationId: String, pageNo: Int) {
        // The avatar comes from the saved user bean when userId is the logged-in user, and
        // otherwise from the chat friend cache; a friend missing from the cache leaves it empty.
        var headImg = ""
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(SpUtil.getUserId())) {
                headImg = SpUtil.readUserBean().headImg ?: ""
            } else {
                val rowsBean = ChatManager.Instance().getFriendCache(userId)
                if (rowsBean != null) {
                    headImg = rowsBean.userHeadImg
                }
            }
        }
        addSubscribe(
                create(ApiService::class.java)
                        .getAllComment(invitationId, headImg, pageNo, SpUtil.getSubCompanyId()), object : BaseObserver<CommentList>(getView()) {
            override fun onSuccess(data: CommentList?) {
                // pageNo is echoed back together with the list, which may be null.
                getView()?.onAllComment(pageNo, data)
            }

        })
    }

    override fun pushComment(invitationId: String, content: String, id: String, beReplyUserId: String?, beReplyName: String?, beReplyImg: String?, beReplyContent: String?) {
        // Missing reply fields become empty strings, so a plain comment sends four empty reply
        // values.
        addSubscribe(
                create(ApiService::class.java)
                        .pushComment(id, invitationId, content, beReplyUserId ?: "", beReplyName ?: "", beReplyImg ?: "", beReplyContent ?: "",
                                SpUtil.getSubCompanyId()), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                getView()?.onPushComment(content, data)
            }

        })
    }

    override fun delInvitation(invitationId: String) {
        addSubscribe(
                create(ApiService::class.java)
                        .delInvitation(invitationId, SpUtil.getSubCompanyId()), object : BaseObserver<Any>(getView()) {
            override fun onSuccess(data: Any?) {
                getView()?.delEnd(true, invitationId)
            }

            // After the base error handling, failure still reaches the view as delEnd(false, ...),
            // so the view hears the outcome on both paths.
            override fun onError(e: Throwable) {
                super.onError(e)
                getView()?.delEnd(false, invitationId)
            }
        })
    }
}
