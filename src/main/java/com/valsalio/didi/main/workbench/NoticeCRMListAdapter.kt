/*
 * Binds a list of strings to item_notice_crm rows. Each row shows its own string in item_fzr, and
 * every row shows the same label in item_fzr1, taken from remindType through CrmNoticeTypeUtil.
 */
package com.valsalio.didi.main.workbench

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.CrmNoticeTypeUtil

class NoticeCRMListAdapter(list: List<String>, var remindType: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_notice_crm, list) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        item?.let {
            helper?.setText(R.id.item_fzr, it)
        }
        helper?.setText(R.id.item_fzr1, CrmNoticeTypeUtil.crmContentName(remindType))
    }
}
