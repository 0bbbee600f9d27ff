/*
 * Lists the correct answer options (Option) as text rows. The label prefix comes from
 * questionType, which setType replaces before calling notifyDataSetChanged so that all rows are
 * bound again. Rows are numbered from the holder position plus one, so the first option is
 * labelled 1.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.Option

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 *正确答案
 */
class ZhenQueAnswerAdapter() : BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_answer_zq_item) {
    private var mListener: onItemClickListener? = null
    var questionType: String = "0"

    fun setType(type:String){

        this.questionType=type
        notifyDataSetChanged()

    }

    override fun convert(helper: BaseViewHolder?, item: Option?) {
        if (helper == null|| item== null) {
            return
        }
        // Type "4" labels rows as answers, for example "答案1：" followed by the text. Every other
        // type labels them as keywords, for example "关键词2：" for the second row.
        if(questionType=="4"){

            helper.setText(R.id.tv_answered_content,"答案${helper.position+1}："+ item.t)

        }else{
            helper.setText(R.id.tv_answered_content,"关键词${helper.position+1}："+"${item.t}")

        }



    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        this.mListener = listener
    }

    interface onItemClickListener {
        fun onItemClick(uiMsg: Option, positon: Int)
        fun onItemTextChanged(uiMsg: Option, positon: Int)
    }

    /**
     * Treats the argument as seconds and formats only its minute and second fields as mm:ss.
     */
    fun time(millionSeconds:Long):String{
        val sdf = SimpleDateFormat("mm:ss")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millionSeconds*1000
        return sdf.format(calendar.time).toString()
    }
}
