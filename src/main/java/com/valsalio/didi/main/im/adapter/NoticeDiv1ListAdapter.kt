/*
 * Renders key/value notice rows whose styling depends on two adapter-wide settings, type and
 * scheduleConflict. gsType and gsTscheduleConflict store them and redraw every row. convert reads
 * them on each bind to pick the value color and decide whether the conflict note shows.
 */
package com.valsalio.didi.main.im.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.DivContentMsgBean

class NoticeDiv1ListAdapter(list: List<DivContentMsgBean>) : BaseQuickAdapter<DivContentMsgBean, BaseViewHolder>(R.layout.item_notice_div, list) {
    var type = ""
    var scheduleConflict = 0

    /**
     * Any type other than "3" colors values color_333. Only "1" and "8" can show the conflict
     * note.
     */
    fun gsType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

    fun gsTscheduleConflict(scheduleConflict: Int) {
        this.scheduleConflict = scheduleConflict
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: DivContentMsgBean?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.item_fzr, item.value)
        helper.setText(R.id.item_fzr1, item.key + ":")
        if (type == "3") {
            helper.setTextColor(R.id.item_fzr, mContext.getColor(R.color.color_2d97f8))
        } else {
            helper.setTextColor(R.id.item_fzr, mContext.getColor(R.color.color_333))
        }
        // The note needs all three conditions: type "1" or "8", the first holder position, and a
        // flag of exactly 1. Type "1" with flag 0 hides it.
        if ((type == "1" || type == "8") && helper.position == 0 && scheduleConflict == 1) {
            helper.setGone(R.id.ss_lll, true)
            helper.setText(R.id.tv_sess, "与已有日程冲突")
        } else {
            helper.setGone(R.id.ss_lll, false)
        }
    }

}
