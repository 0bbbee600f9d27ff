/*
 * Shows a paged, pull-to-refresh list of courses from WorkBenchService.courseMy, filtered by a
 * status popup and a debounced search box. Every reload path (filter change, search, refresh,
 * load-more) first sets pageNum and then calls courseMy, which fetches one page of 30 rows and
 * either replaces or appends the adapter data. The fields examStatus, pageNum and searchKey are
 * shared state that courseMy reads, so they must be set before it is called. In-flight requests
 * are tracked in a CompositeDisposable, and both the requests and the search timer are stopped in
 * onDestroyView.
 */
package com.valsalio.didi.main.workbench.newschool.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientSchool
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.workbench.newschool.adapter.StudyCourseAdapter
import com.valsalio.didi.main.workbench.newschool.model.MyCourseBean
import com.valsalio.didi.main.workbench.newschool.model.StudyCourseBean
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.helper.ClassAddPopHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_my_study_course1.*

import java.util.Timer
import java.util.TimerTask

/**
 * Bundle keys that newInstance writes and initView reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyStudyCourseFragment : BaseFragment() ,View.OnClickListener{
    private var param1: String? = null
    private var param2: String? = null
    var classAddPopHelper: ClassAddPopHelper? = null
    /**
     * Order matters: onItemClick maps the first label to no filter, the second to status "1" and
     * any other label to "2".
     */
    val popNames = arrayListOf("全部", "进行中", "已结束")
    private var coures = arrayListOf<StudyCourseBean>()
    /**
     * Status filter sent to the server: an empty string means no filter, otherwise "1" or "2". It
     * starts at "1" to match popNames[1], which initCustomView shows first.
     */
    var examStatus = "1"
    /**
     * One-based index of the page to request. It is reset to 1 before every fresh load and
     * incremented before every load-more.
     */
    var pageNum = 1
    var searchKey = ""


    var adapter: StudyCourseAdapter? = null
    private val disposables = CompositeDisposable()
    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_study_course1
    }

    override fun initData() {

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            param1 = getString(ARG_PARAM1)
            param2 = getString(ARG_PARAM2)
        }
    }

    override fun initCustomView(view: View) {
        super.initCustomView(view)
        search_edit.hint = "根据课程名称/主讲老师搜索"
        // Initial label that matches the default examStatus "1".
        search_type.text = popNames[1]


        classAddPopHelper = ClassAddPopHelper()
        search_type.setOnClickListener {
            classAddPopHelper?.showPopupWindow(search_type, search_type.text.toString(), popNames)
        }
        classAddPopHelper?.setOnItemClickListener(object : ClassAddPopHelper.onClickListener {
            override fun onItemClick(uimsg: String) {
                if (uimsg.equals("全部", false)) {
                    examStatus = ""
                    // The unfiltered choice shows icon_shanxuan1 and filtered choices show
                    // icon_shanxuan2. setBounds is required because setCompoundDrawables draws
                    // nothing for a drawable with empty bounds.
                    var drawable = resources.getDrawable(R.mipmap.icon_shanxuan1)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    search_type.setTextColor(resources.getColor(R.color.color_A5B0D1))

                    search_type.setCompoundDrawables(null, null, drawable, null)
                } else {
                    if (uimsg.equals("进行中", false)) {
                        examStatus = "1"
                    } else {
                        examStatus = "2"
                    }
                    var drawable = resources.getDrawable(R.mipmap.icon_shanxuan2)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    search_type.setTextColor(resources.getColor(R.color.color_A5B0D1))

                    search_type.setCompoundDrawables(null, null, drawable, null)
                    // This call overrides the colour set above, so filtered choices show
                    // color_1B2559 while the unfiltered choice keeps color_A5B0D1.
                    search_type.setTextColor(resources.getColor(R.color.color_1B2559))
                }
                // A filter change starts again from the first page and replaces the list (isLoad
                // false).
                pageNum = 1
                search_type.text = uimsg
                courseMy(false, searchKey)


            }

        })

        // Inflated without a parent; the adapter shows it whenever its data list is empty.
        val view = layoutInflater.inflate(R.layout.empt_no_data, null, false)


        refresh_layout.visibility = View.VISIBLE
        adapter = StudyCourseAdapter()
        adapter?.setEmptyView(view)

        adapter?.bindToRecyclerView(study_recyclerView)

        search_edit.addTextChangedListener(textWatcher)

        // The first load runs once the views are set up, using status "1" and an empty search key.
        courseMy(false, searchKey)

        refresh_layout.setOnRefreshListener {
            pageNum = 1
            courseMy(false, searchKey)
        }
        // Example: after two load-mores pageNum is 3. If that request fails, onError rolls it back
        // to 2, so the next load-more asks for page 3 again.
        refresh_layout.setOnLoadMoreListener {
            pageNum++
            courseMy(true, searchKey)
        }
        adapter?.setOnItemClickListener(object : StudyCourseAdapter.onItemClickListener {
            override fun onItemClick(msg: StudyCourseBean) {
                // Opens the detail page in MyWebViewActivity, passing the stored school token and
                // the course id as query parameters.
                var url = "https://school.example/h5courseDetail?token=${SpUtil.getSchoolToken()}&courseId=${msg?.id}"
                val intent = Intent(mContext, MyWebViewActivity::class.java)

                intent.putExtra("url", url)
                intent.putExtra("webViewTitle", "课程详情")
                (mContext as Activity).startActivity(intent)
            }

        })


    }

    /**
     * A new Timer is created on every text change, because a java.util.Timer cannot schedule tasks
     * once it has been cancelled.
     */
    private var timer: Timer? = Timer()

    private val DELAY: Long = 300

    // Debounces search input: reloads the list only after typing pauses for DELAY ms
    private val textWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

            // Cancelling here drops the reload scheduled by the previous keystroke, so only the
            // last change within DELAY sends a request.
            timer?.cancel()

        }

        override fun afterTextChanged(s: Editable) {

            // Kept trimmed in the field so that later refreshes and filter changes reuse the same
            // key.
            searchKey = search_edit.getText().toString().trim()

            timer = Timer()

            timer?.schedule(object : TimerTask() {

                override fun run() {
                    // A TimerTask runs on the timer's background thread, so the reload is posted
                    // to the UI thread where the views are updated. activity?. skips the reload
                    // when the fragment is no longer attached.
                    activity?.runOnUiThread {
                        pageNum = 1
                        courseMy(false, searchKey)
                    }
                }

            }, DELAY)

        }

    }

    /**
     * Requests page pageNum of 30 rows, filtered by searchKey and examStatus. With isLoad true the
     * rows are appended for load-more. Otherwise they replace the list, and load-more is enabled
     * only if the page is non-empty. Both the refresh and load-more spinners are stopped on
     * success and on error.
     */
    fun courseMy(isLoad: Boolean, searchKey: String) {

        var retrofit = RetrofitClientSchool.get().getRetrofit()
        retrofit.create(WorkBenchService::class.java)
            .courseMy(30, pageNum, searchKey, "" + examStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribeWith(object : BaseObserver<MyCourseBean>() {
                override fun onSuccess(data: MyCourseBean?) {
                    Log.d("getDate", "" + data?.total)
                    coures = data?.rows as ArrayList<StudyCourseBean>
                    if (isLoad) {
                        adapter?.addData(coures)
                    } else {
                        if (coures.size == 0) {
                            refresh_layout.setEnableLoadMore(false)
                        } else {
                            refresh_layout.setEnableLoadMore(true)
                        }
                        study_recyclerView.visibility = View.VISIBLE

                        adapter?.setNewData(coures)
                    }
                    refresh_layout.finishLoadMore()
                    refresh_layout.finishRefresh()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isLoad) {
                        // Undoes the increment made by the load-more listener so that the failed
                        // page is requested again.
                        pageNum--
                    }
                    refresh_layout.finishLoadMore()
                    refresh_layout.finishRefresh()
                }
            })
    }

    override fun onClick(p0: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        // clear() disposes every tracked request but leaves the container usable if the view is
        // created again.
        disposables.clear()
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyStudyCourseFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
