/*
 * Binds one hot-topic chip: it sets the label text, registers a child click on it and sets the
 * TextView's selected state from isSelected, with null counting as unselected.
 */
package com.valsalio.didi.main.opinion.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.HotTag

class HotTagAdapter(list: MutableList<HotTag>): BaseQuickAdapter<HotTag, BaseViewHolder>(R.layout.item_tag_hot_list, list){
    override fun convert(helper: BaseViewHolder?, item: HotTag?) {
        helper ?: return
        item ?: return
        helper.setText(com.vonechain.zhiyun.R.id.tv_title, item?.labelContent)
        helper.addOnClickListener(com.vonechain.zhiyun.R.id.tv_title)
        val tvTitle = helper.getView<TextView>(com.vonechain.zhiyun.R.id.tv_title)
        tvTitle.isSelected = item?.isSelected ?: false
    }
}
