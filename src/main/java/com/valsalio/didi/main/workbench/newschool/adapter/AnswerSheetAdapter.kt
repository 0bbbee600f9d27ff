/*
 * Shows the answer sheet as one section per ExamsitemBean, each with a heading and a nested grid
 * of question numbers. Every bind builds a new AnswerSheetItemAdapter on the row's RecyclerView
 * and fills it from item.datas, so the current and answered marks are redrawn whenever the section
 * rebinds. The heading is built from the section's name and questionType and styled with
 * Html.fromHtml.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.text.Html
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.ExamsitemBean
import com.valsalio.didi.main.workbench.newschool.model.Option
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class AnswerSheetAdapter() :
    BaseQuickAdapter<ExamsitemBean, BaseViewHolder>(R.layout.item_answer_sheet_item) {
    private var mListener: AnswerSheetAdapter.onItemClickListener? = null
    /**
     * Only stores the type and redraws; convert reads item.questionType from each section, not
     * this field.
     */
    public fun setType(type: String) {
        this.questionType = type
//        this type= "4"填空  5问答
        notifyDataSetChanged()
    }


    public  var questionType:String = "0"

    /**
     * Keeps at most one decimal and rounds down: 2.56 gives "2.5", and 10.0 gives "10".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }
    override fun convert(helper: BaseViewHolder?, item: ExamsitemBean?) {
        if (helper != null&&item != null) {
            var rcv = helper.getView<RecyclerView>(R.id.item_recyclerView)
            var answerSheetItemAdapter = AnswerSheetItemAdapter()
            // The new adapter replaces whatever adapter the recycled RecyclerView held.
            answerSheetItemAdapter.bindToRecyclerView(rcv)
            answerSheetItemAdapter.setNewData(item.datas)

            var str = ""
            // Only names "1" to "5" get a Chinese ordinal prefix; any other name leaves the
            // heading without one.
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
            // Appends the type label: "1" single choice, "2" multiple choice, "3" true/false, "4"
            // fill-in, "5" essay. For example, name "2" with type "2" reads 二、多选题.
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
            // The scoring note is the same for types 1 to 3 and for unknown types; fill-in and
            // essay types get their own note.
            var str2 = "错选,不选均不得分"
            if (item.questionType == "1"||item.questionType == "3"||item.questionType == "2"){
                str2 = "错选,不选均不得分"
            }
            if (item.questionType == "4"){
                str2 = "错答、不答均不得分"
            }

            if (item.questionType == "5"){
                str2 = "按关键词给分，错答、不答均不得分"
            }
            var s2 = item.totleSum
            var s3 = item.totleScore
            // The gray part shows the question count and score. For example, totleSum 5 and
            // totleScore 7.5 give (本题共5个小题,共7.5分。…) followed by the note.
            helper.setText(R.id.tv_answered_content1,Html.fromHtml("${str}<font color='#A5B0D1'>(本题共${s2}个小题,共${getNoMoreThanTwoDigits(s3.toDouble())}分。${str2})</font>"))
        }
    }


    fun setOnItemClickListener(_mListener: AnswerSheetAdapter.onItemClickListener) {
        this.mListener = _mListener
    }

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
