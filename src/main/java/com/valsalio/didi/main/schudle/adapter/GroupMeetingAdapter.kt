/*
 * Lists Meetings with the meeting name, an HH:mm time range, a status badge and an optional
 * location, grouped under date headers. Start and end strings are parsed with
 * DateTimeUtils.dateToStamp1 and compared with getNowMillis during binding. The badge therefore
 * reflects the moment the row was bound and changes only when the row is rebound. A date header
 * appears only where sortTime differs from the previous row, so rows that share sortTime need to
 * be adjacent in the data.
 */
package com.valsalio.didi.main.schudle.adapter

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getNowMillis
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.StringUtil

class GroupMeetingAdapter : BaseQuickAdapter<Meetings, BaseViewHolder>(R.layout.group_meeting_item) {
    override fun convert(helper: BaseViewHolder?, item: Meetings?) {
        if (helper!=null&&item!=null){
            helper.setText(R.id.title,item.name)
            // Both endpoints are parsed from strings and then formatted as clock times around " -
            // ".
            helper.setText(R.id.timeRange,getHHmm(DateTimeUtils.dateToStamp1(item.startTime)).toString()+" - "+getHHmm(DateTimeUtils.dateToStamp1(item.endTime)).toString())

            // Three badge states. The meeting is in progress when start <= now <= end (inclusive),
            // shown as "进行中" in blue. If it starts more than 300000 ms (5 minutes) from now, or has
            // already ended, the badge is hidden. Otherwise it shows an orange countdown.
            if (DateTimeUtils.dateToStamp1(item.startTime)<= getNowMillis()&&DateTimeUtils.dateToStamp1(item.endTime)>= getNowMillis()){
                //进行中
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,true)
                helper.setText(com.vonechain.zhiyun.R.id.btn_jxz,"进行中")
                helper.setTextColor(com.vonechain.zhiyun.R.id.btn_jxz,mContext.getColor(R.color.color_0080FF))
            }else if(DateTimeUtils.dateToStamp1(item.startTime)-getNowMillis()>300000||DateTimeUtils.dateToStamp1(item.endTime)<getNowMillis()){
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,false)
            }else{
               // Dividing in float before ceil rounds any partial minute up. For example, a start
               // 150000 ms away gives 2.5, which becomes "3分钟后". Values range from 1 to 5, since 0
               // ms is caught by the first branch and anything over 300000 by the second.
               var s= Math.ceil(((DateTimeUtils.dateToStamp1(item.startTime)-getNowMillis()) / 60000f).toDouble()).toFloat()

                Log.d("asdasdasdas",""+s)
                //5分钟内开始
                helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,true)
                helper.setText(com.vonechain.zhiyun.R.id.btn_jxz,s.toInt().toString()+"分钟后")
                helper.setTextColor(com.vonechain.zhiyun.R.id.btn_jxz,mContext.getColor(R.color.color_FF6826))
            }
            // The location line, with its prefix, is shown only for a non-empty roomAddress.
            if (StringUtil.isNotEmptyOrNull(item.roomAddress)) {
                helper.setText(R.id.zhuchiren, "地点：  " + item.roomAddress)
                helper.setGone(R.id.zhuchiren, true)
            }else{
                helper.setGone(R.id.zhuchiren, false)
            }
            // A header shows on row 0 and wherever sortTime differs from the row before it; for
            // sortTimes A, A, B, headers appear at rows 0 and 2.
            if (helper.position>0) {
                if (data[helper.position-1].sortTime==item.sortTime){
                    helper.setGone(R.id.tv_index,false)
                }else{
                    helper.setGone(R.id.tv_index,true)
                }
            }else{
                helper.setGone(R.id.tv_index,true)
            }
            // The header text is the start date's month-day plus its weekday, and it is set even
            // when the header is hidden.
            helper.setText(R.id.tv_index,getMd(DateTimeUtils.dateToStamp1(item.startTime))+" "+getDayOfWeekText(DateTimeUtils.dateToStamp1(item.startTime)))
        }
    }

    interface onItemClickListener{
        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)
    }


    private var mListener: onItemClickListener? = null

    fun setOnItemClickListener(listener:onItemClickListener) {
        mListener = listener
    }
}
