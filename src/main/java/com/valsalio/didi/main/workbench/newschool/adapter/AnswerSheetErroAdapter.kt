/*
 * Shows the checked results as one section per ExamsitemBean, each with a heading and a nested
 * grid of AnswerSheetErroItemAdapter cells built from item.datas1. When CheckResultActivity.iskq
 * is set, the grid keeps only entries whose examResultBatchDetailsStatus is not "0", which the
 * cell adapter draws as wrong. The heading uses the section's name and questionType, followed by a
 * fixed scoring note.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.text.Html
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.CheckResultActivity
import com.valsalio.didi.main.workbench.newschool.model.CheckResultBean
import com.valsalio.didi.main.workbench.newschool.model.ExamsitemBean
import com.valsalio.didi.main.workbench.newschool.model.Option
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class AnswerSheetErroAdapter() :
    BaseQuickAdapter<ExamsitemBean, BaseViewHolder>(R.layout.item_answer_sheet_item) {
    private var mListener: onItemClickListener? = null
    public fun setType(type: String) {
        // Stores the type and redraws all sections; convert does not read this field.
        this.questionType = type
//        this type= "4"填空  5问答
        notifyDataSetChanged()
    }

    public  var questionType:String = "0"
    override fun convert(helper: BaseViewHolder?, item: ExamsitemBean?) {
        if (helper != null&&item != null) {
            var rcv = helper.getView<RecyclerView>(R.id.item_recyclerView)
            // A fresh cell adapter is bound on every bind, replacing the one left on a recycled
            // RecyclerView.
            var answerSheetItemAdapter = AnswerSheetErroItemAdapter()
            answerSheetItemAdapter.bindToRecyclerView(rcv)
            // Only the wrongly answered questions are listed in this mode
            if (CheckResultActivity.iskq){
                // Builds a new list so item.datas1 itself stays unfiltered. With statuses "0",
                // "1", "0", only the middle entry is shown.
                var list = ArrayList<CheckResultBean>()
                for (quest in item.datas1) {
                    if (quest.examResultBatchDetailsStatus!="0"){
                        list.add(quest)
                    }
                }
                answerSheetItemAdapter.setNewData(list)
            }else{
                answerSheetItemAdapter.setNewData(item.datas1)
            }


            var str = ""
            // Ordinal prefixes exist only for names "1" to "5"; other names give no prefix.
            if (item.name == "1"){
                str = "一、"
            }
            if (item.name == "2"){
                str = "二、"
            }
            if (item.name == "3"){
                str = "三、"
            }
            if (item.name == "4"){
                str = "四、"
            }
            if (item.name == "5"){
                str = "五、"
            }
            // Type labels match AnswerSheetAdapter; an unknown type leaves only the prefix.
            if (item.questionType == "1"){
                str = "${str}单选题"
            }
            if (item.questionType == "2"){
                str = "${str}多选题"
            }
            if (item.questionType == "3"){
                str = "${str}判断题"
            }
            if (item.questionType == "4"){
                str = "${str}填空题"
            }
            if (item.questionType == "5"){
                str = "${str}问答题"
            }
            var s2 = item.totleSum
            var s3 = item.totleScore
            // Unlike the answer sheet, this note does not vary by type. The score goes through
            // getNoMoreThanTwoDigits, so 7.5 shows as 7.5 and 8.0 as 8.
            helper.setText(R.id.tv_answered_content1,Html.fromHtml("${str}<font color='#A5B0D1'>(本题共${s2}个小题,共${getNoMoreThanTwoDigits(s3.toDouble())}分。错选,不选均不计分)</font>"))
        }
    }

    /**
     * Keeps one decimal at most, rounded down: 3.99 gives "3.9".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    fun setOnItemClickListener(_mListener: onItemClickListener) {
        this.mListener = _mListener
    }

    /**
     * Input is in seconds, and only minutes and seconds are kept, so 125 gives "02:05" in a time
     * zone with a whole-hour offset.
     */
    fun time(millionSeconds: Long): String {
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(millionSeconds * 1000)
        val time = simpleDateFormat.format(calendar.getTime())
        return time
    }

    interface onItemClickListener {
        /**
         * item点击回调
         *
         * @param uiMsg       点击的item的模型类
         * @param positon 点击的item在列表中的位置
         */
        fun onItemClick(uiMsg: Option?, positon: Int)
        fun onItemTextChanged(uiMsg: Option?, positon: Int)
    }
}
