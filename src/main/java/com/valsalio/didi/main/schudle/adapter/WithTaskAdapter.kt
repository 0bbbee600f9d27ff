/*
 * Binds one row per task from a MyTaskBean, showing the name, a deadline line and the responsible
 * person, with the in-progress badge always hidden. endTime is text, converted to milliseconds
 * with DateTimeUtils.dateToStamp1 before formatting.
 */
package com.valsalio.didi.main.schudle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.main.schudle.tools.getYyyyMMddHHmm1
import com.valsalio.didi.utils.DateTimeUtils

class WithTaskAdapter : BaseQuickAdapter<MyTaskBean, BaseViewHolder>(R.layout.my_with_task_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: MyTaskBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.title, item.name)

            helper.setText(
                    R.id.timeRange,
                    "${getMd(DateTimeUtils.dateToStamp1(item.endTime))}(${getDayOfWeekText(DateTimeUtils.dateToStamp1(item.endTime))})${getHHmm(DateTimeUtils.dateToStamp1(item.endTime))} ~ ${getHHmm(DateTimeUtils.dateToStamp1(item.endTime))}"
            )
            // This call replaces the text set just above, so the row ends up showing only the
            // deadline formatted by getYyyyMMddHHmm1.
            helper.setText(
                    R.id.timeRange,
                    "截止到 ${getYyyyMMddHHmm1(DateTimeUtils.dateToStamp1(item.endTime))}"
            )
            // Tasks never show the badge; hiding it on every bind also clears it from recycled
            // views.
            helper.setGone(com.vonechain.zhiyun.R.id.btn_jxz, false)


            helper.setText(R.id.zhuchiren, "负责人：${item.dutyName}")
        }


    }


    /**
     * Keeps a single listener, and a new call replaces the previous one.
     */
    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }


    interface onItemClickListener {

        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)

    }
}
