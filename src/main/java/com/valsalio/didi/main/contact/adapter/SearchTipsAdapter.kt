/*
 * Binds each GlobalSessionKeyBD's searchKey into an item_search_his_tip row. A tap on a row passes
 * the item and its holder position to the listener set through setItemClickListener, if one has
 * been set.
 */
package com.valsalio.didi.main.contact.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.db.GlobalSessionKeyBD

class SearchTipsAdapter(list: List<GlobalSessionKeyBD>) :
    BaseQuickAdapter<GlobalSessionKeyBD, BaseViewHolder>(R.layout.item_search_his_tip, list) {


    private var mListener: ItemClickListener? = null


    interface ItemClickListener {
        fun onItemClick(uiMsg: GlobalSessionKeyBD?, position: Int)
    }

    override fun convert(helper: BaseViewHolder?, item: GlobalSessionKeyBD?) {
        if (helper != null && item != null) {
            helper.setText(R.id.itemtab, item.searchKey)

            // The listener is looked up at tap time, so it can be set or replaced after the rows
            // are bound.
            helper.itemView.setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick(item, helper.position)

                }
            }

        }


    }


    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener;
    }
}
