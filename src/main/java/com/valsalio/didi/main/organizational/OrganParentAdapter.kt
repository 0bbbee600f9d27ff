/*
 * Binds OrganInfo rows to organ_parent_item, filling the name and logo only for type-1 items.
 * Every other row, including a null item, gets empty text and a cleared image.
 */
package com.valsalio.didi.main.organizational

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.GlideUtils

class OrganParentAdapter(list: List<OrganInfo>): BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.organ_parent_item,list){
    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        // Only type 1 items get a name and logo; other rows are cleared.
        if (helper != null && item != null && item.type == 1) {
            helper.setText(R.id.tv_parent, item.name)
            GlideUtils.loadOrgan(helper.getView<ImageView>(R.id.iv_organizational_img), item.logo)
        } else if (helper != null) {
            helper.setText(R.id.tv_parent, "")
            // Holders are reused, so without this clear a row could keep showing an earlier item's
            // logo.
            GlideUtils.clear(mContext, helper.getView<ImageView>(R.id.iv_organizational_img))
        }
    }
}
