/*
 * Shows plain strings in customer_sort_item rows and reports the tapped row's position to an
 * optional ItemClickListener. The caller maps that position back to its own list.
 */
package com.valsalio.didi.main.wealth

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

class CustomerSortAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.customer_sort_item, list) {

    private var mListener: ItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            item?.let {
                helper.setText(R.id.fz_rq31, item)

                // The listener is read at tap time, so one set after binding still receives taps,
                // and with none set taps do nothing.
                helper.itemView.setOnClickListener {
                    mListener?.run {
                        mListener?.onItemClick(helper.position)
                    }
                }


            }

        }

    }

    /**
     * 暴露点击监听方法
     */
    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /**
     * item点击监听类
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }


}
