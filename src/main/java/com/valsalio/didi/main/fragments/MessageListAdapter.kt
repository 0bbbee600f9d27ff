/*
 * Binds a list of strings to message list rows, setting each string as its row's content text.
 */
package com.valsalio.didi.main.fragments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

/** Rows of [MessageListFragment]: one text a row. */
class MessageListAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_list, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_content, item)
    }
}
