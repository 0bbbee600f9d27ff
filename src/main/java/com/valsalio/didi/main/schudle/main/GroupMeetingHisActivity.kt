/*
 * Shows a group's past meetings as a list, loaded once when the screen opens, using the stored
 * work number and the group id from the launching intent. initView reads the intent extras and
 * then calls initListView, which binds the adapter, starts the request and sets the click
 * handlers. The request's success callback refills lists and gives it to the adapter. Tapping a
 * row gets a common token and opens that meeting in a web page. The search field and the two
 * buttons open other screens, passing on groupId and groupType.
 */
package com.valsalio.didi.main.schudle.main

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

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
import com.valsalio.didi.main.schudle.adapter.GroupMeetingHisAdapter
import com.valsalio.didi.main.schudle.model.MeetingHisBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_meeting_his.*

import java.util.ArrayList

//群组历史会议列表
class GroupMeetingHisActivity:BaseActivity() {
    private var adapter: GroupMeetingHisAdapter? = null
    var lists= ArrayList<Meetings>()
    var searchs = ArrayList<Meetings>()
    var groupType = ""
    var groupId = ""
    private var mSearchText = ""
    override fun initView() {
        // A missing extra becomes an empty string, so groupId and groupType are never null when
        // passed to other screens or to the request.
        groupId = intent.getStringExtra("groupId")?:""
        groupType = intent.getStringExtra("groupType")?:""

        initToolbar(false, "历史会议", backIconRes())
        sss_dddas.visibility = View.VISIBLE
        lists.clear()
        initListView()
    }

    fun initListView(){
        adapter = GroupMeetingHisAdapter()
        adapter?.bindToRecyclerView(space_recyclerView)
        // The adapter starts on the empty searchs list and is switched to lists once the request
        // succeeds.
        adapter?.setNewData(searchs)
        getMyMeeting()


//        点击搜索框跳转搜索页
        search_edit.setOnClickListener {
            // Clicking the search field opens a separate search screen. Each value is prefixed
            // with "" so it is put in the intent as a String.
            var mIntent = Intent(this, SearchGroupMeetingActivity::class.java)
            mIntent.putExtra("groupId","" + groupId)
            mIntent.putExtra("groupType","" + groupType)
            startActivity(mIntent)
        }


        adapter!!.setOnItemClickListener { adapter, view, i ->
            if (ViewUtil.fastDoubleClick()){
                return@setOnItemClickListener
            }
            BusinessTokenHelper.getCommonToken(view.context, 0, object : OnCommonToken {
                override fun onSuccess(info: WorkItemTokenInfo) {
                    // Adds query parameters to the schedule URL: type=2, the token from the
                    // callback, the meetingId at the tapped position, the stored sub-company id
                    // and the access token. After loading, the adapter shows lists itself, so
                    // position i indexes lists.
                    val newsss = ScheduleConfig.getScheduleUrl() + "&type=2" +
                            "&token=" + info.token+ "&id="+lists[i].meetingId+ "&deptId=" + SpUtil.getSubCompanyId() +
                            "&Authorization=" + SpUtil.getAccessToken()
                    val intent =
                        Intent(view.context, MyWebViewActivity::class.java)
                    intent.putExtra("url", newsss)
                    intent.putExtra("topbar", 1)
                    intent.putExtra("webViewTitle", "会议详情")
                    view.context.startActivity(intent)
                }
            })

        }

        btn_fast.setOnClickListener {
            // Opens the quick-meeting screen for the same group.
            var intent =  Intent(this, FastMeetingActivity::class.java)
            intent.putExtra("groupId",groupId)
            intent.putExtra("groupType",groupType)
            startActivity(intent)
        }

        btn_yuding.setOnClickListener {
            // Opens the create-meeting screen with the fixed postion 1 and fromType 4, plus this
            // group's type and id.
            val intent =  Intent(mContext, CreateMeetingActivity::class.java)
            intent.putExtra("postion",1)
            intent.putExtra("fromType",4)
            intent.putExtra("groupType",groupType)
            intent.putExtra("groupId",groupId)
            startActivity(intent)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            var newss = search_edit.text.trim().toString()
            //只监听文字是否有变化
            mSearchText = newss

            if (mSearchText.isNotEmpty()) {

                searchs.clear()
                for (list in lists) {
                    if (list.name != null && list.name!!.toLowerCase().contains(mSearchText.toLowerCase())) {
                        searchs.add(list)}
                }
                //刷新适配器，跟新列表
                if (searchs.isNotEmpty()){
                    search_hint.visibility = View.GONE
                    space_recyclerView.visibility= View.VISIBLE
                }else {
                    search_hint.visibility = View.VISIBLE
                    space_recyclerView.visibility= View.GONE
                }
                adapter?.setNewData(searchs)
            }else {
                searchs.clear()
                searchs.addAll(lists)
                adapter?.setNewData(searchs)
                search_hint.visibility = View.GONE
                space_recyclerView.visibility= View.VISIBLE
            }
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private fun getMyMeeting(){
        // The dialog is closed in both onSuccess and onError, so it does not stay open whichever
        // way the request ends.
        showLoadingDialog()
        val apiService = RetrofitClient1.get().retrofit.create(ApiService::class.java)
        val   loginName = SpUtil.getUserWorkNumber()

        // The request runs on the io scheduler, and results come back on the main thread, so the
        // callbacks can touch views.
        apiService.getGroupMeetingHis( loginName,groupId )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object  :BaseObserver<MeetingHisBean>(){
                override fun onSuccess(data: MeetingHisBean?) {
                    dismissLoadingDialog()
                    // Clearing before adding means a repeated load replaces the rows instead of
                    // appending to them.
                    lists.clear()
                    lists.addAll(data!!.records)
                    adapter?.setNewData(lists)
                    // With no records, the iv_queshen placeholder is shown and the list is hidden.
                    // Otherwise the list is shown and the placeholder is hidden.
                    if (lists.isEmpty()){
                        iv_queshen.visibility = View.VISIBLE
                        space_recyclerView.visibility = View.GONE
                    }else {
                        iv_queshen.visibility = View.GONE
                        space_recyclerView.visibility = View.VISIBLE
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base handling runs, only the dialog is closed. lists and the views
                    // keep whatever they showed before.
                    dismissLoadingDialog()
                }
            })
    }

    override fun getLayoutResId(): Int = R.layout.activity_group_meeting_his
}
