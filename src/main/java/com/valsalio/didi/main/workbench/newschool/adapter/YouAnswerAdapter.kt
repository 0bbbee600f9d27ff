/*
 * Lists a user's answer options (Option) as text rows, one per option. The numbering depends on
 * questionType: setType replaces it and calls notifyDataSetChanged, so every visible row is bound
 * again with the new type. convert reads questionType on each bind, so setType should be called
 * whenever the question changes.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.Option

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 *我的答案
 */
class YouAnswerAdapter() : BaseQuickAdapter<Option, BaseViewHolder>(R.layout.item_answer_you_item) {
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
        // Type "5" shows the bare text. Other types prefix the 1-based row number, so row 0 with
        // text "A" reads "(1).A".
        if(questionType=="5"){
            helper.setText(R.id.tv_answered_content,"${item.t}")

        }else{
            helper.setText(R.id.tv_answered_content,"(${helper.position+1})."+"${item.t}")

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
