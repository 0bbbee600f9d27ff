/*
 * Renders global-search message results as list rows. For each item it builds the shown text,
 * putting a bracketed label before the content for some message types. It then fills in the sender
 * name, avatar and formatted time, and passes the text with the search keyword to EllipsizeUtils.
 * setSearchText swaps the keyword and redraws every row, and row taps go to the listener given
 * through setOnItemClickListener.
 */
package com.valsalio.didi.wcdb

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.model.NewGlobalSearchModel1
import com.valsalio.didi.utils.EllipsizeUtils
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.CircleImageView

class GlobalRecordAdapter : BaseQuickAdapter<NewGlobalSearchModel1, BaseViewHolder>(R.layout.item_cr_search_item1) {

    /**
     * Keyword handed to EllipsizeUtils for each row; it stays empty until setSearchText is called.
     */
    private var mSearchText = "";

    fun setSearchText(mSearchText: String) {
        this.mSearchText = mSearchText;
        // Rebinds all rows so they use the new keyword.
        notifyDataSetChanged();
    }

    override fun convert(helper: BaseViewHolder?, item: NewGlobalSearchModel1?) {
        // A row with a null holder or item is left untouched.
        if (helper != null&&item!=null){
            var msgContent=item.content;
            val msgType = item.msgType;
            // Types 1 and 25 show the content as it is, as do types not matched below. For
            // example, type 6 with content a.txt shows [文件]a.txt.
            if (msgType==1|| msgType==25){
                //文本
                msgContent = "" + item.content;
            }
            if (msgType==6){
                //文件
                msgContent = "" + "[文件]"+item.content;
            }
            if (msgType==201){
                //投票
                msgContent = "" + "[投票]"+item.content;
            }
            if (msgType==205){
                //会议
                msgContent = "" + "[会议]"+item.content;
            }
            if (msgType==15){
                //名片
                msgContent = "" + "[名片]"+item.content;
            }
            if (msgType==206){
                //任务
                msgContent = "" + "[任务]"+item.content;
            }
            Logger.d("展示的内容：", "msgContent："+msgContent);

            helper.setText(R.id.username_tv, item.fromName)
            helper.setTextColor(R.id.username_tv, mContext.getColor(R.color.color_999999))
            val ciImage = helper.getView<CircleImageView>(R.id.header_ci);
            GlideUtils.loadHeader(ciImage, item.fromIcon)
            // The !! throws if timestamp is null.
            helper.setText(R.id.time_tv, "" + TimeUtils.getMsgFormatTime(item.timestamp!!.toLong()))
            // Empty text skips ellipsizing and clears the content view.
            if (!TextUtils.isEmpty(msgContent)){
                EllipsizeUtils.ellipsizeByKeyword1(
                    helper.getView<TextView>(R.id.msgcontent_tv),
                    msgContent,
                    mSearchText, true
                );
            } else {
                helper.setText(R.id.msgcontent_tv, "")
            }
            val view = helper.getView<RelativeLayout>(R.id.item_data_ll);
            // The listener is read when the row is tapped, so a listener set after binding still
            // gets clicks.
            view.setOnClickListener {
                if (mListener!=null&&item!=null){
                    mListener!!.onItemClick(item);
                }
            }
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; until then, taps do nothing.
     */
    private var mListener: onItemClickListener? = null
    interface onItemClickListener {
        fun onItemClick(uiMsg: NewGlobalSearchModel1)
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener;
    }

}
