/*
 * Shows at most two OrganInfo avatars in creat_pople_item rows, and an item of type -1 stands for
 * an add entry drawn from a local image instead of a loaded logo.
 */
package com.valsalio.didi.main.schudle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils

class PopleSelectAdapter(list: MutableList<OrganInfo>) :
    BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.creat_pople_item, list) {

    /**
     * Caps the row count at two: with five items only the first two bind, and with two or fewer
     * the base count is used.
     */
    override fun getItemCount(): Int {
        return if (mData.size > 2) {
            2
        } else {
            super.getItemCount()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) {
            return
        }

        if (item.type != -1) {
            GlideUtils.load(helper.getView<ImageView>(R.id.iv_avater), item.logo)
        } else {
            helper.setImageResource(R.id.iv_avater, R.mipmap.add_pople)
        }
    }
}
