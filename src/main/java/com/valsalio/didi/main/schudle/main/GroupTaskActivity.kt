/*
 * Shows the tasks fetched for one source id, filters them by name as the user types, opens a
 * task's details on tap and can open task creation or the main screen. getMyMeeting loads a
 * GroupTaskBean off the main thread and, on the main thread, copies its handleTaskYourselfList
 * into lists. It then runs the text watcher again, which rebuilds searchs from lists and the
 * current search text and hands searchs to the adapter. lists (the full fetched set) and searchs
 * (what is displayed after filtering) are the shared state. The list is refetched on every resume
 * and every 60 seconds by a Timer, which onDestroy cancels.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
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
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.schudle.adapter.GroupTaskAdapter
import com.valsalio.didi.main.schudle.model.GroupTaskBean
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.utils.helper.HttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class GroupTaskActivity : BaseActivity() {
    private var adapter: GroupTaskAdapter? = null
    /**
     * Only the value 1 makes initView read targetId, targetType and sourceName; any other value
     * leaves sourceId as "" and sourceName as "".
     */
    var source = 0
    /**
     * Holds the targetType extra (default 1) only so the fab can pass it on to CreateTaskActivity.
     */
    var sourceToChatFlag = 0
    /**
     * Created together with timer in initListView and cancelled in onDestroy.
     */
    var task: TimerTask? = null
    var timer: Timer? = null
    /**
     * Full result of the last successful fetch; the search filter always reads from here, never
     * from searchs.
     */
    private val lists: ArrayList<MyTaskBean> =
        ArrayList()
    /**
     * Rebuilt by the text watcher as the matching subset of lists, or all of lists when the search
     * text is blank.
     */
    var searchs =
        ArrayList<MyTaskBean>()
    var groupType = ""
    var sourceName = ""
    /**
     * Request key for getGroupTaskBySourceId; stays "" unless the activity was started with source
     * 1.
     */
    var sourceId = ""
    var createTaskToChatFlag = 1

    override fun initView() {
        this.initToolbar(false, "任务", backIconRes())
        this.source = getIntent().getIntExtra("source", 0)
        if (this.source == 1) {
            this.sourceId = getIntent().getStringExtra("targetId") ?: ""
            this.sourceToChatFlag = getIntent().getIntExtra("targetType", 1)
            this.sourceName = getIntent().getStringExtra("sourceName") ?: ""
        }
        this.findViewById<LinearLayout>(R.id.sss_dddas).setVisibility(View.VISIBLE)
        this.lists.clear()
        this.findViewById<TextView>(R.id.confirm_text).setText("查看更多")
        this.findViewById<TextView>(R.id.confirm_text).setVisibility(View.VISIBLE)
        // Clears the existing task stack so MainActivity starts as its new root, tells it which
        // fragment to show through jumpFragment 4, and closes this screen.
        this.findViewById<TextView>(R.id.confirm_text).setOnClickListener(View.OnClickListener { view: View? ->
            val intent = Intent(this.mContext, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("jumpFragment", 4)
            this.startActivity(intent)
            this.finish()
        })
        // Forwards the same target extras to CreateTaskActivity with source 1; the new task
        // appears on return because onResume refetches.
        this.findViewById<ImageView>(R.id.fab).setOnClickListener(View.OnClickListener { view: View? ->
            val intent = Intent()
            intent.setClass(this, CreateTaskActivity::class.java)
            intent.putExtra("targetId", "" + this.sourceId)
            intent.putExtra("targetType", this.sourceToChatFlag)
            intent.putExtra("sourceName", this.sourceName)
            intent.putExtra("source", 1)
            this.startActivity(intent)
        })
        this.initListView()
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the screen returns to the front, for example after creating a task.
        this.getMyMeeting()
    }

    /**
     * Binds the adapter, starts it on searchs (empty until the first fetch), attaches the search
     * watcher and click handler, then starts the periodic refresh.
     */
    fun initListView() {
        this.adapter =
            GroupTaskAdapter()
        if (this.adapter != null) {
            this.adapter!!.bindToRecyclerView(
                this.findViewById<RecyclerView>(
                    R.id.space_recyclerView
                )
            )
        }
        if (this.adapter != null) {
            this.adapter!!.setNewData(this.searchs)
        }
        this.findViewById<EditText>(R.id.search_edit).addTextChangedListener(this.textWatcher)
        this.adapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            if (ViewUtil.fastDoubleClick()) {
                return@OnItemClickListener
            }
            // The shown list may be the filtered one, so take the clicked item from the adapter
            val bean = adapter?.getItem(i) as? MyTaskBean ?: return@OnItemClickListener
            HttpHelper.toTaskDetailforToken(this, bean.id)
        })
        this.timer = Timer()
        this.task = object : TimerTask() {
            // Runs on the Timer's own thread; getMyMeeting only starts the request there, and its
            // result is handled on the main thread.
            override fun run() {
                this@GroupTaskActivity.getMyMeeting()
            }
        }
        if (this.timer != null) {
            // The first run is due at once (Date() is now), then repeats every 60000 ms, that is
            // every 60 seconds.
            this.timer!!.schedule(this.task, Date(), 60000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here ends the periodic fetches once the activity is destroyed.
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        if (this.task != null) {
            this.task!!.cancel()
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        // Trims the text, then matches case-insensitively in the default locale: with " Re "
        // typed, the search is "re", and a task named "Report" is kept because "report" contains
        // "re"; tasks with a null name are skipped.
        override fun afterTextChanged(editable: Editable) {
            mSearchText =
                this@GroupTaskActivity.findViewById<EditText>(R.id.search_edit).text.trim()
                    .toString()
            if (mSearchText.length > 0) {
                searchs.clear()
                for (bean in lists) {
                    if (bean.name != null && bean.name.lowercase(Locale.getDefault())
                            .contains(mSearchText.lowercase(Locale.getDefault()))
                    ) {
                        searchs.add(bean)
                    }
                }
                // No match shows the search_hint image in place of the list.
                if (!searchs.isEmpty()) {
                    this@GroupTaskActivity.findViewById<ImageView>(R.id.search_hint)
                        .setVisibility(View.GONE)
                    this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                        .setVisibility(View.VISIBLE)
                } else {
                    this@GroupTaskActivity.findViewById<ImageView>(R.id.search_hint)
                        .setVisibility(View.VISIBLE)
                    this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                        .setVisibility(View.GONE)
                }
                if (adapter != null) {
                    adapter!!.setNewData(searchs)
                }
            } else {
                // Blank text restores every fetched task to the display.
                searchs.clear()
                searchs.addAll(lists)
                if (adapter != null) {
                    adapter!!.setNewData(searchs)
                }
                this@GroupTaskActivity.findViewById<ImageView>(R.id.search_hint)
                    .setVisibility(View.GONE)
                this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                    .setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Last trimmed search text, rewritten by every afterTextChanged call.
     */
    private var mSearchText = ""
    /**
     * Requests the tasks for sourceId on the io scheduler and handles the response on the main
     * thread.
     */
    private fun getMyMeeting() {
        RetrofitClient1
            .get()
            .retrofit
            .create(ApiService::class.java)
            .getGroupTaskBySourceId(sourceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GroupTaskBean>() {
                override fun onSuccess(data: GroupTaskBean?) {
                    // A null response or a null task list shows the iv_queshen empty view and
                    // leaves lists unchanged from the previous fetch.
                    if (data == null) {
                        this@GroupTaskActivity.findViewById<TextView>(R.id.iv_queshen)
                            .setVisibility(View.VISIBLE)
                        this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                            .setVisibility(View.GONE)
                        return
                    }
                    if (data.handleTaskYourselfList == null) {
                        this@GroupTaskActivity.findViewById<TextView>(R.id.iv_queshen)
                            .setVisibility(View.VISIBLE)
                        this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                            .setVisibility(View.GONE)
                        return
                    }
                    // Replaces the old tasks rather than appending, so repeated timer fetches
                    // don't duplicate entries.
                    lists.clear()
                    lists.addAll(data.handleTaskYourselfList)
                    if (adapter != null) {
                        // After each fetch the adapter shows lists; when there are tasks, the
                        // current search_edit filter is applied again below.
                        adapter!!.setNewData(lists)
                    }
                    // An empty result shows the empty view and skips the filter, so searchs keeps
                    // whatever the last filter put in it.
                    if (lists.isEmpty()) {
                        this@GroupTaskActivity.findViewById<TextView>(R.id.iv_queshen)
                            .setVisibility(View.VISIBLE)
                        this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                            .setVisibility(View.GONE)
                    } else {
                        this@GroupTaskActivity.findViewById<TextView>(R.id.iv_queshen)
                            .setVisibility(View.GONE)
                        this@GroupTaskActivity.findViewById<RecyclerView>(R.id.space_recyclerView)
                            .setVisibility(View.VISIBLE)
                        // Runs the filter again with the box's current text, so a refresh keeps
                        // the user's search; with a blank box, searchs becomes a full copy of
                        // lists.
                        textWatcher.afterTextChanged(
                            this@GroupTaskActivity.findViewById<EditText>(R.id.search_edit).text
                        )
                    }
                }

                // Only the loading dialog is dismissed on failure; lists, the adapter data and
                // view visibility stay as they were.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@GroupTaskActivity.dismissLoadingDialog()
                }
            })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_task
    }
}
