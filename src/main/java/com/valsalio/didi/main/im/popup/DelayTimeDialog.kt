/*
 * Bottom sheet listing the delay-time choices from the array_delay_time string array and reporting
 * the one tapped. onCreate builds the adapter, fills it and wires the cancel and item clicks. A
 * tap hands the position and its text to the OnTimeItemListener and then dismisses the sheet.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.lxj.xpopup.core.BottomPopupView

class DelayTimeDialog(context: Context) : BottomPopupView(context) {
    /**
     * Assigned in onCreate, so it must not be touched before the popup has been created.
     */
    private lateinit var mAdapter: DelayTimeAdapter

    private var mOnTimeItemListener: OnTimeItemListener? = null

    override fun onCreate() {
        super.onCreate()
        mAdapter = DelayTimeAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter


        val array = context.resources.getStringArray(R.array.array_delay_time)
        mAdapter.setNewData(array.toList())

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }

        // The position indexes the string array in order, e.g. position 0 is its first entry; with
        // no listener set, a tap only dismisses.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            if (mOnTimeItemListener != null) {
                val item = adapter.getItem(position) as String
                mOnTimeItemListener?.run { onTimeItemClick(position, item) }
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_delay_time
    }

    fun setOnTimeItemListener(onTimeItemListener: OnTimeItemListener) {
        mOnTimeItemListener = onTimeItemListener
    }

    interface OnTimeItemListener {
        fun onTimeItemClick(position: Int, time: String)
    }

    private class DelayTimeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_delay_time) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(com.vonechain.zhiyun.R.id.tv_time, item)
        }

    }

}
