/*
 * Binds each graded exam question to a result card: a section heading, the question line, the
 * earned score against the question's points, the analysis text and nested answer lists. convert
 * builds the heading from item.pos and item.questionType and shows it only where pos changes from
 * the previous entry of data. For choice types (1 to 3), the chosen letters mark matching options
 * shown by one AnswerAdapter. Other types show the answered options and the qsResZq results in two
 * further lists. The shared options field is rebuilt on each bind before any nested adapter reads
 * it.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.CheckResultBean
import com.valsalio.didi.main.workbench.newschool.model.Option
import com.valsalio.didi.utils.StringUtil
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class CheckReslutAdapter() : BaseQuickAdapter<CheckResultBean, BaseViewHolder>(R.layout.item_exam_check_result) {

    private var mListener: onItemClickListener? = null
    var examSumScore = ""
    fun setxamSumScore(examSumScore:String){
        this.examSumScore = examSumScore
        notifyDataSetChanged()
    }
    var m1 = 0
    var m2 = 0.0
    var options = ArrayList<Option>()

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CheckResultBean?) {
        if (helper != null && item != null) {
            // Section numeral for pos 1 to 5; any other pos leaves it empty, so the heading starts
            // straight with the type name.
            var di = ""


               if(item.pos ==1) {
                   di = "一、"
               }

              if(item.pos ==2) {
                  di = "二、"
              }

              if(item.pos ==3) {
                  di = "三、"
              }

              if(item.pos ==4) {
                  di = "四、"
              }

              if(item.pos ==5) {
                  di = "五、"
              }


            var di1 = ""
            if (item.questionType == "1") {
                di1 = "单选题"
            }

            if (item.questionType == "2") {
                di1 = "多选题"
            }

            if (item.questionType == "3") {
                di1 = "判断题"
            }
            // Scoring note: type 4 gets its own text, every other type first gets the choice note,
            // and type 5 then replaces it, so only types 1 to 3 and unknown types keep the choice
            // note.
            var di11: String

            if (item.questionType == "4") {
                di1 = "填空题"
                di11 = "错答、不答均不得分"
            } else {
                di11 = "错选,不选均不得分"
            }

            if (item.questionType == "5") {
                di1 = "问答题"
                di11 = "按关键词给分，错答、不答均不得分"
            }


            // Heading example: pos 2, type "2", m1 5 and m2 10.0 give the numeral and type name,
            // then a grey note with 5 sub-questions and 10 points.
            helper!!.setText(com.vonechain.zhiyun.R.id.tv_subject, Html.fromHtml(di + di1 + "<font color='#A5B0D1'>(本题共"+ item.m1 +"个小题,共"+ getNoMoreThanTwoDigits(item.m2) +"分。"+di11+")</font>" ))
            // The heading is visible on row 0 and on any row whose pos differs from the row
            // before; a repeated pos hides it, so consecutive questions share one heading.
            if (helper.position == 0) {
                helper!!.setGone(com.vonechain.zhiyun.R.id.tv_subject, true)
            } else {
                if (item!!.pos == data[helper.position - 1].pos) {
                    helper!!.setGone(com.vonechain.zhiyun.R.id.tv_subject, false)
                } else {
                    helper!!.setGone(com.vonechain.zhiyun.R.id.tv_subject, true)
                }
            }
            helper.setText(com.vonechain.zhiyun.R.id.tv_subject_tm, item.soft.toString() + ". " + item.questionName + "（" + item.questionSocre + "分)")
            // Status "0" styles the card and earned score green; every other status, including
            // null, takes the red style.
            if (item.examResultBatchDetailsStatus == "0") {
                helper.setBackgroundRes(R.id.ll_daan, R.drawable.new_shape_study_item_bg1)
                helper.setText(R.id.tv_result_fengshu, Html.fromHtml("<font color='#00A870'>" + item.examResultBatchDetailsSocreDouble + "</font>/" + item.questionSocre))
                helper.setTextColor(R.id.tv_you_result, mContext.getColor(R.color.color_00A870))
            } else {
                helper.setBackgroundRes(R.id.ll_daan, R.drawable.new_shape_study_item_bg3)
                helper.setText(R.id.tv_result_fengshu, Html.fromHtml("<font color='#E34D59'>" + item.examResultBatchDetailsSocreDouble + "</font>/" + item.questionSocre))
                helper.setTextColor(R.id.tv_you_result, mContext.getColor(R.color.color_E34D59))
            }
            // Falls back to the no-analysis placeholder when the analysis is empty or null.
            helper.setText(R.id.tv_result_jiexi,"" + if (StringUtil.isEmptyOrNull(item.questionAnalysis)) "暂无" else item.questionAnalysis)

            // options is a field shared by all rows. It starts empty for each row, so when neither
            // assignment below runs, the list is empty.
            options = ArrayList<Option>()
            if(item.questionOption != null && item.qs != null){
                // The list is the question's own, so select flags set below are written into the
                // item's Option objects; the !! throws if qs.option is null.
                options = (item.qs?.option as ArrayList<Option>?)!!
            }


            if(item.questionType =="1" ||item.questionType == "2"||item.questionType == "3" ){

                // Chosen answers arrive comma separated, e.g. "A,C"; every option whose o equals
                // one of the parts gets select set to true, and none is cleared here.
                val batch = item.examResultBatchDetailsOption?.split(",")
                if (batch != null) {
                    for (b in batch){
                        for (item in options){
                            if(item.o == b){
                                item.select = true
                            }
                        }
                    }
                }
                helper!!.setGone(R.id.tv_result_zhegnque,true)
            }else{
                helper!!.setGone(R.id.tv_result_zhegnque,false)

                // Other types show qsRes.option when it has entries; a null qsRes makes the !!
                // throw, the catch ignores it and the earlier list stays.
                try{
                    if(item.qsRes!!.option !=null){
                        if(item.qsRes!!.option.size>0){
                            options = item.qsRes!!.option as ArrayList<Option>
                        }

                    }
                }catch (e:Exception){

                }

            }

            val mSubjet =  helper.getView<RecyclerView>(com.vonechain.zhiyun.R.id.subjet_recyclerView)
            val mSubjet1 =  helper.getView<RecyclerView>(R.id.res_recyclerView)
            val mSubjet2 =  helper.getView<RecyclerView>(R.id.zq_recyclerView)

            if(item.questionType =="1" ||item.questionType == "2"||item.questionType == "3" ){
                helper!!.setText(R.id.tv_you_result, ""+item.examResultBatchDetailsOption)
                helper!!.setText(R.id.tv_result_zhegnque, ""+item.questionResult)
                helper!!.setGone(R.id.tv_you_result,true)
                mSubjet.visibility = View.VISIBLE
                mSubjet1.visibility = View.GONE
                mSubjet2.visibility = View.GONE
                var mAdapter =  AnswerAdapter()
                mAdapter!!.bindToRecyclerView(mSubjet)
                mAdapter.setNewData(options)

            }else{
                helper!!.setGone(R.id.tv_you_result,false)
                mSubjet.visibility = View.GONE
                mSubjet1.visibility = View.VISIBLE
                mSubjet2.visibility = View.VISIBLE
                var mAdapter =  YouAnswerAdapter()
                mAdapter.setType(item.questionType)
                mAdapter!!.bindToRecyclerView(mSubjet1)
                mAdapter.setNewData(options)


                // Receives null data when qsResZq is null.
                var mAdapter1 = ZhenQueAnswerAdapter()
                mAdapter1.setType(item.questionType)

                mAdapter1!!.bindToRecyclerView(mSubjet2)
                mAdapter1.setNewData(item.qsResZq?.result)

            }
        }

    }

    fun setOnItemClickListener(listener: onItemClickListener?) {
        this.mListener = listener
    }

    companion object {
        var pos = 0
    }

    interface onItemClickListener {

        fun onItemClick(uiMsg: Option, positon: Int)
        fun onItemTextChanged(uiMsg: Option, positon: Int)
    }

     /**
      * Treats the argument as seconds, scales it to milliseconds and prints minutes and seconds,
      * e.g. 125 gives "02:05" in a whole-hour time zone; hours are not shown.
      */
     fun time(millionSeconds: Long): String {
        //秒数
        val format = SimpleDateFormat("mm:ss")
        val calendar = Calendar.getInstance()
        calendar!!.setTimeInMillis(millionSeconds * 1000)
        return format.format(calendar!!.getTime())
    }

    /**
     * Keeps at most one decimal and truncates the rest: 2.75 gives "2.7", 3.0 gives "3".
     */
    fun getNoMoreThanTwoDigits(number : Double) : String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }
}
