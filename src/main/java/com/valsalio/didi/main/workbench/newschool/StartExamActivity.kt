/*
 * Runs a timed exam screen. It loads the question list for the exam id passed in the intent and
 * shows one SubjectFragment per question in a ViewPager2 that the user cannot swipe; pages change
 * only through the previous and next buttons, the answer sheet or posted events. Answers live in
 * the companion object's static maps, keyed by page index and by question id. Before a page move,
 * the current page's answer is posted to the server, and the final submit posts the batch id and
 * opens the result screen. A countdown from the batch end time shows the remaining time and opens
 * the submit dialog when it ends, while a background Timer reports to the server every ten
 * seconds; all of these are set up only after getStartExam's response arrives.
 */
package com.valsalio.didi.main.workbench.newschool

import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.newschool.fragment.SubjectFragment
import com.valsalio.didi.main.workbench.newschool.model.ExamDetailBean
import com.valsalio.didi.main.workbench.newschool.model.ExamsitemBean
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.main.workbench.newschool.model.StartExamBean
import com.valsalio.didi.main.workbench.newschool.model.SubExamData
import com.valsalio.didi.main.workbench.newschool.view.AnswerSheetDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.view.SubExamDataDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_start_exam.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartExamActivity : BaseActivity() {
    /**
     * Server response from getStartExam; it must be assigned before initViewPageAdapter runs,
     * because the countdown, the heartbeat and the final submit all read examResultBatch from it.
     */
    var startExamBean: StartExamBean? = null
    /**
     * One fragment per question, in the same order as questions, so a pager position, a questions
     * index and a results key all refer to the same question.
     */
    var fragments:ArrayList<Fragment> = ArrayList()
    var questions:ArrayList<QuestionBean> = ArrayList()
    /**
     * Index of the page on screen; onPageSelected keeps it current, and getStartExam sets it
     * beforehand so the pager opens on the most recently updated question.
     */
    private var currentPage: Int = 0
    /**
     * One summary per question-type group, built in initViewPageAdapter and handed to the answer
     * sheet dialog.
     */
    private var answers:ArrayList<ExamsitemBean> = ArrayList()

    /**
     * These maps outlive any one activity instance because they are static, so initView empties
     * them before each exam starts.
     */
    companion object{
        // Answer per page index; entries that are null or empty are never counted as answered
        // anywhere in this class.
        var results:HashMap<Int,String> = HashMap()
        // Same answers keyed by question id, seeded from the server in initViewPageAdapter.
        var resultIds:HashMap<String,String> = HashMap()
        var foucId:String = ""
        var yidaresultIds:HashMap<String,String> = HashMap()
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_start_exam
    }

    /**
     * Countdown shown in tv_time; it is created in initViewPageAdapter and started only for exams
     * whose examSetUp is "1".
     */
    var timer: CountDownTimer? = null

    var examDetail: ExamDetailBean? = null

    /**
     * Cached end time, so that onResume can redraw the remaining time at once; it stays 0 until
     * the exam data has loaded.
     */
    private var examResultExaminationEndTimeLong = 0L

    /**
     * Background heartbeat timer that calls updateRunExamTime; it is cancelled on back, on
     * destroy, when the countdown ends and when the user confirms a submit.
     */
    var tier: Timer? = null
    /**
     * One-based number of the question-type group of the question being built in
     * initViewPageAdapter.
     */
    var pos:Int = 1
    /**
     * The static maps are reset and the EventBus subscription is made before the request is sent,
     * so no answers are carried over from a previous exam and onUpdateMembers can receive events.
     */
    override fun initView() {
        results.clear()
        resultIds.clear()
        yidaresultIds.clear()
        foucId = ""
        EventBusUtil.register(this)
        examDetail = intent.getSerializableExtra("data") as ExamDetailBean?
        id = intent.getStringExtra("examid")
        initToolbar(false,""+examDetail?.examName
                , backIconRes()
        )
        // Previous-question button; subExamDataQuestion(true) saves the current answer and then
        // steps back one page, and any exception is swallowed.
        btn_study1.setOnClickListener {
            try {
                subExamDataQuestion(true)
            } catch (e: Exception) {

            }
        }
        btn_study2.setOnClickListener {
            try {
                // On the last page the button reads the submit label; currentPage moves one past
                // the end here, and the subExamDataQuestion call below clamps it back to the last
                // index before it reads results.
                if((btn_study2.text=="交卷")){
                    currentPage++
                    var finals:LinkedHashMap<Int,String> = LinkedHashMap()
                    results.forEach { (k,v)->
                        if(v!=""&&v!=null){
                            finals[k] = v
                        }
                    }
                    // The dialog gets the total and answered counts; confirming it stops both
                    // timers and submits the whole exam.
                    SubExamDataDialog(this,questions.size,finals.size,0) {
                            it->
                        tier?.cancel()
                        timer?.cancel()
                        subExamData()
                    }.show()
                }
                // This runs on every press, including a submit press, so the last page's answer is
                // also posted.
                subExamDataQuestion(false)
            } catch (e: Exception) {
            }

        }
        // Opens the answer sheet with the question-type groups, the current page and an answered
        // count built the same way as elsewhere, counting only non-empty entries.
        ll_yidasa.setOnClickListener {
            var finals:LinkedHashMap<Int,String> = LinkedHashMap()

            results.forEach { (k,v)->
                if(v!=""&&v!=null){
                    finals[k] = v
                }
            }
            val title: String = "已答${finals.size}/${questions.size}"
            val answerSheet = AnswerSheetDialog(this, answers, currentPage,title,
                    { })
            answerSheet.setCanceledOnTouchOutside(true)
            answerSheet.show()
        }
        getStartExam()
    }
    /**
     * Receives whole seconds from its callers (milliseconds divided by 1000) and joins the
     * TimeUtils minute and second parts with a colon.
     */
    fun time(millionSeconds: Long): String {
        return "${TimeUtils.getMins(millionSeconds)}:${TimeUtils.getSeconds(millionSeconds)}"
    }
    /**
     * Builds the pages and the group summaries, then wires up the pager, the countdown and the
     * heartbeat. It needs startExamBean and at least one question, since it reads questions[0] and
     * the batch end time.
     */
    private fun initViewPageAdapter() {
        fragments.clear()
        if(questions.size>0){
            var ss: Int = 0
            var s: Double = 0.0
            for (i in 0 until questions.size){
                val data = questions[i]
                // An answer counts as already given only when the option is present and
                // updateTimeLong is positive; such answers are copied into all three static maps.
                if(data.examResultBatchDetailsOption!=null&&data.updateTimeLong>0){
                    results[i] = data.examResultBatchDetailsOption
                    resultIds[data.id] = data.examResultBatchDetailsOption
                    yidaresultIds[data.id] = data.examResultBatchDetailsOption
                }
                // A new group starts at the first question and wherever the type differs from the
                // previous question's type. The filter collects every question of that type in the
                // whole list, and ss and s become its count and summed score.
                if(i==0){
                    pos = 1
                    var dts:List<QuestionBean> = questions.filter { it.questionType==data.questionType }
                    ss = dts.size
                    s = 0.0
                    dts.forEach {
                        s+=it.questionSocre.toDouble()
                    }
                    var ddd:ExamsitemBean = ExamsitemBean()
                    ddd.datas = dts as ArrayList<QuestionBean>
                    ddd.name = "${pos}"
                    ddd.totleSum = "${ss}"
                    ddd.totleScore = "${s}"
                    ddd.questionType = data.questionType
                    answers.add(ddd)
                }else{
                    if(data.questionType != questions[i-1].questionType){
                        pos++
                        var dts:List<QuestionBean> = questions.filter { it.questionType==data.questionType }
                        ss = dts.size
                        s = 0.0
                        dts.forEach {
                            s+=it.questionSocre.toDouble()
                        }
                        var ddd:ExamsitemBean = ExamsitemBean()
                        ddd.datas = dts as ArrayList<QuestionBean>
                        ddd.name = "${pos}"
                        ddd.totleSum = "${ss}"
                        ddd.totleScore = "${s}"
                        ddd.questionType = data.questionType
                        answers.add(ddd)
                    }else{
                        ss = 0
                        s = 0.0
                    }
                }
                fragments.add(SubjectFragment.newInstance(questions[i],pos.toString(),ss.toString(),s.toString(),i))

            }
        }
        // Swiping is turned off, so every page change goes through code that can save the answer
        // first; the offscreen limit keeps all question pages alive.
        contentViewPager.setUserInputEnabled(false)
        contentViewPager.setOffscreenPageLimit(questions.size)
        contentViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        contentViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Hides the previous button on the first page, switches the second button's label to
            // submit on the last page, and refreshes the answered count from the non-empty
            // entries.
            override fun onPageSelected(position: Int) {
                currentPage = position

                foucId = questions[position].id
                if(currentPage==0){
                    btn_study1.visibility = View.GONE
                }else{
                    btn_study1.visibility = View.VISIBLE
                    tv_start_exam_sum.text = "已答${results.size}/${questions.size}"
                }
                if(currentPage==questions.size-1){
                    btn_study2.setText("交卷")
                }else{
                    btn_study2.setText("下一题")
                }
                var finals:LinkedHashMap<Int,String> = LinkedHashMap()

                results.forEach { (k,v)->
                    if(v!=""&&v!=null){
                        finals[k] = v
                    }
                }
                tv_start_exam_sum.text = "已答${finals.size}/${questions.size}"
            }
        })
        // Opens the pager on the page chosen in getStartExam, without animation.
        contentViewPager.setCurrentItem(currentPage,false)
        // getStartExam overwrites this with the most recently updated question's id once this
        // method returns.
        foucId = questions[0].id
        if(currentPage==0){
            btn_study1.visibility = View.GONE
        }
        // The first count shown comes from the server options directly, and it does not need
        // updateTimeLong to be positive, unlike the seeding of the results map above.
        var finals:ArrayList<QuestionBean> = ArrayList()
        questions.forEach {
            if(it.examResultBatchDetailsOption!=""&&it.examResultBatchDetailsOption!=null){
                finals.add(it)
            }

        }
        tv_start_exam_sum.text = "已答${finals.size}/${questions.size}"

        // Throws if the batch or its end time is missing. d is the time left in milliseconds and
        // can be negative when the end time has passed.
        examResultExaminationEndTimeLong = startExamBean?.examResultBatch?.examResultExaminationEndTimeLong!!
        val d = startExamBean?.examResultBatch?.examResultExaminationEndTimeLong!! -
                System.currentTimeMillis()
        Log.d("CountDownTimer","faf${d}====${System.currentTimeMillis()}")

        timer  = object :CountDownTimer(d,1000){
            override fun onFinish() {
                var finals:LinkedHashMap<Int,String> = LinkedHashMap()

                results.forEach { (k,v)->
                    if(v!=""&&v!=null){
                        finals[k] = v
                    }
                }
                tier?.cancel()
                // This path passes 1 as the last dialog argument, where the manual submit paths
                // pass 0.
                SubExamDataDialog(this@StartExamActivity,questions.size,finals.size,1) {
                        it->
                    tier?.cancel()
                    timer?.cancel()
                    subExamData()
                }.show()
            }

            // The remaining time is recomputed from the wall clock rather than from
            // millisUntilFinished. For example, an end time 90,000 ms away passes 90 to time.
            override fun onTick(millisUntilFinished: Long) {
                Log.d("CountDownTimer","11111")
                val d = startExamBean?.examResultBatch?.examResultExaminationEndTimeLong!! -
                        System.currentTimeMillis()
                val dds = "剩余时间 <font color='#E34D59'>${
                    time(
                        d / 1000)}</font>"

                tv_time.text =
                    Html.fromHtml(dds)
            }
        }
        // The countdown starts only when the exam is timed and time remains. A timed exam that has
        // already expired gets no countdown, and its time views keep their layout visibility.
        if(examDetail?.examSetUp=="1"){
            if(d>0){
                timer?.start()
                tv_time.visibility = View.VISIBLE
                iv_time.visibility = View.VISIBLE
            }
        }
        else{
            tv_time.visibility = View.GONE
            iv_time.visibility = View.GONE
        }
        // The java.util.Timer runs the task on its own thread, first after 10 seconds and then
        // every 10 seconds; the request itself still subscribes on the io scheduler.
        val task1: TimerTask = object : TimerTask() {
            override fun run() {
                updateRunExamTime()
            }
        }
        //开始计时任务，每10秒执行一次
        tier = Timer()
        tier?.schedule(task1, (10 * 1000).toLong(), (10 * 1000).toLong())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        tier?.cancel()
        timer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Both timers are cancelled here; onDestroy cancels them too when the screen goes another way.
        tier?.cancel()
        timer?.cancel()
        super.onBackPressed()
    }

    /**
     * Redraws the remaining time as soon as the screen returns, without waiting for the next tick;
     * nothing is drawn before the data has loaded or once the time has run out.
     */
    override fun onResume() {
        super.onResume()
        if(examResultExaminationEndTimeLong>0){
            val d = examResultExaminationEndTimeLong - System.currentTimeMillis()
            val dds = "剩余时间 <font color='#E34D59'>${
                time(
                    d / 1000)}</font>"
            if(d>=0){
                tv_time.text =
                    Html.fromHtml(dds)
            }
        }
    }

    // Called when an EventBusBean is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        Log.d("onUpdateMembers","${message.code}")
        // 接受到消息后执行操作
        if(message.code==818){
            var index = -1
            questions.forEachIndexed {
                    ii,it->
                if(index==-1&&it.id==message.value){
                    index = ii
                    return@forEachIndexed
                }
            }
            subExamDataQuestion1()
            if(index!=-1){
                contentViewPager.setCurrentItem(index,false)
            }
        }else if(message.code==819){
            var finals:LinkedHashMap<Int,String> = LinkedHashMap()

            results.forEach { (k,v)->
                if(v!=""&&v!=null){
                    finals[k] = v
                }
            }
            SubExamDataDialog(
                this,
                questions.size, finals.size, 0,
                {
                    tier?.cancel()
                    timer?.cancel()
                    subExamData()
                },

                ).show()
            subExamDataQuestion(false)
        } else if(message.code==821){
            var finals:LinkedHashMap<Int,String> = LinkedHashMap()

            results.forEach { (k,v)->
                if(v!=""&&v!=null){
                    finals[k] = v
                }
            }
            tv_start_exam_sum.text = "已答${finals.size}/${questions.size}"
        }
    }

    /**
     * Exam id from the intent extra "examid"; it is sent when loading the exam and passed on to
     * the result screen.
     */
    var id: String?= null
    /**
     * Loads the exam for id (it throws if id is null), tagging the request with the device type,
     * and builds the whole screen from the response.
     */
    fun getStartExam() {
        showLoadingDialog()

        val map = LinkedHashMap<String, Any>()
        map["id"] = id!!
        map["equipment"]="Android"
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java)
                .execExamData(map)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<StartExamBean>() {
                    override fun onSuccess(data: StartExamBean?) {
                        Log.d("getDate","${data?.datas?.size}")
                        dismissLoadingDialog()

                                questions = data?.datas as ArrayList<QuestionBean>
                                var maxObj: QuestionBean? = null
                                var maxValue = 0L

                                // Finds the question with the largest updateTimeLong; because the
                                // comparison is strict, the first question wins a tie. With the
                                // values [0, 500, 300], maxObj is index 1, and if every value is 0
                                // it is the first question.
                                val iterator: Iterator<QuestionBean> = questions.iterator()
                                if (iterator.hasNext()) {
                                    maxObj = iterator.next()
                                    if (maxObj != null) {
                                        maxValue = maxObj!!.updateTimeLong
                                    }
                                }
                                while (iterator.hasNext()) {
                                    val tmp: QuestionBean? = iterator.next()
                                    if (tmp != null) {
                                        val curValue: Long = tmp.updateTimeLong;
                                        if (maxValue < curValue) {
                                            maxValue = curValue;
                                            maxObj = tmp;
                                        }
                                    }
                                }
                                for(i in 0 until questions.size){
                                    if(questions[i].id==(maxObj?.id)){
                                        currentPage = i
                                        break
                                    }
                                }
                        // This must be assigned before initViewPageAdapter, which reads the batch
                        // end time from it.
                        startExamBean = data
                        initViewPageAdapter()
                        foucId = "${maxObj?.id}"


                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }
    /**
     * Posts the current page's answer and then moves one page back (isUp) or forward. When there
     * is no answer for the page, it skips the request and moves at once. On the first or last page
     * the move is skipped.
     */
    fun subExamDataQuestion(isUp:Boolean) {
        var map = LinkedHashMap<String, Any>()
        // Clamps an index that has gone past the end, such as the one left by the submit press,
        // back to the last question.
        if(currentPage>=questions.size){
            currentPage = questions.size-1
        }
        if(currentPage<=questions.size){
            map["examResultBatchDetailsOption"] = "${results[currentPage]}"
            // Only null skips the request; an empty string is still posted.
            if(results[currentPage]==null){
                if(isUp){
                    if(currentPage>0){
                        contentViewPager.setCurrentItem(currentPage-1,false)
                    }
                }else{
                    if(fragments.size-1>currentPage){
                        contentViewPager.setCurrentItem(currentPage+1,false)
                    }
                }
                return
            }
            val s = questions[currentPage].id
            map["id"] = s
        }
        showLoadingDialog()
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java)
                .subExamDataQuestion(map)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<Any>() {
                    // The page moves only after the server accepts the answer; on error the user
                    // stays on the same page.
                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                        if(isUp){
                            if(currentPage>0){
                                contentViewPager.setCurrentItem(currentPage-1,false)
                            }
                        }else{
                            if(fragments.size-1>currentPage){
                                contentViewPager.setCurrentItem(currentPage+1,false)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }
    /**
     * Same save as subExamDataQuestion but without moving the page, for callers that navigate on
     * their own.
     */
    fun subExamDataQuestion1() {
        var map = LinkedHashMap<String, Any>()
        if(currentPage>=questions.size){
            currentPage = questions.size-1
        }
        if(currentPage<=questions.size){
            map["examResultBatchDetailsOption"] = "${results[currentPage]}"
            val s = questions[currentPage].id
            map["id"] = s
            if(results[currentPage]==null){
                return
            }
        }
        showLoadingDialog()
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java)
                .subExamDataQuestion(map)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Submits the whole batch by its id. On success it closes this screen and opens
     * ExamReslutActivity with the returned data and the exam id.
     */
    fun subExamData() {
        var map = LinkedHashMap<String, Any>()
        val s = startExamBean?.examResultBatch?.id!!
        map["id"] = s
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java)
                .subExamData(map)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<SubExamData>() {
                    override fun onSuccess(data: SubExamData?) {
                        finish()
                        val intent = Intent(mContext, ExamReslutActivity::class.java)
                        intent.putExtra("data", data)
                        val s1 = id!!
                        intent.putExtra("id", s1)
                        startActivity(intent)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Heartbeat request that sends the batch id; its response is ignored.
     */
    fun updateRunExamTime() {
        var map = LinkedHashMap<String, Any>()
        val s = startExamBean?.examResultBatch?.id!!
        map["id"] = s
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java)
                .updateRunExamTime(map)
                .subscribeOn(
                        Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                        BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
