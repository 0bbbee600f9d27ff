/*
 * Draws one numbered cell per QuestionBean in the exam answer sheet, taking its look from
 * StartExamActivity's static state. The cell whose id equals StartExamActivity.foucId gets the
 * current style. Otherwise, a non-empty entry in StartExamActivity.resultIds marks the cell
 * answered, and anything else is drawn as not done. Tapping posts an EventBusBean with code 818
 * and the question id on the default EventBus.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.StartExamActivity
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus

class AnswerSheetItemAdapter() :
    BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_answer_sheet_item_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: QuestionBean?) {
        if (helper != null&&item != null) {
            helper.setText(R.id.tv_answered_num123,"${item.soft}")
            val tv_answered_num123 = helper.getView<TextView>(R.id.tv_answered_num123)
            // The focus check comes first, so the current question shows the current style even
            // when it already has an answer.
            if (StartExamActivity.foucId == item.id){
                tv_answered_num123.setBackgroundResource(R.drawable.shape_dangqian_dot)
                helper.setTextColor(R.id.tv_answered_num123,mContext.getColor(R.color.color_3D5CFF))
            }else if (StartExamActivity.resultIds[item.id]!="" && StartExamActivity.resultIds[item.id] !=null){
                tv_answered_num123.setBackgroundResource(R.drawable.shape_blue_dot)
                helper.setTextColor(R.id.tv_answered_num123,mContext.getColor(R.color.white))
            }else{
                helper.setTextColor(R.id.tv_answered_num123,mContext.getColor(R.color.color_A5B0D1))
                tv_answered_num123.setBackgroundResource(R.drawable.shape_weizuo_dot)
            }

            tv_answered_num123.setOnClickListener {
                EventBus.getDefault().post(EventBusBean(818, item.id))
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
