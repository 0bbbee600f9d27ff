/*
 * Shows one row per PoliticalBean with its selectName. The marker icon appears only on the row
 * whose selectValue matches id. setDid changes id and redraws every row, and a row click is passed
 * to the registered ItemClickListener.
 */
package com.valsalio.didi.main.me.userinfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

class PoliticalAdapter(list: List<PoliticalBean>) :
    BaseQuickAdapter<PoliticalBean, BaseViewHolder?>(
        R.layout.space_politcal_item,
        list
    ) {
    // 回调的接口
    interface ItemClickListener {
        fun onItemClick(uiMsg: PoliticalBean?, position: Int)
    }

    private var mListener: ItemClickListener? = null
    var id: Int = 0

    fun setDid(id: Int) {
        this.id = id
        this.notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: PoliticalBean?) {
        if (helper == null || item == null) return
        // Rows are recycled, so the icon is reset on every bind before it is set again for the
        // matching row.
        helper.setGone(R.id.iv_space_file_upload, false)
        helper.setText(R.id.space_file_upload, item.selectName)
        // selectValue must be numeric text, because toInt throws otherwise.
        if (id == item.selectValue.toInt()) {
            helper.setGone(R.id.iv_space_file_upload, true)
        }

        helper.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound.
            mListener?.onItemClick(item, helper.position)
        }
    }


    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }
}
