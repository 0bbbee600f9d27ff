/*
 * Shows a paged, searchable list of the user's exams, filtered by exam status, and opens a detail
 * or result screen when an entry is tapped. initCustomView wires up the status popup, the search
 * box, pull-to-refresh and load-more. Each of these resets or advances pageNum and then calls
 * getMyExam with the current searchKey. getMyExam builds its request from the shared examStatus,
 * searchKey and pageNum fields, then either appends the returned page to the adapter or replaces
 * the adapter's data. Typing is debounced by a Timer that is recreated after each edit and
 * cancelled when the view is destroyed.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.workbench.newschool.ExamDetaillActivity
import com.valsalio.didi.main.workbench.newschool.LookReslutActivity
import com.valsalio.didi.main.workbench.newschool.adapter.StudyExamAdapter
import com.valsalio.didi.main.workbench.newschool.model.ExamsBean
import com.valsalio.didi.main.workbench.newschool.model.MyExamBean
import com.valsalio.didi.view.ClearEditText
import com.valsalio.didi.view.helper.ClassAddPopHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask

/**
 * Bundle keys under which newInstance stores the two strings that initView reads back into param1
 * and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyExaminationFragment : BaseFragment(), View.OnClickListener {

    private var param1: String? = null
    private var param2: String? = null

    var adapter: StudyExamAdapter? = null

    var classAddPopHelper: ClassAddPopHelper? = null
    /**
     * Labels offered by the status popup. onItemClick compares the chosen label against these
     * exact strings to pick examStatus, so a text change here needs the same change there.
     */
    val popNames = arrayListOf("全部","考试中","已结束")
    /**
     * Holds only the last page returned by getMyExam; it is replaced on each success, not
     * accumulated.
     */
    private var studyCourseBean: ArrayList<MyExamBean> = ArrayList()
    /**
     * The default "2" matches the label popNames[1] shown at start. Choosing "全部" sets this to an
     * empty string.
     */
    var examStatus = "2" //考试状态：2-进行中，3-已结束
    /**
     * Page index sent to the server, starting at 1. Every filter change, search or refresh resets
     * it to 1, and load-more increments it before the request.
     */
    var pageNum = 1
    /**
     * Replaced with a fresh Timer on every text change, because a cancelled Timer cannot schedule
     * new tasks.
     */
    private var timer = Timer()
    /**
     * Debounce delay in milliseconds between the last keystroke and the search request.
     */
    private val DELAY: Long = 300 // 时间间隔

    /**
     * Only copies the construction arguments; the views are set up later in initCustomView.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_study_course1
    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        requireView().findViewById<ClearEditText>(R.id.search_edit).hint = "根据考试名称搜索"
        // Starts with the label that matches the default examStatus "2", so the first request and
        // the shown label agree.
        requireView().findViewById<TextView>(R.id.search_type).text = popNames[1]

        classAddPopHelper = ClassAddPopHelper()
        requireView().findViewById<TextView>(R.id.search_type).setOnClickListener {
            classAddPopHelper?.showPopupWindow(
                requireView().findViewById<TextView>(R.id.search_type),
                requireView().findViewById<TextView>(R.id.search_type).text.toString(),
                popNames
            )
        }
        // Maps the chosen label to examStatus: "全部" gives an empty status, "考试中" gives "2", and
        // any other label gives "3". The first page is then reloaded with the current search text.
        classAddPopHelper?.setOnItemClickListener(object : ClassAddPopHelper.onClickListener {
            override fun onItemClick(uiMsg: String) {

                if (uiMsg == "全部") {
                    var drawable: Drawable = resources.getDrawable(R.mipmap.icon_shanxuan1)
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set
                    // explicitly from its minimum size.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    requireView().findViewById<TextView>(R.id.search_type)
                        .setTextColor(resources.getColor(R.color.color_A5B0D1))
                    requireView().findViewById<TextView>(R.id.search_type)
                        .setCompoundDrawables(null, null, drawable, null)
                    examStatus = ""
                }else{
                    if (uiMsg == "考试中") {
                        examStatus = "2"
                    }else{
                        examStatus = "3"
                    }
                    var drawable: Drawable = resources.getDrawable(R.mipmap.icon_shanxuan2)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    requireView().findViewById<TextView>(R.id.search_type)
                        .setTextColor(resources.getColor(R.color.color_A5B0D1))
                    requireView().findViewById<TextView>(R.id.search_type)
                        .setCompoundDrawables(null, null, drawable, null)
                    // This second setTextColor replaces the one set just above, so a specific
                    // status shows in the darker color while "全部" keeps the lighter one.
                    requireView().findViewById<TextView>(R.id.search_type)
                        .setTextColor(resources.getColor(R.color.color_1B2559))
                }
                // Requests page 1 again so the new filter starts paging from the beginning.
                pageNum = 1
                requireView().findViewById<TextView>(R.id.search_type).text = uiMsg

                getMyExam(false, searchKey)


            }

        })


        // Handed to the adapter to be shown when its data list is empty, for example when a
        // refresh returns no exams.
        var emptNoDataView: View = layoutInflater.inflate(R.layout.empt_no_data, null, false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        adapter = StudyExamAdapter()
        adapter?.setEmptyView(emptNoDataView)
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.study_recyclerView))
        requireView().findViewById<RecyclerView>(R.id.study_recyclerView).adapter = adapter
        // Typing triggers a debounced reload through textWatcher rather than one request per
        // keystroke.
        requireView().findViewById<ClearEditText>(R.id.search_edit).addTextChangedListener(textWatcher)

        // Initial load of page 1 with the current status and the empty starting searchKey.
        getMyExam(false, searchKey)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                //下拉刷新
                pageNum = 1
                getMyExam(false, searchKey)

            }

        // pageNum is advanced before the request; onError undoes the increment on failure, so a
        // retry asks for the same page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener {
                //上拉加载更多
                pageNum++
                getMyExam(true, searchKey)
            }

        adapter?.setOnItemClickListener(object : StudyExamAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: MyExamBean) {
                //考试详情
                var intent = Intent(mContext, ExamDetaillActivity::class.java)
                // Only the exam id is passed, under the key "MyExamBean".
                intent.putExtra("MyExamBean", uiMsg?.id)
                mContext.startActivity(intent)
            }

            override fun onItemClick1(uiMsg: MyExamBean) {
                //考试结果
                var intent = Intent(mContext, LookReslutActivity::class.java)
                // The result screen receives only the exam id, under the key "MyExamBeanId".
                intent.putExtra("MyExamBeanId", uiMsg?.id)
                mContext.startActivity(intent)
            }
        })

    }

    override fun initData() {
    }

    /**
     * 搜索监听
     */
    var searchKey = ""
    /**
     * Each change cancels the pending timer, then afterTextChanged stores the text and schedules a
     * reload after DELAY. Typing "abc" quickly cancels the tasks for "a" and "ab", so only one
     * request, for "abc", runs.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            timer.cancel()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            // Leading and trailing spaces are dropped, so a query of only spaces becomes an empty
            // search key.
            searchKey = requireView().findViewById<ClearEditText>(R.id.search_edit).text?.trim().toString()
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // A TimerTask runs on the Timer's own thread, so the reload is posted to the
                    // UI thread. If the fragment is detached, activity is null and nothing runs.
                    activity?.runOnUiThread {
                        pageNum = 1
                        getMyExam(false, searchKey)
                    }
                }
            }, DELAY)
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending debounced search from firing after the view is gone.
        timer.cancel()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyExaminationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    /**
     * Sends status and name at the top level and the paging fields nested as a JSON object under
     * "params", for example {examExecStatus:"2", examName:"", params:{pageNum:1, pageSize:30}}.
     * isLoad chooses between appending and replacing.
     */
    fun getMyExam(isLoad: Boolean, searchKey: String) {
        var map: MutableMap<String, Any> = mutableMapOf()
        map.set("examExecStatus",examStatus)
        map.set("examName",searchKey)

        var params: MutableMap<String, Any> = mutableMapOf()
        params.set("pageNum", pageNum)
        params.set("pageSize", 30)
        map.set("params", JSON.toJSON(params))



        // The request runs on the io scheduler, and the callbacks arrive on the Android main
        // thread.
        RetrofitClientSchool.get().retrofit.create(WorkBenchService::class.java).findExamDataByMe(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                BaseObserver<ExamsBean>() {
                override fun onSuccess(data: ExamsBean?) {
                    // The response can arrive after the view is destroyed; returning here keeps
                    // requireView from throwing.
                    if (view == null) return
                    Log.d("getDate", "" + data?.totle)
                    studyCourseBean = data?.datas!!
                    if (isLoad) {
                        //加载更多
                        adapter?.addData(studyCourseBean)
                    } else {
                        //下拉刷新
                        if (studyCourseBean.size == 0) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .setEnableLoadMore(false)//是否启用上拉加载功能
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                .setEnableLoadMore(true)//是否启用上拉加载功能
                        }

                        requireView().findViewById<RecyclerView>(R.id.study_recyclerView).visibility = View.VISIBLE
                        adapter?.setNewData(studyCourseBean)
                    }
                    // Both finish calls run after every success, ending whichever indicator is
                    // active.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()


                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The load-more increment is undone before the view check, so pageNum stays
                    // consistent even when the view is already gone.
                    if (isLoad) pageNum--
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
            })

    }

}
