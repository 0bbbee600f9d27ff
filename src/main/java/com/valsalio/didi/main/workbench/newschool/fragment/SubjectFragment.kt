/*
 * Renders one exam question and records the user's answer into StartExamActivity's shared stores
 * as it changes. initView copies the arguments into fields, and initCustomView relies on them to
 * build the section heading, the question line and an AnswerAdapter list. The adapter callbacks
 * update studyCourseBean and write the answer to StartExamActivity.results (keyed by param5) and
 * resultIds (keyed by question id), then post EventBusBean(821). getData restores an earlier
 * answer from results, so a recreated page shows the previous choice. Choice types store
 * comma-joined option keys, and fill-in and essay types store JSON of the whole option list.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.log.LogMessage
import com.valsalio.didi.main.workbench.newschool.StartExamActivity
import com.valsalio.didi.main.workbench.newschool.adapter.AnswerAdapter
import com.valsalio.didi.main.workbench.newschool.model.Option
import com.valsalio.didi.main.workbench.newschool.model.QuestionBean
import com.valsalio.didi.model.EventBusBean
import com.google.gson.Gson
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_exam_subject.*
import org.greenrobot.eventbus.EventBus

/**
 * 考试题目详情页面
 */

class SubjectFragment : BaseFragment(), View.OnClickListener{

    /**
     * Read from arguments in initView. param2 selects the heading numeral, param3 is the
     * sub-question count, param4 is the score text parsed as a Double, and param5 is this
     * question's slot in StartExamActivity.results.
     */
    private var questionBean: QuestionBean? = null
    private var param2: String? = null
    private var param3: String? = null
    private var param4: String? = null
    private var param5: Int = 0
    var adapter: AnswerAdapter? = null
    /**
     * The callbacks index this list by adapter position, so it must hold the same items, in the
     * same order, that getData hands to the adapter.
     */
    private var studyCourseBean: ArrayList<Option> = ArrayList()

