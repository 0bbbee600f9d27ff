/*
 * Shows a summary of one exam and lets the user start it. initView takes the exam id from the
 * intent and requests the brief with findExamDataBrief. onNext switches panels by response code.
 * onSuccess keeps the bean in examDetail and fills the views through initView(ExamDetailBean).
 * Tapping btn_detail calls execExamData, and on success opens StartExamActivity with the stored
 * examDetail and examId, so the brief must have loaded first. Each request shows the loading
 * dialog and closes it on success or error.
 */
package com.valsalio.didi.main.workbench.newschool

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.workbench.newschool.model.ExamDetailBean
import com.valsalio.didi.main.workbench.newschool.model.StartExamBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ExamDetaillActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_exam_detail
    }
    override fun initView() {
        initToolbar(false, "开始考试", backIconRes())
        // The exam id arrives as a string under the extra key MyExamBean; without it, examId!! in
        // getMyExamDetail throws.
        examId = intent.getStringExtra("MyExamBean")
        getMyExamDetail()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.btn_detail -> {
                getStartExam()
            }
            else -> {

            }
        }
    }

    var examId: String? = null

    fun getMyExamDetail() {
        showLoadingDialog()
        val map: MutableMap<String, Any> = LinkedHashMap()
        // The only parameter is the exam id.
        map.put("id", examId!!)
        RetrofitClientSchool.get()
            .retrofit
            .create<WorkBenchService>(
                WorkBenchService::class.java
            ).findExamDataBrief(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ExamDetailBean>() {
                override fun onSuccess(t: ExamDetailBean?) {
                    dismissLoadingDialog()
                    // Kept so getStartExam can pass it to StartExamActivity; a null body throws
                    // here.
                    examDetail = t!!
                    findViewById<RelativeLayout>(R.id.rl_part).visibility = View.VISIBLE
                    findViewById<View>(R.id.in_quesehng).visibility = View.GONE
                    runOnUiThread(java.lang.Runnable { initView(t!!) })
                }

                override fun onNext(response: BaseResponse<ExamDetailBean>) {
                    super.onNext(response)
                    // Code "500" hides the exam part and shows the server message in the
                    // in_quesehng panel. Any other code hides that panel and shows ll_conf.
                    when (response!!.code) {
                        "500" -> {
                            findViewById<RelativeLayout>(R.id.rl_part).visibility = View.GONE
                            findViewById<View>(R.id.in_quesehng).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_answered_msg).text = "" + response.msg
                        }
                        else -> {
                            findViewById<View>(R.id.in_quesehng).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_conf).visibility = View.VISIBLE

                        }

                    }

                }

                // On failure the dialog is closed and no panel visibility is changed here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

    /**
     * Null until the brief loads; read when the exam is started.
     */
    var examDetail: ExamDetailBean? = null
    fun initView(examDetail: ExamDetailBean) {

        findViewById<TextView?>(R.id.tv_detail_name).text = examDetail.examName
        // Uses the first ten characters of each time string. A null or shorter string throws, the
        // error is swallowed, and the field keeps its layout text.
        try {
            findViewById<TextView?>(R.id.tv_detail_time).text =
                "考试有效期：" + examDetail.beginTime!!.substring(0, 10) + "至" + examDetail.endTime!!.substring(0, 10)
        } catch (e: Exception) {
        }
        findViewById<TextView?>(R.id.tv_kqzf).text = "${examDetail.examSumScore}分"
        findViewById<TextView?>(R.id.tv_tgl).text = "${examDetail.examAdoptScore}分"
        // examSetUp "1" shows examSetTime in minutes; any other value shows unlimited.
        if (examDetail.examSetUp == "1") {
            findViewById<TextView?>(R.id.tv_kssc).text = "${examDetail.examSetTime}分钟"
        } else {
            findViewById<TextView?>(R.id.tv_kssc).text = "不限"
        }
        // Shows attempts as used/allowed. For example, with both flags "1", execCount 1 and
        // frequency 3, it shows "1/3". With check "2" the limit shows as unlimited, and any other
        // case shows "/1".
        if (examDetail.examRepeatSetUp == "1" && examDetail.examRepeatSetCheck == "1") {
            findViewById<TextView?>(R.id.tv_kscs).text =
                "${examDetail.execCount}/${examDetail.examRepeatSetUpFrequency}";
        } else if (examDetail.examRepeatSetUp == "1" && examDetail.examRepeatSetCheck == "2") {
            findViewById<TextView?>(R.id.tv_kscs).text = "${examDetail.execCount}/不限";
        } else {
            findViewById<TextView?>(R.id.tv_kscs).text = "${examDetail.execCount}/1";
        }
        // A blank or "0" excellent score shows "--".
        if (StringUtil.isNotEmptyOrNull(examDetail.examAdoptExcellentScore)) {
            if (examDetail.examAdoptExcellentScore != "0") {
                findViewById<TextView?>(R.id.tv_yxxf).text = "${examDetail.examAdoptExcellentScore}分"
            } else {
                findViewById<TextView?>(R.id.tv_yxxf).text = "--"
            }
        } else {
            findViewById<TextView?>(R.id.tv_yxxf).text = "--"
        }
        if (examDetail.examExecuteType == "1") {
            findViewById<TextView?>(R.id.tv_sfbx).text = "必修"
        } else {
            findViewById<TextView?>(R.id.tv_sfbx).text = "选修"
        }
        // The candidate name comes from the stored user, and a null user throws.
        findViewById<TextView?>(R.id.tv_ksxm).text = SpUtil.readUserBean()!!.nickName
        if (StringUtil.isNotEmptyOrNull(examDetail.examExplain)) {
            findViewById<TextView?>(R.id.tv_detkssm).text = examDetail.examExplain
        } else {
            findViewById<TextView?>(R.id.tv_detkssm).text = "暂无"
        }
        if (examDetail.examIsCredit == "1") {
            findViewById<TextView?>(R.id.tv_hdxf).text = examDetail.examCredit
        } else {
            findViewById<TextView?>(R.id.tv_hdxf).text = "--"
        }

        // The total is the sum of the five counts. Each count above zero is added with a "、"
        // separator, the trailing separator is cut, and ")" is appended. For example, single 2,
        // judge 3 and the rest 0 give "5题（单选题2题、判断题3题)".
        var text =
            "${examDetail.doubleCount + examDetail.singleCount + examDetail.judgeCount + examDetail.fileCount + examDetail.qaaCount}题（"
        if (examDetail.singleCount > 0) {
            text += "单选题${examDetail.singleCount}题、"
        }
        if (examDetail.doubleCount > 0) {
            text += "多选题${examDetail.doubleCount}题、"
        }

        if (examDetail.judgeCount > 0) {
            text += "判断题${examDetail.judgeCount}题、"
        }
        if (examDetail.fileCount > 0) {
            text += "填空题${examDetail.fileCount}题、"
        }
        if (examDetail.qaaCount > 0) {
            text += "问答题${examDetail.qaaCount}题"
        }
        if (text.endsWith("、")) {
            text = text.substring(0, text.lastIndexOf("、"))
        }
        text += ")"
        findViewById<TextView?>(R.id.tv_stzf).text = "$text"

        findViewById<QMUIRoundButton>(R.id.btn_detail).setOnClickListener(this)

        // isExecExam 1 labels the button continue, any other value labels it start.
        if (examDetail.isExecExam == 1) {
            findViewById<QMUIRoundButton>(R.id.btn_detail).text = "继续考试"
        } else {
            findViewById<QMUIRoundButton>(R.id.btn_detail).text = "开始考试"

        }
        // The course link shows only when courseId is not blank.
        if (StringUtil.isNotEmptyOrNull(examDetail.courseId)) {
            findViewById<TextView?>(R.id.tv_xuxikec).visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(R.id.tv_xuxikec).visibility = View.GONE
        }
        // Opens the course detail page in MyWebViewActivity, passing the school token and courseId
        // as query parameters; the listener is set even when the link is hidden.
        findViewById<TextView?>(R.id.tv_xuxikec).setOnClickListener {
            val url =
                "https://school.example/h5courseDetail?token=" + SpUtil.getSchoolToken() + "&courseId=" + examDetail.courseId
            val webIntent = Intent(this, MyWebViewActivity::class.java)
            webIntent.putExtra("url", url)
            webIntent.putExtra("webViewTitle", "课程详情")
            startActivity(webIntent)
        }

    }

    /**
     * Registers the attempt on the server with the id and equipment "Android". The StartExamBean
     * result is not read, because navigation relies on the stored examDetail.
     */
    fun getStartExam() {
        showLoadingDialog()
        val map: MutableMap<String, Any> = LinkedHashMap()
        map.put("id", "" + examId)
        map.put("equipment", "Android")
        RetrofitClientSchool.get()
            .retrofit
            .create<WorkBenchService>(
                WorkBenchService::class.java
            ).execExamData(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<StartExamBean>() {
                override fun onSuccess(t: StartExamBean?) {
                    dismissLoadingDialog()
                    var toStartExam = Intent(mContext, StartExamActivity::class.java)
                    // If the brief never loaded, this extra is null.
                    toStartExam.putExtra("data", examDetail as Serializable?)
                    toStartExam.putExtra("examid", examId!!)
                    mContext.startActivity(toStartExam)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }
}
