/*
 * Shows a group's current meetings. initView reads groupId and groupType from the intent, wires
 * the toolbar, search and booking buttons to other screens, and builds the list together with a
 * repeating refresh timer. getMyMeeting fetches meetings for the user's work number and group,
 * flattens them into lists, and switches between the empty view and the list. A refresh runs in
 * onResume and on every timer tick, and onDestroy cancels the timer. Tapping an item first obtains
 * a common token, then opens the meeting detail page in a web view.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient1
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.adapter.GroupMeetingAdapter
import com.valsalio.didi.main.schudle.model.GroupMeetingBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class GroupMeetingActivity : BaseActivity() {
    /**
     * Created in initListView, so calls made before that see null and are skipped through ?. .
     */
    private var adapter: GroupMeetingAdapter?=null       //当前会议列表
    var task: TimerTask? = null
    var timer: Timer? = null        //定时器
    /**
     * Holds the flattened meetings from the last successful fetch. searchs is the list first
     * handed to the adapter and later holds filter results.
     */
    var lists =ArrayList<Meetings>()
    var searchs=ArrayList<Meetings>()
    var  groupType=""
    var groupId=""

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_meeting
    }

    override fun initView() {
        // Missing extras become empty strings, so groupId and groupType are never null when passed
        // to the request or to other screens.
        groupId= intent.getStringExtra("groupId")?:""
        groupType= intent.getStringExtra("groupType")?:""
        initToolbar(false, "群会议", backIconRes())
        findViewById<LinearLayout>(R.id.sss_dddas).visibility=View.VISIBLE
        lists.clear()
        findViewById<TextView>(R.id.confirm_text).text="历史会议"
        findViewById<TextView>(R.id.confirm_text).visibility= View.VISIBLE
        findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            var intent= Intent(this,GroupMeetingHisActivity::class.java)
            intent.putExtra("groupId",""+groupId)
            intent.putExtra("groupType",""+groupType)
            startActivity(intent)
        }

        // Clicking the search box opens a separate search screen instead of filtering on this
        // screen.
        findViewById<TextView>(R.id.search_edit).setOnClickListener {
            var intent= Intent(this,SearchGroupMeetingActivity::class.java)
            intent.putExtra("groupId",""+groupId)
            intent.putExtra("groupType",""+groupType)
            startActivity(intent)
        }
        initListView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes each time the screen returns to the foreground, for example after a meeting is
        // booked on another screen.
        getMyMeeting()
    }
    private var mSearchText: String = ""
    // 搜索框文本变化监听器
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The text is trimmed, so input of only spaces counts as empty and brings back the
            // full list.
            mSearchText = findViewById<TextView>(R.id.search_edit).text.trim().toString()

            if (mSearchText.isNotEmpty()){
                searchs.clear()
                for (mCo in lists) {
                    // Case-insensitive substring match on name, and meetings whose name is null
                    // never match. For example, the query "Week" matches "weekly sync".
                    if (mCo.name?.toLowerCase()?.contains(mSearchText.toLowerCase()) == true) {
                        searchs.add(mCo)
                    }
                }

                if (searchs.isNotEmpty()){
                    findViewById<ImageView>(R.id.search_hint).visibility=View.GONE
                    findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.search_hint).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.GONE

                }
                adapter?.setNewData(searchs)
            } else {
                // For an empty query, searchs becomes a copy of lists, so the adapter keeps a list
                // separate from the one getMyMeeting clears.
                searchs.clear()
                searchs.addAll(lists)
                adapter?.setNewData(searchs)
                findViewById<ImageView>(R.id.search_hint).visibility=View.GONE
                findViewById<RecyclerView>(R.id.space_recyclerView).visibility=View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
    fun initListView() {
        adapter=GroupMeetingAdapter()
        adapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.space_recyclerView))
        adapter!!.setNewData(searchs)
        adapter!!.setOnItemClickListener { adapter, view, position ->

            if (ViewUtil.fastDoubleClick()) {
                return@setOnItemClickListener
            }
            // A token is fetched on every tap, and the detail page opens only from onSuccess.
            BusinessTokenHelper.getCommonToken(view.context, 0, object : OnCommonToken {
                override fun onSuccess(info: WorkItemTokenInfo) {

                    val url = ScheduleConfig.scheduleUrl
                    // Appends type=2, the token, the meetingId at the tapped position in lists,
                    // the sub-company id and the access token as query parameters to scheduleUrl.
                    val targetUrl = "$url&type=2&token=${info.token}&id=" + lists[position].meetingId + "&deptId=" + SpUtil.getSubCompanyId()+"&Authorization="+ SpUtil.getAccessToken()
                    var intent = Intent(view.context, MyWebViewActivity::class.java)
                    intent.putExtra("url", targetUrl)
                    intent.putExtra("topbar", 1)
                    intent.putExtra("webViewTitle", "会议详情")

                    view.context.startActivity(intent)
                }
            })
        }
        findViewById<Button>(R.id.btn_fast).setOnClickListener {
            val intent = Intent(this, FastMeetingActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupType", groupType)
            startActivity(intent)
        }
        findViewById<QMUIRoundButton>(R.id.btn_yuding).setOnClickListener {
            val intent = Intent(mContext, CreateMeetingActivity::class.java)
            // The extra key "postion" is used exactly as written, so the receiving screen must
            // read that same spelling.
            intent.putExtra("postion", 1)
            intent.putExtra("fromType", 4)
            intent.putExtra("groupType", groupType)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }
        // The timer is created here, so initListView has to run only once per activity, or a
        // second timer would also poll.
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                getMyMeeting()
                Log.i("MainActivityasdasda", "3213123123")
            }
        }
        // Date() makes the first run immediate, and later runs follow every 60,000 ms. Ticks run
        // on the timer's own thread, while getMyMeeting delivers its results on the main thread.
        timer?.schedule(task, Date(), 2000 * 30) // 立即执行，每60秒一次
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks once the activity is gone, so no request is started for a destroyed
        // screen.
        timer?.cancel()
        task?.cancel()
    }

    // 获取群会议列表
    private fun getMyMeeting() {
        // A new ApiService proxy is created on every refresh.
        val api = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        val workNumber = SpUtil.getUserWorkNumber()
        // The request runs on the io scheduler, and the observer is called on the Android main
        // thread, where views may be touched.
        api.getGroupMeeting(workNumber,groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<GroupMeetingBean>?>() {
                override fun onSuccess(data: ArrayList<GroupMeetingBean>?) {
                    // Cleared before refilling, so repeated refreshes do not duplicate entries.
                    lists.clear()
                    data?.forEach {
                         it.meetings.forEach { myMeetingList ->
                             myMeetingList.sortTime = it.date
                             lists.add(myMeetingList)
                        }
                        adapter?.setNewData(lists)
                    }
                    // iv_queshen is the empty-state view. It shows whenever the fetch yields no
                    // meetings, including when data is null.
                    if (lists.isEmpty()) {
                        findViewById<TextView>(R.id.iv_queshen).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.iv_queshen).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.VISIBLE

                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error only the loading dialog is dismissed, so lists and the visible
                    // views keep the state from the last success.
                    dismissLoadingDialog()
                }
            })
    }
}
