/*
 * Loads one graded exam batch from the school service and lists its answered questions. A toggle
 * shows only the entries whose status is not "0", and a dialog summarises the entries by
 * question-type group. initView reads the batch id, binds the adapter and starts the request, and
 * the main-thread success callback hands the result to initDate. initDate numbers the type groups,
 * fills the list and wires both click handlers. The companion flag iskq records which list is
 * showing and decides what the summary dialog includes, while EventBus events with code 820 scroll
 * the shown list to an entry by id.
 */
package com.valsalio.didi.main.workbench

import android.annotation.SuppressLint
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.newschool.adapter.CheckReslutAdapter
import com.valsalio.didi.main.workbench.newschool.model.CheckResultBean
import com.valsalio.didi.main.workbench.newschool.model.ExamResultBean
import com.valsalio.didi.main.workbench.newschool.model.ExamsitemBean
import com.valsalio.didi.main.workbench.newschool.view.AnswerSheetErroDialog
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.EventBusUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckResultActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_check_result

    private var adapter: CheckReslutAdapter? = null
    /**
     * Read once in initView and sent to the service as an integer.
     */
    private var examResultBatchId: String = ""
    /**
     * Set only by initDate from the latest successful response.
     */
    private var examResultBean: ExamResultBean? = null
    override fun initView() {
        // Registration lets onUpdateMembers receive the scroll events.
        EventBusUtil.register(this)

        // iskq lives in the companion object and outlives any one screen, so each new screen is
        // put back into full-list mode here.
        iskq = false
        initToolbar(
            false, "查看答卷",
            backIconRes()
        )
        examResultBatchId = intent.getStringExtra("examResultBatchId") ?: ""

        adapter = CheckReslutAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.check_recyclerView))
        findExamDataBatch()
    }


    @SuppressLint("CheckResult")
    fun findExamDataBatch() {
        // The loading dialog is dismissed in both onSuccess and onError, so it does not stay up
        // after either outcome.
        showLoadingDialog()
        val map: MutableMap<String, Any> = mutableMapOf(
            "examResultBatchId" to (examResultBatchId.toInt())
        )
        // The request runs on the IO scheduler and results arrive on the main thread, which lets
        // initDate touch views directly.
        RetrofitClientSchool.get().getRetrofit()
            .create(WorkBenchService::class.java).findExamDataBatchDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ExamResultBean>() {
                override fun onSuccess(data: ExamResultBean?) {
                    Log.d("getDate", "" + data?.datas?.size)
                    dismissLoadingDialog()
                    initDate(data)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }


    /**
     * Writes the group fields pos, m1 and m2 into every entry before handing the list to the
     * adapter, and builds the handlers that close over this list and its filtered copy.
     */
    fun initDate(data: ExamResultBean?) {
        examResultBean = data
        data?.datas?.let { list ->

            for ((index, item) in list.withIndex()) {
                if (index == 0) {
                    pos = 1
                    var num = 0.0
                    val size = list.filter { it.questionType == item.questionType }.size
                    list.filter { it.questionType == item.questionType }.forEach {
                        // questionSocre is parsed as a Double, so m2 for scores "2" and "3" is
                        // 5.0.
                        num = num.plus(it.questionSocre.toDouble())
                    }

                    list[0].pos = 1
                    list[0].m1 = size
                    list[0].m2 = num
                } else {
                    var num = 0.0
                    if (item.questionType != list[index - 1].questionType) {
                        pos++
                    }
                    val size = list.filter { it.questionType == item.questionType.toString() }.size
                    list.filter { it.questionType == item.questionType.toString() }.forEach {
                        num = num.plus(it.questionSocre.toDouble())
                    }
                    list[index].m1 = size
                    list[index].m2 = num
                    list[index].pos = pos
                }
            }


            adapter?.setNewData(list)
            // The count label always matches the list currently given to the adapter.
            findViewById<TextView>(R.id.tv_start_exam_sum).text = "共${list.size}题"

            // Computed once per response and shared by the colour choice and both click handlers.
            val cuolist = list.filter {
                it.examResultBatchDetailsStatus != "0"
            }
            if (cuolist.isEmpty()) {
                findViewById<TextView>(R.id.tv_time).setTextColor(getColor(R.color.color_ACAFBF))
            } else {
                findViewById<TextView>(R.id.tv_time).setTextColor(getColor(R.color.color_1B2559))
            }


            // Does nothing when every entry has status "0". Otherwise it swaps between the full
            // and filtered lists, updating the icon and the count label together.
            findViewById<LinearLayout>(R.id.ll_cuoti).setOnClickListener {
                if (cuolist.isEmpty()) {
                    return@setOnClickListener
                }
                if (iskq.not()) {
                    findViewById<ImageView>(R.id.iv_cuoti).setImageResource(R.mipmap.icon_kq)
                    adapter?.setNewData(cuolist)
                    findViewById<TextView>(R.id.tv_start_exam_sum).text = "共${cuolist.size}题"
                } else {
                    findViewById<ImageView>(R.id.iv_cuoti).setImageResource(R.mipmap.icon_gb)
                    adapter?.setNewData(list)
                    findViewById<TextView>(R.id.tv_start_exam_sum).text = "共${list.size}题"

                }
                // Flipped after the swap, so iskq describes the list now shown.
                iskq = iskq.not()

            }

            findViewById<LinearLayout>(R.id.ll_yidasa).setOnClickListener {
                // answers is a field reused across clicks, so it is cleared to avoid stacking
                // groups from earlier clicks.
                answers.clear()
                for ((index, item) in list.withIndex()) {
                    if (index == 0) {
                        pos1 = 1
                        var num = 0.0
                        val size = list.filter { it.questionType == item.questionType }.size
                        list.filter { it.questionType == item.questionType }.forEach {
                            num = num.plus(it.questionSocre.toDouble())
                        }

                        val exams = ExamsitemBean()
                        // datas1 follows the current mode, but totleSum and totleScore always
                        // count every entry of the type. A type with 4 entries, 1 of them with a
                        // non-"0" status, gives datas1 of size 1 and totleSum "4" while filtered.
                        exams.datas1 = (if (iskq) {
                            list.filter { it.questionType == item.questionType }.filter {
                                it.examResultBatchDetailsStatus != "0"
                            }
                        } else {
                            list.filter { it.questionType == item.questionType }
                        }) as ArrayList<CheckResultBean>
                        exams.name = "$pos1"
                        exams.totleSum = size.toString() + ""
                        // Double's toString yields text such as "5.0".
                        exams.totleScore = num.toString() + ""
                        exams.questionType = item.questionType
                        // A group left empty by filtering is skipped, but pos1 has already
                        // advanced. If group 2 is all status "0" in filtered mode, the dialog
                        // shows names "1" and "3".
                        if (exams.datas1?.isNotEmpty() == true) {
                            answers.add(exams)
                        }


                    } else {
                        var num = 0.0
                        // A group is built only where a new run of questionType starts, so later
                        // entries of the same run add nothing.
                        if (item.questionType != list[index - 1].questionType) {
                            pos1++
                            val size =
                                list.filter { it.questionType == item.questionType.toString() }.size
                            list.filter { it.questionType == item.questionType.toString() }
                                .forEach {
                                    num = num.plus(it.questionSocre.toDouble())
                                }

                            val exams = ExamsitemBean()
                            exams.datas1 = (if (iskq) {
                                list.filter { it.questionType == item.questionType.toString() }.filter {
                                    it.examResultBatchDetailsStatus != "0"
                                }
                            } else {
                                list.filter { it.questionType == item.questionType.toString() }
                            }) as ArrayList<CheckResultBean>
                            exams.name = "$pos1"
                            exams.totleSum = size.toString() + ""
                            exams.totleScore = num.toString() + ""
                            exams.questionType = item.questionType
                            if (exams.datas1?.isNotEmpty() == true) {
                                answers.add(exams)
                            }

                        }
                    }
                }
                // The dialog receives the shared answers list built just above.
                val mAnswerSheetErroDialog = AnswerSheetErroDialog(this, answers, 0, "1") { }
                mAnswerSheetErroDialog.setCanceledOnTouchOutside(true)
                mAnswerSheetErroDialog.show()
            }
        }
    }

    /**
     * pos and pos1 are fields rather than loop locals and carry the run number across iterations;
     * both are reset to 1 at the first entry.
     */
    var pos = 1
    var pos1 = 1
    private val answers = ArrayList<ExamsitemBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Only code 820 is handled; every other code is ignored.
        when (message.code) {
            820 -> {
                // Scroll to the entry whose id matches the event value
                val index = adapter?.data?.indexOfFirst { it.id == message.value }!!
                // indexOfFirst searches the list currently shown and gives -1 when no entry
                // matches, for example an id absent from the filtered view, in which case nothing
                // scrolls.
                if (index != -1) {
                    findViewById<RecyclerView>(R.id.check_recyclerView).scrollToPosition(index)
                }
            }
            else -> {
            }
        }
    }

    companion object {
        // True while only the entries whose status is not "0" are listed
        var iskq = false

    }


}
