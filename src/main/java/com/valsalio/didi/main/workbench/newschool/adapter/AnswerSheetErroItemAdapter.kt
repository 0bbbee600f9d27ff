/*
 * Draws one numbered cell per CheckResultBean in the checked-results grid. A cell is green with
 * the correct icon when examResultBatchDetailsStatus is "0", and red with the error icon for any
 * other status. Tapping a cell posts an EventBusBean with code 820 and the entry id on the default
 * EventBus, where whichever subscriber is registered handles it.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.CheckResultBean
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus

class AnswerSheetErroItemAdapter :
    BaseQuickAdapter<CheckResultBean, BaseViewHolder>(R.layout.item_answer_sheet_item_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: CheckResultBean?) {
        if (helper != null&&item != null) {
            helper.setText(R.id.tv_answered_num123,"${item.soft}")
            val tv_answered_num123 = helper.getView<TextView>(R.id.tv_answered_num123)
            // Both branches set the background and the text color, so a recycled cell never keeps
            // the previous entry's colors.
            if (item.examResultBatchDetailsStatus=="0"){
                tv_answered_num123.setBackgroundResource(R.mipmap.icon_dialg_zq)
                helper.setTextColor(R.id.tv_answered_num123,mContext.getColor(R.color.color_00A870))
            }else{
                tv_answered_num123.setBackgroundResource(R.mipmap.icon_dialg_erro)
                helper.setTextColor(R.id.tv_answered_num123,mContext.getColor(R.color.color_E34D59))
            }

            tv_answered_num123.setOnClickListener {
                // The event carries only the id, not the cell's position in the possibly filtered
                // list.
                EventBus.getDefault().post(EventBusBean(820, item.id))
            }
        }
    }




    fun setOnItemClickListener(_mListener: onItemClickListener) {
        this.mListener = _mListener
    }

    interface onItemClickListener {
        /**
         * item点击回调
         *
         * @param uiMsg       点击的item的模型类
         * @param positon 点击的item在列表中的位置
         */
        fun onItemClick(uiMsg: QuestionBean?, positon: Int)
    }
}
