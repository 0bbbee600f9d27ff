/*
 * Binds Meetings into the same layout as the live meeting list but with simpler rules. It shows
 * the preformatted timeScope string rather than parsing times, always hides the status badge, and
 * keeps the date header hidden in every case.
 */
package com.valsalio.didi.main.schudle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.utils.StringUtil

class GroupMeetingHisAdapter : BaseQuickAdapter<Meetings, BaseViewHolder>(R.layout.group_meeting_item) {
    override fun convert(helper: BaseViewHolder?, item: Meetings?) {
        if (helper!=null&&item!=null){
            helper.setText(R.id.title,item.name)
            // timeScope is displayed as-is, with no parsing, so whatever format it holds appears
            // unchanged.
            helper.setText(R.id.timeRange,item.timeScope)
            // The badge is hidden unconditionally, with no comparison against the current time.
            helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz,false)
            // The location line with its prefix appears only for a non-empty roomAddress.
            if (StringUtil.isNotEmptyOrNull(item.roomAddress))            {
                helper.setText(R.id.zhuchiren, "地点：  " + item.roomAddress)
                helper.setGone(R.id.zhuchiren, true)
            }else{
                helper.setGone(R.id.zhuchiren, false)
            }
            // Both outcomes of the sortTime comparison hide the header, as does the row at
            // position 0, so tv_index stays gone on every row and its text is never set here.
            if (helper.position>0) {
                if (data[helper.position-1].sortTime==item.sortTime){
                    helper.setGone(R.id.tv_index,false)
                }else{
                    helper.setGone(R.id.tv_index,false)
                }
            }else{
                helper.setGone(R.id.tv_index,false)
            }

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
