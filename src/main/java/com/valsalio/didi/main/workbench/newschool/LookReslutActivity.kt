/*
 * Shows the results of one exam: the exam id from the launching intent is sent to
 * WorkBenchService.findExamDataBatch on an IO thread, and the reply is handled on the main thread.
 * The reply's attempt list fills a RecyclerView through LookReslutAdapter, and its exam data fills
 * the header fields: name, valid period, total score, best score and attempt count. onNext shows
 * either an error panel or the content area, depending on the response code. Tapping an attempt
 * opens CheckResultActivity for that attempt.
 */
package com.valsalio.didi.main.workbench.newschool

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.CheckResultActivity
import com.valsalio.didi.main.workbench.newschool.adapter.LookReslutAdapter
import com.valsalio.didi.main.workbench.newschool.model.ExamDataBean
import com.valsalio.didi.main.workbench.newschool.model.ExamResult
import com.valsalio.didi.main.workbench.newschool.model.LookBean
import com.valsalio.didi.main.workbench.newschool.model.LookResultBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LookReslutActivity : BaseActivity() {
    private var myExamBeanId: String? = null
    private var examDataBean: ExamDataBean? = null
    private var adapter:LookReslutAdapter?=null
    private var lookBean: LookBean? = null
    private var examResult:ExamResult? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_look_reslut
    }

    override fun initView() {
        initToolbar(
            false,
            "查看考试结果",
            backIconRes()
        )
        // findExamDataBatch needs this extra to be non-null, because it asserts it with !!, so a
        // launch without "MyExamBeanId" throws.
        myExamBeanId = intent.getStringExtra("MyExamBeanId")
        // The adapter is created after this call, but the result is delivered through
        // AndroidSchedulers.mainThread(), which posts it to a later main-thread pass, so adapter
        // is set by then.
        findExamDataBatch()

        adapter = LookReslutAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.look_recyclerView))
        adapter?.setOnItemClickListener(object : LookReslutAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: LookResultBean, positon: Int) {
                val intent = Intent(mContext, CheckResultActivity::class.java)
                // The extra holds the tapped attempt's id, and CheckResultActivity reads it under
                // "examResultBatchId".
                intent.putExtra("examResultBatchId",uiMsg?.id)
                mContext.startActivity(intent)
            }
        })

    }

    /**
     * Shows the loading dialog, then sends the exam id as the only request parameter; the dialog
     * is dismissed in onSuccess or onError.
     */
    fun findExamDataBatch() {
        showLoadingDialog()
        var map = mutableMapOf<String, Any>()
        map.put("examDataId",myExamBeanId!!)
        RetrofitClientSchool.get().getRetrofit()?.create(WorkBenchService::class.java)
            ?.findExamDataBatch(map )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<LookBean>(){
                override fun onSuccess(data: LookBean?) {
                    // The reply's parts are kept in fields so that later code in this activity can
                    // reach the full result.
                    examDataBean = data?.examDataBean
                    examResult = data?.examResult
                    lookBean = data
                    Log.d("getDate","${data?.datas?.size}")
                    dismissLoadingDialog()
                    data?.examDataBean?.let {
                        adapter?.setExamDataBean(it)
                    }
                    adapter?.setNewData(data?.datas)
                    // The !! throws if the reply has no exam data or no examSumScore.
                    adapter?.setxamSumScore(examDataBean?.examSumScore!!)
                    findViewById<TextView>(R.id.tv_look_name).setText(examDataBean?.examName)
                    try {
                        // substring(0,10) keeps the first ten characters of each timestamp; a
                        // value shorter than ten characters throws and falls to "--至--", while a
                        // null value prints as "null".
                        findViewById<TextView>(R.id.tv_look_time).setText("考试有效期：${examDataBean?.examTimingBegin?.substring(0,10)}至${examDataBean?.examTimingEnd?.substring(0,10)}")

                    }catch (e:Exception){
                        findViewById<TextView>(R.id.tv_look_time).setText("考试有效期：--至--")

                    }
                    findViewById<TextView>(R.id.tv_look_zf).setText(examDataBean?.examSumScore)
                    // String?.equals is null-safe, so a missing flag counts as "not 1" and the
                    // best score shows "--".
                    if (examDataBean?.examIsShowExam.equals("1")){
                        findViewById<TextView>(R.id.tv_look_zgf).setText(examResult?.examResultExaminationSocreMax)
                    }else{
                        findViewById<TextView>(R.id.tv_look_zgf).setText("--")
                    }
                    // The count is "attempts taken/allowed": with 3 attempts, repeat on and check
                    // "1" with frequency 5 this gives "3/5"; check "2" gives "3/不限"; any other
                    // case gives "3/1".
                    if (examDataBean?.examRepeatSetUp.equals("1") && examDataBean?.examRepeatSetCheck.equals("1")){
                        findViewById<TextView>(R.id.tv_look_kscs).setText("${data?.datas?.size}/${examDataBean?.examRepeatSetUpFrequency}")
                    }else if (examDataBean?.examRepeatSetUp.equals("1") && examDataBean?.examRepeatSetCheck.equals("2")){
                        findViewById<TextView>(R.id.tv_look_kscs).setText("${data?.datas?.size}/不限")
                    }else{
                        findViewById<TextView>(R.id.tv_look_kscs).setText("${data?.datas?.size}/1")
                    }

                }

                override fun onNext(response: BaseResponse<LookBean>) {
                    super.onNext(response)
                    // Runs after the base observer has handled the response; code "500" swaps the
                    // content area for the error panel and shows the server message.
                    if (response?.code.equals("500")){
                        findViewById<View>(R.id.in_quesehng).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_answered_msg).setText("${response?.msg}")
                        findViewById<LinearLayout>(R.id.ll_conf).setVisibility(View.GONE)
                    }else{
                        findViewById<View>(R.id.in_quesehng).setVisibility(View.GONE)
                        findViewById<LinearLayout>(R.id.ll_conf).setVisibility(View.VISIBLE)
                    }
                }

                // Only the dialog is dismissed here; panel visibility is left as it was.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

            })
    }

}
