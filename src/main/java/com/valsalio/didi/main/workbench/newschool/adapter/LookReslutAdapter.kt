/*
 * Lists one card per exam attempt: time range, pass state, score against examSumScore, time used
 * and a button that hands the row's bean to the registered listener. examSumScore and the
 * exam-wide settings in examBean are set through setters that rebind every row. convert reads
 * examBean flags to decide whether the score and the button are shown. The status text view's
 * default colors are cached in its tag on first bind, so an in-progress row can restore them after
 * a recycled view was colored.
 */
package com.valsalio.didi.main.workbench.newschool.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.workbench.newschool.model.ExamDataBean
import com.valsalio.didi.main.workbench.newschool.model.LookResultBean
import com.valsalio.didi.utils.TimeUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class LookReslutAdapter :
    BaseQuickAdapter<LookResultBean, BaseViewHolder>(R.layout.item_look_reslut) {

    var examSumScore = ""
    var examBean:ExamDataBean ? = null

    private var mListener: onItemClickListener? = null

    fun setxamSumScore(examSumScore: String) {
        this.examSumScore = examSumScore
        notifyDataSetChanged()
    }

    fun setExamDataBean(ex: ExamDataBean) {
        this.examBean = ex
        notifyDataSetChanged()
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: LookResultBean?) {
        if (helper != null && item != null) {
            try {
                val beginTime = item.examResultExaminationBeginTime
                val b = item.examResultExaminationBeginTime
                val end = item.examResultExaminationEndTime
                // Drops the last three characters, e.g. "10:30:00" becomes "10:30". The end time
                // is cut using its own length. If either substring fails, the text is
                // cleared.
                helper!!.setText(
                    R.id.tv_item_look_time,
                    beginTime.substring(
                        0,
                        b.length - 3
                    ) + "至" + end.substring(0, end.length - 3)
                )
            } catch (e: Exception) {
                helper.setText(R.id.tv_item_look_time, "")
            }

            // The tag keeps the view's original ColorStateList, saved only once per view, because
            // reused views may already carry the green or red set below.
            val tvTg = helper.getView<TextView>(R.id.tv_look_tg)
            if (tvTg.getTag(R.id.tv_look_tg) == null) {
                tvTg.setTag(R.id.tv_look_tg, tvTg.textColors)
            }

            // Status 0 is pass in green, 1 is fail in red; when examIsShowExam is not "1", or
            // examBean is null, the score is replaced by "--" before the total.
            if (item.examResultStatus == 0) {
                helper.setText(R.id.tv_look_tg, "通过")
                helper.setTextColor(R.id.tv_look_tg, mContext.getColor(R.color.color_00A870))
                val scoreHtml = "<font color='#00A870'>" +  item.examResultExaminationSocre + "</font>/" + examSumScore
                if(examBean?.examIsShowExam == "1"){
                    helper.setText(R.id.tv_look_cj, Html.fromHtml(scoreHtml))
                }else{
                    helper.setText(R.id.tv_look_cj, "--/" + examSumScore)
                }

            } else if (item.examResultStatus == 1) {
                helper.setText(R.id.tv_look_tg, "未通过")
                helper.setTextColor(R.id.tv_look_tg, mContext.getColor(R.color.color_E34D59))
                val scoreHtml = "<font color='#E34D59'>" +   item.examResultExaminationSocre + "</font>/" + examSumScore
                if(examBean?.examIsShowExam == "1"){
                    helper.setText(R.id.tv_look_cj, Html.fromHtml(scoreHtml))
                }else{
                    helper.setText(R.id.tv_look_cj, "--/" + examSumScore)
                }
            } else {

                // Any other status counts as in progress: the cached default color comes back and
                // no score is shown.
                helper.setText(R.id.tv_look_tg, "考试中")
                tvTg.setTextColor(tvTg.getTag(R.id.tv_look_tg) as ColorStateList)
                helper.setText(R.id.tv_look_cj, Html.fromHtml("--/" + examSumScore))
            }
            // The stored duration is divided by 1000 before formatting, e.g. 125000 becomes 125.
            helper.setText(
                R.id.tv_look_ys,
                "" + time(item.examResultExaminationDuration.toLong() / 1000)
            )

            val btn_study2 = helper.getView<QMUIRoundButton>(com.vonechain.zhiyun.R.id.btn_study2)

            // Button rule: examIsShowDetails "2" hides it; "1" together with examIsShowCheck "2"
            // hides it unless examExecStatus is "3"; every other case, including a null examBean,
            // shows it.
            if(examBean?.examIsShowDetails != "2"){
                if (examBean?.examIsShowDetails == "1") {

                    if (examBean?.examIsShowCheck == "2") {

                        if (examBean?.examExecStatus != "3") {
                            helper!!.setGone(com.vonechain.zhiyun.R.id.btn_study2, false)
                        } else {
                            helper!!.setGone(com.vonechain.zhiyun.R.id.btn_study2, true)
                        }


                    }else{
                        helper!!.setGone(com.vonechain.zhiyun.R.id.btn_study2, true)
                    }

                }else{
                    helper!!.setGone(com.vonechain.zhiyun.R.id.btn_study2, true)
                }

            }else{
                helper!!.setGone(com.vonechain.zhiyun.R.id.btn_study2, false)
            }


            // The listener is read at click time and receives the bound bean and the holder's
            // position then, so a listener set after binding still gets the click.
            btn_study2.setOnClickListener {
                if (mListener != null) {
                    if (mListener != null) {
                        mListener!!.onItemClick(item, helper.position)
                    }
                }
            }
        }

    }

    fun setOnItemClickListener(listener: onItemClickListener?) {
        this.mListener = listener
    }

    interface onItemClickListener {

        fun onItemClick(uiMsg: LookResultBean, positon: Int)
    }


    /**
     * Joins the minute and second parts from TimeUtils with the unit characters 分 and 秒.
     */
    fun time(millionSeconds: Long): String {
        return TimeUtils.getMins(millionSeconds) + "分" + TimeUtils.getSeconds(millionSeconds) + "秒"
    }
}
