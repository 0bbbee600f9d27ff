/*
 * Binds MyMeetBean rows whose startTime and endTime are already epoch millis, passed straight to
 * the formatting helpers and compared with getNowMillis. Each row shows the name, the date with
 * its weekday and time range, an in-progress badge, and the meeting room when one is present. It
 * also shows a right-hand image whose taps are reported along with the tapped view itself.
 */
package com.valsalio.didi.main.schudle.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.main.MyMeetBean
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.utils.StringUtil

class MyMeetingAdapter : BaseQuickAdapter<MyMeetBean, BaseViewHolder>(R.layout.my_meeting_item1) {
    override fun convert(helper: BaseViewHolder?, item: MyMeetBean?) {
        if (helper!= null&&item!=null) {
           helper.setText(R.id.title,item.name)
            // Month-day, weekday in parentheses and the start clock all come from startTime; only
            // the clock after " - " comes from endTime.
            helper.setText(R.id.timeRange,""+getMd(item.startTime)+"("+getDayOfWeekText(item.startTime)+")"+getHHmm(item.startTime)+" - "+getHHmm(item.endTime))
            // Both bounds are inclusive, and there is no countdown state here; the badge is only
            // shown or hidden, and its text comes from the layout.
            if (item.startTime<= getNowMillis()&&item.endTime>= getNowMillis()){
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,true)
            }else{
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,false)
            }
            if (StringUtil.isNotEmptyOrNull(item.meetingRoomName))            {
                helper.setText(R.id.zhuchiren, "会议室：" + item.meetingRoomName)
                helper.setGone(R.id.zhuchiren, true)
            }else{
                helper.setGone(R.id.zhuchiren, false)
            }

            // The image is made visible on every bind before its click handler is attached.
            helper.setGone(R.id.img_right,true)
            helper.getView<ImageView>(R.id.img_right).setOnClickListener {
                if (mListener!=null){
                    // helper.position is read at click time, and the image view itself is passed
                    // as the third argument.
                    mListener!!.onItemClick(item,helper.position,helper.getView<ImageView>(R.id.img_right))
                }
            }
        }
    }
    interface onItemClickListener{
       /**
        * vie is the img_right view that received the tap.
        */
       fun onItemClick(uiMsg: MyMeetBean, pos: Int, vie: View)
    }

    private var mListener: onItemClickListener? = null

    fun setOnItemClickListener(listener:onItemClickListener) {
        mListener = listener
    }

}
