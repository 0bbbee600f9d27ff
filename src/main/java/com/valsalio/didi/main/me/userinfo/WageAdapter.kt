/*
 * Shows monthly wage records in a list, one row per WageBean. Each row shows the month, the final
 * salary formatted to two decimals with thousands grouping, and the due and actual working days. A
 * row tap goes to the listener set through setItemClickListener, if any.
 */
package com.valsalio.didi.main.me.userinfo

import android.icu.math.BigDecimal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.StringUtil

import java.text.DecimalFormat

class WageAdapter(list: List<WageBean>) :
    BaseQuickAdapter<WageBean, BaseViewHolder>(R.layout.space_work_matrix_item, list) {
    private var mListener: ItemClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: WageBean?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_sj, item.yearToMonth)
            val finalSalary: String = item.finalSalary
            helper.setText(R.id.tv_xzsm, "${saveTwo(finalSalary)}元")
            helper.setText(R.id.tv_ydts, "应到天数  ${item.dueOnWorkingDay}")
            helper.setText(R.id.tv_sdts, "实到天数  ${item.realToWorkingDay}")
            helper.itemView.setOnClickListener {
                // mListener is read at click time, so a listener set after the rows were bound
                // still gets taps; when it is null a tap does nothing.
                mListener?.let { it1 ->
                    if (mListener != null) {
                        it1.onItemClick(item, helper.position)
                    }
                }
            }
        }
    }

    /**
     * Rounds to two decimals and groups thousands, so "1234.5" becomes "1,234.50". Empty or null
     * input comes back unchanged, and a non-numeric string makes the BigDecimal constructor throw.
     */
    private fun saveTwo(str: String): String {
        if (StringUtil.isEmptyOrNull(str))
            return str
        val bigDecimal = BigDecimal(str).setScale(2, 4)
        val noPoint = bigDecimal.toString()
        return DecimalFormat(",###,##0.00").format(BigDecimal(noPoint))
    }

    /**
     * 设置监听事件
     */
    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    /**
     * 定义一个监听回调接口
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: WageBean, position: Int)
    }
}
