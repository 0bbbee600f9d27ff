/*
 * Lets the user choose one of their own tasks and sends it back over EventBus with code 843, then
 * closes. initView sets the toolbar and shows sss_dddas, and initListView binds the adapter,
 * starts the task request and attaches the search watcher. lists holds every fetched task and
 * searchs the visible subset. Each edit rebuilds searchs from lists, and clicks read searchs by
 * position, so the chosen task is the one shown at that row.
 */
package com.valsalio.didi.main.schudle.main

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.schudle.adapter.WithTaskAdapter
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.main.schudle.model.TaskMyBean
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class WithTaskActivity : BaseActivity() {

    private var adapter: WithTaskAdapter? = null
    /**
     * All tasks from the last successful fetch; the filter reads it but never changes it.
     */
    private var lists=ArrayList<MyTaskBean>()
    /**
     * Visible tasks; onSuccess and each text change replace its contents, and the click handler
     * indexes it.
     */
    var searchs = ArrayList<MyTaskBean>()
    private var mSearchText = ""

    override fun initView() {
        val imgRID: Int = backIconRes()
        initToolbar(false, "关联任务", imgRID)
        findViewById<LinearLayout>(R.id.sss_dddas).visibility= View.VISIBLE
        lists.clear()
        initListView()
    }


    fun initListView(){
        adapter= WithTaskAdapter()
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        // Gives the adapter the empty list at once; the fetch fills it in later.
        adapter?.setNewData(searchs)
        getMyMeeting()
        // If the user types before the response, the filter finds nothing; onSuccess then shows
        // every task regardless of the text.
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if(ViewUtil.fastDoubleClick()){
                return@OnItemClickListener
            }
            // 843: event code for a chosen task
            EventBus.getDefault().post(EventBusBean(843,searchs[position].name,""+searchs[position].id))
            // Closes straight after posting the task name and its id as a string.
            finish()

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_with_meeting
    }

    /**
     * Calls getTaskListPage with the user's work number: network on the io scheduler, callbacks on
     * the main thread because they change view visibility. The loading dialog opened here is
     * closed in both callbacks.
     */
    private fun getMyMeeting(){
        showLoadingDialog()
        val apiService = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        apiService.getTaskListPage(SpUtil.getUserWorkNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<TaskMyBean?>() {
                    override fun onSuccess(t: TaskMyBean?) {
                        dismissLoadingDialog()
                        lists.clear()
                        searchs.clear()
                        // Same records into both lists: lists for filtering, searchs for display.
                        lists.addAll(t!!.records)
                        searchs.addAll(t.records)
                        adapter?.setNewData(searchs)
                        // With no tasks, iv_queshen appears and the list is hidden.
                        if(searchs.isEmpty()){
                            findViewById<TextView>((R.id.iv_queshen)).visibility=View.VISIBLE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.GONE
                        }else{
                            findViewById<TextView>((R.id.iv_queshen)).visibility=View.GONE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.VISIBLE
                        }
                    }

                    // Failure keeps the existing rows and just closes the dialog after the base
                    // handling.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        dismissLoadingDialog()
                    }
                })
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        // Trims the field text and matches it case-insensitively as a substring: names Fix login
        // and Write report with input "REPORT" keep only Write report.
        override fun afterTextChanged(editable: Editable) {
            mSearchText =
                    findViewById<EditText>(R.id.search_edit).text.trim().toString()
            if (mSearchText.isNotEmpty()) {
                searchs.clear()
                for (s in lists) {
                    // Tasks with a null name are skipped, as the safe call yields null, which is
                    // not true.
                    if (s.name?.toLowerCase()?.contains(mSearchText.toLowerCase()) == true) {
                        searchs.add(s)
                    }
                }
                //这里刷新列表数据
                if (searchs.isNotEmpty()) {
                    (findViewById(R.id.search_hint) as ImageView).visibility = View.GONE
                    (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.VISIBLE
                } else {
                    (findViewById(R.id.search_hint) as ImageView).visibility = View.VISIBLE
                    (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.GONE
                }
                adapter?.setNewData(searchs)
            } else {
                searchs.clear()
                searchs.addAll(lists)
                adapter?.setNewData(searchs)
                (findViewById(R.id.search_hint) as ImageView).visibility = View.GONE
                (findViewById(R.id.space_recyclerView) as RecyclerView).visibility = View.VISIBLE
            }
        }
    }
}
