/*
 * Shows each DivContentMsgBean as one item_notice_div row with its value and key, without the
 * colon suffix, type coloring or conflict note that NoticeDiv1ListAdapter adds. Null holders or
 * items are skipped.
 */
package com.valsalio.didi.main.im.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.DivContentMsgBean

class NoticeDivListAdapter(list: List<DivContentMsgBean>) : BaseQuickAdapter<DivContentMsgBean, BaseViewHolder>(R.layout.item_notice_div, list) {
    override fun convert(helper: BaseViewHolder?, item: DivContentMsgBean?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.item_fzr, item.value)
        helper.setText(R.id.item_fzr1, item.key)
    }

}
