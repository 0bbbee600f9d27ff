/*
 * Renders the file messages found by a record search. Each row shows the file name with the search
 * text highlighted, the size and sender, a file-type icon and the time, plus a group label from
 * getMsgFormatTime3 that appears only on the first row of each run of equal labels. Label
 * visibility compares each row with the previous entry in mData, so entries that share a label
 * must sit next to each other. setSearchText swaps the keyword and rebinds every row.
 */
package com.valsalio.didi.main.im.record

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.media.FileIcons
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.TimeUtils

/**
 * 文件
 */
class FileRecordAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_find_record_file) {
    private var mListener: onItemClickListener? = null
    private var mSearchText = ""

    public fun setSearchText(mSearchText: String) {
        this.mSearchText = mSearchText;
        // Needed because the highlight is only applied in convert, so rows already on screen would
        // keep the old keyword without a full rebind.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Message?) {
        if (helper != null && item != null && item.response != null) {
            val msgType = item.response!!.msgType
            var msgContent = "" //消息内容
            // Only type 6 gets the "[文件]" prefix, and this plain text is replaced below by the
            // highlighted fname whenever that step succeeds.
            if (item.response!!.msgBody != null && msgType == 6) {
                msgContent = "[文件]" + item.response!!.msgBody!!.fname
            }
            Logger.d("展示的内容：", "msgContent：$msgContent")

            val msgBody = item.response!!.msgBody
            if (msgBody != null) {
                // fsize is widened to Long for the readable-size helper and joined with the
                // sender, giving "size · sender".
                helper.setText(R.id.tv_sender_name, FileUtils.getReadableFileSize(msgBody.fsize.toLong()) + " · " + item.sender)
                helper.setImageResource(com.vonechain.zhiyun.R.id.ci_user_header, FileIcons.bigIcon(msgBody.fname))
            }
            val msgFormatTime = TimeUtils.getMsgFormatTime(item.serverTime)
            val longTime = msgFormatTime
            helper.setText(R.id.time_tv, "$longTime")
            helper.setText(R.id.file_name_tv, "$msgContent")
            var tv = helper.getView<TextView>(R.id.file_name_tv)
            if (null != tv) {
                // If msgBody is null or highlighting throws, the exception is caught and the plain
                // msgContent set above stays.
                try {
                    var str = KeyWordUtil.matcherSearchKeyWord(item.response!!.msgBody!!.fname, mSearchText)
                    tv.setText(str)
                } catch (ex: Exception) {

                }
            }

            val time = TimeUtils.getMsgFormatTime3(item.serverTime)
            // With labels A, A, B at positions 0 to 2, row 0 shows A, row 1 hides its label
            // because it matches row 0, and row 2 shows B.
            if (helper.position > 0) {
                val time1 = TimeUtils.getMsgFormatTime3(this.mData[helper.position-1].serverTime)
                if (time1 == time) {
                    helper.setGone(R.id.tv_index, false)
                } else {
                    helper.setGone(R.id.tv_index, true)
                    helper.setText(R.id.tv_index, time)
                }
            } else {
                helper.setGone(R.id.tv_index, true)
                helper.setText(R.id.tv_index, time)
            }

            val item_data_ll = helper.getView<LinearLayout>(R.id.ll_part)
            // Clicks are handled on ll_part and not on the whole item, and they do nothing until a
            // listener is set.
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