    companion object {

        // The bundle keys "param1" to "param5" must match the keys read back in initView.
        @JvmStatic
        fun newInstance(param1: QuestionBean, param2: String,param3: String,param4: String, param5: Int) =
            SubjectFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                    putString("param2", param2)
                    putString("param3", param3)
                    putString("param4", param4)
                    putInt("param5", param5)
                }
            }
    }

    override fun initData() {

    }
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // The cast needs QuestionBean to be Serializable, and a missing argument yields null.
            questionBean = it.getSerializable("param1") as QuestionBean?
            param2 = it.getString("param2")
            param3 = it.getString("param3")
            param4 = it.getString("param4")
            param5 = it.getInt("param5")
        }
    }

    override fun initCustomView(view: View) {

        super.initCustomView(view)

        // Any param2 outside "1" to "5" leaves the heading without a numeral prefix.
        var no = ""
        if (param2 == "1") {
            no = "一、"
        }
        if (param2 == "2") {
            no = "二、"
        }
        if (param2 == "3") {
            no = "三、"
        }
        if (param2 == "4") {
            no = "四、"
        }
        if (param2 == "5") {
            no = "五、"
        }
        var typeName = ""
        if (questionBean?.questionType == "1") {
            typeName = "单选题"
        }
        if (questionBean?.questionType == "2") {
            typeName = "多选题"
        }
        if (questionBean?.questionType == "3") {
            typeName = "判断题"
        }
        // Types 1 to 3 keep this default scoring note, while types 4 and 5 replace it.
        var text = "错选,不选均不得分"
        if (questionBean?.questionType == "4") {
            typeName = "填空题"
            text = "错答、不答均不得分"
        }
        if (questionBean?.questionType == "5") {
            typeName = "问答题"
            text = "按关键词给分，错答、不答均不得分"
        }
        var bt = no +
                typeName +
                "<font color='#A5B0D1'>(本题共" +
                param3 +
                "个小题,共" +
                getNoMoreThanTwoDigits(param4!!.toDouble()) +
                "分。" +
                "$text)</font>"


        tv_subject.text = Html.fromHtml(bt)
        // The heading is hidden only for exactly "0" and "0.0". A param4 of "0" fails the string
        // match, so the heading still shows.
        if (param3 == "0" && param4 == "0.0") {
            tv_subject.visibility = View.GONE
        } else {
            tv_subject.visibility = View.VISIBLE
        }

        tv_subject_tm.text = "" + questionBean?.soft + ". " + questionBean?.questionName +"（" + questionBean?.questionSocre +"分)"
        subjet_recyclerView.visibility = View.VISIBLE
        adapter = AnswerAdapter()
        adapter?.bindToRecyclerView(subjet_recyclerView)
        subjet_recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : AnswerAdapter.onItemClickListener{
            override fun onItemClick(uiMsg: Option?, positon: Int) {

                // Single choice and true/false work like radio buttons. The code clears every
                // option and then toggles the tapped one from its previous state, so tapping the
                // selected option again stores "".
                if (questionBean?.questionType == "1" || questionBean?.questionType == "3"){
                    for (mIndex in studyCourseBean.indices) {
                        studyCourseBean[mIndex].select = false
                    }
                    studyCourseBean[positon].select = !uiMsg?.select!!
                    if (studyCourseBean[positon].select!!){
                        StartExamActivity.results[param5] = uiMsg.o!!
                        StartExamActivity.resultIds[questionBean?.id!!] = uiMsg.o!!
                    } else {
                        StartExamActivity.results[param5] = ""
                        StartExamActivity.resultIds[questionBean?.id!!] = ""
                    }
                }else if (questionBean?.questionType == "2") {

                    // Multiple choice toggles only the tapped option and then joins the selected
                    // keys in list order. For example, A and C give "A,C", and no selection gives
                    // "".
                    studyCourseBean[positon].select = !uiMsg?.select!!
                    var q_select  = ArrayList<Option>()

                    for (data in studyCourseBean){
                        if (data.select){
                            q_select.add(data)
                        }
                    }
                    var re = ""
                    for ((index, value) in q_select.withIndex()) {
                        if (index == q_select.size - 1) {
                            re += value.o
                        } else {
                            re += value.o + ","
                        }
                    }
                    StartExamActivity.results[param5] = re
                    StartExamActivity.resultIds[questionBean?.id!!] = re
                    Log.d("StartExamActivity.results[param5]?", "" + StartExamActivity.results[param5])

                }else{
                    // Any other type stores the updated list wrapped as {"option":[...]} in JSON,
                    // the same form that onItemTextChanged writes.
                    studyCourseBean[positon] = uiMsg!!
                    var map = HashMap<String,Any>()
                    map.put("option",studyCourseBean)
                    Log.d("StartExamActivity.results[param5]?", "" + Gson().toJson(map))
                    StartExamActivity.results[param5] = Gson().toJson(map)
                    StartExamActivity.resultIds[questionBean?.id!!] = Gson().toJson(map)
                }
                // After the list is redrawn, the event tells listeners that an answer has changed.
                adapter?.notifyDataSetChanged()
                EventBus.getDefault().post(EventBusBean(821))
            }

            // Only fill-in and essay types react to typing. A non-empty entry always stores the
            // JSON. An emptied entry keeps the JSON while another option still has non-empty text,
            // and otherwise clears both stores to "".
            override fun onItemTextChanged(uiMsg: Option?, positon: Int) {
                if (questionBean?.questionType == "4" || questionBean?.questionType == "5") {
                    studyCourseBean[positon] = uiMsg!!
                    var map = HashMap<String,Any>()
                    map.put("option",studyCourseBean)
                    Log.d("StartExamActivity.results[param5]?", "" + Gson().toJson(map))
                    if (uiMsg.t != null && uiMsg.t != ""){
                        StartExamActivity.resultIds[questionBean?.id!!] = Gson().toJson(map)
                        StartExamActivity.results[param5] = Gson().toJson(map)

                    } else {
                        var q_select  = ArrayList<Option>()
                        for (data in studyCourseBean) {
                            if (data.t != ""){
                                q_select.add(data)
                            }
                        }
                        if (q_select.isNotEmpty()){
                            StartExamActivity.resultIds[questionBean?.id!!] = Gson().toJson(map)
                            StartExamActivity.results[param5] = Gson().toJson(map)

                        }else {
                            StartExamActivity.resultIds[questionBean?.id!!] = ""
                            StartExamActivity.results[param5] = ""

                        }
                    }

                    EventBus.getDefault().post(EventBusBean(821))
                }
            }

        })
        // setType runs before getData fills the list. questionType!! throws if the question has no
        // type.
        adapter?.setType(questionBean?.questionType!!)
        // Any exception from getData, such as a failed list cast, is only logged, which leaves the
        // list empty.
        try {
            getData()
        } catch (e: Exception) {
            e.printStackTrace()
            LogMessage.log_receiveMsg("考试题目" + e.message)
        }

    }



     /**
      * The option list comes from qs.option only when both questionOption and qs are non-null. The
      * cast fails if that list is not an ArrayList.
      */
     private fun getData() {
        questionBean?.questionOption?.let {
            questionBean?.qs?.let {
                studyCourseBean = questionBean?.qs?.option as ArrayList<Option>
            }
        }
        if (StartExamActivity.results[param5] != null && StartExamActivity.results[param5] != ""){
            if (questionBean?.questionType == "1" || questionBean?.questionType == "2" || questionBean?.questionType == "3"){
                // The saved answer is split on commas, and each option whose key o matches a part
                // is marked selected. For example, "A,C" selects A and C.
                var result =  StartExamActivity.results[param5]?.split(",")

                result?.forEach {element ->
                    studyCourseBean.forEach { selec ->
                        if (selec.o == element){
                            selec.select = true
                        }
                    }
                }
            }else{
                // Text types restore their saved entries from qsRes.option instead of parsing
                // results.
                questionBean?.qsRes?.let {
                    var temp =  questionBean?.qsRes?.option
                    // A null qsRes.option keeps the current option list.
                    if (temp != null && (temp as ArrayList<Option>).size > 0){
                        studyCourseBean = temp
                    }
                }
            }
        }



        // A non-empty list is appended to the adapter. An empty list goes through setNewData.
        if (studyCourseBean.size > 0){
            adapter?.addData(studyCourseBean)
        }else{
            adapter?.setNewData(studyCourseBean)
        }
    }


    override fun getLayoutResId(): Int {

        return R.layout.fragment_exam_subject
    }
    override fun onClick(v: View?) {

    }

    /**
     * The pattern keeps at most one decimal and rounds down. For example, 2.56 gives "2.5", 3.0
     * gives "3" and 0.99 gives "0.9".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val format = DecimalFormat("0.#")
        format.roundingMode = RoundingMode.FLOOR
        return format.format(number)
    }

}
