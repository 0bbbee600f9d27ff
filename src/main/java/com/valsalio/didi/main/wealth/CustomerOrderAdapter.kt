/*
 * Binds each CustomerOrderBean to a customer_order_item row showing product name and amount.
 * CustomerAdapter creates one of these each time a customer's order list is opened.
 */
package com.valsalio.didi.main.wealth

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

class CustomerOrderAdapter(list: List<CustomerOrderBean>) : BaseQuickAdapter<CustomerOrderBean, BaseViewHolder>(R.layout.customer_order_item, list) {

    private var mListener: ItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: CustomerOrderBean?) {
        helper?.let {
            item?.let {

                helper.setText(R.id.fz_rq31, item.proName)
                helper.setText(R.id.fz_rq311, "" + item.amount)

                // Taps report only the adapter position. The listener is read at tap time, so with
                // none set the tap is ignored.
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
