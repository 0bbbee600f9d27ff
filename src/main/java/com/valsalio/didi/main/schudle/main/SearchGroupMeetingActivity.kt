/*
 * Searches one group's meetings as the user types, opens a chosen result in a web view, and offers
 * two buttons that start other meeting screens for the same group. initView must read the groupId
 * and groupType extras before anything else, because the search request and both buttons pass them
 * on. Each edit of the search field either queries the server with the trimmed text or, when that
 * text is empty, clears the results and shows the no-data view. Accepted search replies refill the
 * shared lists, which the adapter displays and item clicks index into, so a click resolves against
 * the latest accepted reply.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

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
import com.valsalio.didi.main.schudle.adapter.SearchGroupMeetingAdapter
import com.valsalio.didi.main.schudle.model.MeetingHisBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchGroupMeetingActivity : BaseActivity() {
    private var adapter: SearchGroupMeetingAdapter? = null
    /**
     * Latest trimmed text of the search field; a search reply whose key differs from it is treated
     * as stale.
     */
    private var mSearchText: String? = ""
    /**
     * Cleared and refilled in place by each accepted search and handed to the adapter, so the
     * adapter and the click handler work on the same list object.
     */
    private var lists: ArrayList<Meetings> = ArrayList()
    /**
     * Given to the adapter only as its first, empty data set; nothing in this class fills it.
     */
    var searchs: ArrayList<Meetings> = ArrayList()
    var groupType = ""
    var groupId = ""
    override fun initView() {
        // Missing extras become empty strings, which are still sent with the search and to the
        // started screens.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getStringExtra("groupType") ?: ""
        initToolbar(
                false,
                "历史会议",
                backIconRes()
        )
        findViewById<LinearLayout>(R.id.sss_dddas).visibility = View.VISIBLE

        lists.clear()
        initListView()
    }

    fun initListView() {
        adapter = SearchGroupMeetingAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.space_recyclerView))
        adapter?.setNewData(searchs)
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        adapter!!.setOnItemClickListener { adapter, view, i ->
            if (ViewUtil.fastDoubleClick()) return@setOnItemClickListener
            // The token is fetched first because it goes into the URL: schedule base URL, type 2,
            // that token, the id of the meeting at position i in lists, the sub-company id and the
            // stored access token.
            BusinessTokenHelper.getCommonToken(view.context, 0, object : OnCommonToken {
                override fun onSuccess(info: WorkItemTokenInfo) {
                    val url =
                            ScheduleConfig.scheduleUrl + "&type=2&token=" + info.token + "&id=" + lists[i].meetingId + "&deptId=" + SpUtil.getSubCompanyId() + "&Authorization=" + SpUtil.getAccessToken()
                    val intent = Intent(view.context, MyWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("topbar", 1)
                    intent.putExtra("webViewTitle", "会议详情")
                    view.context.startActivity(intent)
                }
            })
        }

        findViewById<Button>(R.id.btn_fast).setOnClickListener {
            val intent = Intent(this@SearchGroupMeetingActivity, FastMeetingActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupType", groupType)
            startActivity(intent)
        }

        findViewById<QMUIRoundButton>(R.id.btn_yuding).setOnClickListener {
            val intent = Intent(mContext, CreateMeetingActivity::class.java)
            intent.putExtra("postion", 1)
            intent.putExtra("fromType", 4)
            intent.putExtra("groupType", groupType)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Reads the field and trims it, so text of only spaces counts as empty; for example "
            // abc " searches for "abc".
            mSearchText = findViewById<EditText>(R.id.search_edit).text.trim().toString()
            if (mSearchText!!.isNotEmpty()) {
                searchMeeting(mSearchText!!)
                // The adapter gets the key as soon as the request starts, before any reply
                // arrives.
                adapter?.setSearchText(mSearchText)
            } else {
                // Clearing also makes any pending reply stale, because mSearchText is now empty
                // and a search is never started with an empty key.
                lists.clear()
                adapter?.setNewData(lists)
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.VISIBLE
            }
        }
    }

    private fun searchMeeting(key: String) {
        showLoadingDialog()
        val service = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        // Forced non-null, so this throws if no work number is stored.
        val userWorkNumber: String = SpUtil.getUserWorkNumber()!!
        service.searchMeeting(userWorkNumber, groupId, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<MeetingHisBean>() {
                    override fun onSuccess(data: MeetingHisBean?) {
                        // A reply to a query the field no longer holds (typed over or cleared) is
                        // stale: it only takes the loading dialog away.
                        if (key != mSearchText) {
                            dismissLoadingDialog()
                            return
                        }
                        // Only reached for the reply to the current key, so an older reply can
                        // never overwrite newer results.
                        findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.GONE
                        dismissLoadingDialog()
                        lists.clear()
                        // A null reply body throws here; the records replace the previous results
                        // instead of adding to them.
                        lists.addAll(data!!.records)
                        adapter?.setNewData(lists)
                        // An empty result shows the search hint image and hides the list; any
                        // other result does the reverse.
                        if (lists.isEmpty()) {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.space_recyclerView).visibility = View.VISIBLE
                        }
                    }

                    // A failed request only removes the loading dialog, so the previous results
                    // stay on screen.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * BaseActivity uses this layout, which must hold every view id looked up in this class.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_meeting_search
    }
}
