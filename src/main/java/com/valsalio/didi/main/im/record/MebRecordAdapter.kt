/*
 * Binds message search results for a single group member into rows showing the sender, avatar,
 * time, a department or ID line, and a short content summary. Callers pass the list together with
 * the member through setNewData, and convert reads that stored member for every row. Rows that
 * have a response forward taps to the listener set with setOnItemClickListener, and rows without
 * one ignore taps.
 */
package com.valsalio.didi.main.im.record

import android.text.TextUtils
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.message.MessageContentType
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MessageDataUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.CircleImageView

class MebRecordAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_meb_search_item) {
    /**
     * One member shared by all rows; it stays null until setNewData supplies one.
     */
    var groupMembersBean: GroupMembersBean? = null

    fun setNewData(
        data: List<Message>?,
        groupMembersBean: GroupMembersBean?
    ) {
        // Stored before the super call so that rows bound as a result of the new data already see
        // this member.
        this.groupMembersBean = groupMembersBean
        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder?, item: Message?) {
        // Rows without a response show the sender, time and header with empty message text, and a
        // tap does nothing, since the caller needs the response's targetId to open the message.
        if (helper == null || item == null) return
        if (item!!.response == null) {
            helper.setText(R.id.username_tv, item!!.sender)
            helper.setText(R.id.time_tv, "" + TimeUtils.getMsgFormatTime(item!!.serverTime))
            helper.setText(R.id.msgcontent_tv, "")
            GlideUtils.loadHeader(helper.getView<CircleImageView>(R.id.header_ci), item!!.senderIcon)
            helper.getView<RelativeLayout>(R.id.item_data_ll).setOnClickListener(null)
            return
        }
        // Text, vote, meeting and task messages get a custom summary. Every other type, and any
        // case where the summary comes out empty, falls back to MessageDataUtil.getMessageTypeStr
        // with the response.
        val msgType = item!!.response.msgType
        val msgBody = item!!.response.msgBody
        var msgContent = ""
        if (msgBody != null) {
            if (msgType == MessageContentType.ContentType_Text) {
                msgContent = item!!.response.msgBody.text
            }

            if (msgType == MessageContentType.ContentType_VOTE) {
                msgContent = "[投票]" + item!!.response.msgBody.voteTheme
            }

            if (msgType == MessageContentType.ContentType_MEETINGCHAT) {
                msgContent = "[会议]" + item!!.response.msgBody.bizName
            }

            if (msgType == MessageContentType.ContentType_TASKCHAT) {
                msgContent = "[任务]" + item!!.response.msgBody.taskName
            }


        }

        Logger.d("展示的内容：","msgContent："+msgContent)
        // True only when a member is set and its isColleague equals 1.
        val isColleague = if (groupMembersBean != null && groupMembersBean!!.isColleague == 1) {
            true
        } else {
            false
        }
        helper.setText(R.id.username_tv, item!!.sender)


        // A non-colleague who is not the current user shows their invite code. Otherwise the
        // operating post is shown, left blank when the member id is "1".
        if (!isColleague && SpUtil.getUserId() != groupMembersBean?.id)
            helper.setText(R.id.depatment_tv, "ID:" + groupMembersBean?.inviteCode)
        else {
            //显示部门
            if (groupMembersBean?.id == "1") {
                helper.setText(R.id.depatment_tv, "")
            } else
                helper.setText(R.id.depatment_tv, groupMembersBean?.operatingPost)
        }





        GlideUtils.loadHeader(helper.getView<CircleImageView>(R.id.header_ci), item!!.senderIcon)
        helper.setText(R.id.time_tv, "" + TimeUtils.getMsgFormatTime(item!!.serverTime))
        if (!TextUtils.isEmpty(msgContent))
            helper.setText(R.id.msgcontent_tv, msgContent)
        else
            helper.setText(R.id.msgcontent_tv, MessageDataUtil.getMessageTypeStr(msgType, item!!.response))
        val rl = helper!!.getView<RelativeLayout>(R.id.item_data_ll)
        // The listener is read when the row is tapped, so one registered after binding still
        // receives clicks.
        rl!!.setOnClickListener { v ->
            if (mListener != null && item != null) {
                mListener!!.onItemClick(item!!)
            }
        }
    }

    /*-------------------------Item点击事件-------------------------*/
    /**
     * Item点击监听
     */
    private var mListener: onItemClickListener? = null
    fun setOnItemClickListener(listener: onItemClickListener?) {
        this.mListener = listener
    }

    /**
     * Implemented by the caller to open the tapped message; this adapter itself invokes only
     * onItemClick.
     */
    interface onItemClickListener {
        /**
         * item点击事件
         */
        fun onItemClick(uiMsg: Message)

        fun onPreload(isPreload: Boolean)
    }
}
