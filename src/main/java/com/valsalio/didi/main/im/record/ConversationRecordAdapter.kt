/*
 * Binds chat-history search results into list rows, turning each Message into a row with the
 * sender name, avatar, formatted server time and a content preview cut down around the search
 * keyword. Callers pass the data through setNewData, which stores the keyword and preload size
 * before giving the list to the base adapter, so every convert call reads the current searchKey.
 * Clicks on a row go to the single listener registered with setOnItemClickListener.
 */
package com.valsalio.didi.main.im.record

import android.text.TextUtils
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.MessageContentType
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.EllipsizeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.CircleImageView

/**
 * 会话页面（搜索聊天历史）
 */
class ConversationRecordAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_cr_search_item) {
    private var mListener: onItemClickListener? = null
    /**
     * Read by every bind to place the keyword in the preview, so a new value only shows in rows
     * bound after it is set.
     */
    var searchKey: String = ""
    var preloadSize = 0

    fun setNewData(data: List<Message>?, search: String, preloadSize: Int) {
        // Assigned before super.setNewData so that the rebind that call causes already uses the
        // new keyword.
        this.searchKey = search
        this.preloadSize = preloadSize
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder?, item: Message?) {
        // If the holder, the Message or its response is null, nothing is written and the row keeps
        // whatever an earlier bind left in it.
        if (helper != null && item != null && item.response != null) {
            val msgType = item.response!!.msgType
            // Stays empty when msgBody is null or the type matches none of the checks below.
            var msgContent = "" //消息内容
            if (item.response!!.msgBody != null) {
                // Text and quote messages show their raw text, while the other types get a
                // bracketed tag in front, so a file named a.pdf becomes "[文件]a.pdf".
                if (msgType == MessageContentType.ContentType_Text || msgType == MessageContentType.ContentType_Quote) {
                    msgContent = item.response!!.msgBody!!.text
                }
                if (msgType == MessageContentType.ContentType_File) {
                    msgContent = "[文件]" + item.response!!.msgBody!!.fname
                }
                if (msgType == MessageContentType.ContentType_VOTE) {
                    msgContent = "[投票]" + item.response!!.msgBody!!.voteTheme
                }
                if (msgType == MessageContentType.ContentType_MEETINGCHAT) {
                    msgContent = "[会议]" + item.response!!.msgBody!!.bizName
                }
                if (msgType == MessageContentType.ContentType_TASKCHAT) {
                    msgContent = "[任务]" + item.response!!.msgBody!!.taskName
                }
            }
            Logger.d("展示的内容：", "msgContent：$msgContent")

            helper.setText(R.id.username_tv, item.sender)
            GlideUtils.loadHeader(helper.getView<CircleImageView>(R.id.header_ci), item.senderIcon)

            val msgFormatTime = TimeUtils.getMsgFormatTime(item.serverTime)
            val longTime = msgFormatTime
            helper.setText(R.id.time_tv, "$longTime")

            // With empty content, msgcontent_tv is cleared during this bind.
            if (!TextUtils.isEmpty(msgContent)) {
                // The preview is cut around searchKey rather than from the start, so the matching
                // part stays visible in a long message.
                EllipsizeUtils.ellipsizeByKeyword(helper.getView(R.id.msgcontent_tv), msgContent, searchKey, true)
            } else {
                helper.setText(R.id.msgcontent_tv, "")
            }

            val item_data_ll = helper.getView<RelativeLayout>(R.id.item_data_ll)
            // mListener is read when the click happens, so a listener set after binding still gets
            // clicks, and with none set a click does nothing.
            item_data_ll.setOnClickListener {
                if (mListener != null && item != null) {
                    mListener!!.onItemClick(item)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }

    interface onItemClickListener {
        /**
         * item点击事件
         * @param uiMsg
         */
        fun onItemClick(uiMsg: Message)

        /**
         * 正在预加载
         */
        fun onPreload(isPreload: Boolean)
    }
}
