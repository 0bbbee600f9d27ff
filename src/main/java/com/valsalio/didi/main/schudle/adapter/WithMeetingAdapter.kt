/*
 * Binds one row per meeting from a MeetingOfMyBean, showing the title, a time range and the host
 * name. startTime and endTime are text, converted to milliseconds with DateTimeUtils.dateToStamp1
 * before formatting and before the badge check against nowMillis. setOnItemClickListener stores a
 * listener in mListener.
 */
package com.valsalio.didi.main.schudle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.utils.DateTimeUtils

class WithMeetingAdapter : BaseQuickAdapter<MeetingOfMyBean, BaseViewHolder>(R.layout.my_meeting_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: MeetingOfMyBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.title, item.name)

            // Date, weekday and start time come from startTime, but only the clock time comes from
            // endTime, so a meeting that crosses midnight shows no end date.
            helper.setText(
                    R.id.timeRange,
                    "${getMd(DateTimeUtils.dateToStamp1(item.startTime))}(${getDayOfWeekText(DateTimeUtils.dateToStamp1(item.startTime))})${getHHmm(DateTimeUtils.dateToStamp1(item.startTime))} ~ ${getHHmm(DateTimeUtils.dateToStamp1(item.endTime))}"
            )

            // Show the "in progress" badge only while the meeting is running
            if(DateTimeUtils.dateToStamp1(item.startTime)<= nowMillis&&DateTimeUtils.dateToStamp1(item.endTime)>= nowMillis){
                // Both bounds are inclusive, so the badge also shows at exactly the start and end
                // instants. The else branch is needed to hide the badge again on a recycled row.
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,true)
            }else{
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,false)
            }

                 helper.setText(R.id.zhuchiren,"主持人：${item.hostName}")
        }


    }


    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }


    /**
     * Callback that receives the clicked meeting and its position.
     */
    interface onItemClickListener {

        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)

    }
}
