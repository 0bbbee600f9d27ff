/*
 * Lists one group's members from the local message database and lets the user select members and
 * remove them from the group on the server. onResume starts a coroutine that reads the members on
 * the IO dispatcher and then, on the UI thread, refills mList and rebuilds searchList, the list
 * the adapter shows and the click handler indexes into. Typing filters mList into searchList, and
 * tapping a row adds it to or drops it from mSelectList, whose size drives the counter and the
 * remove button's background. Confirming the dialog sends the selected ids and closes the screen
 * without waiting for the server's reply.
 */
package com.valsalio.didi.main.im.groupchat

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.workbench.school.ParamsMap
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.form.FormQuitGroup
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.ConfirmDialog
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_group_chat_friends_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupChatMebRemoveActivity : BaseActivity() {

    private var mAdapter: GroupChatMebAdapter? = null
    private var topNum = 0//有权限的人数

    /**
     * Selected rows are kept by bean, and a second tap removes the same bean again through
     * contains and remove.
     */
    private var mSelectList = ArrayList<GroupMembersBean>()
    /**
     * Holds the rows currently on screen, so a click position is looked up here and never in
     * mList.
     */
    private var searchList = ArrayList<GroupMembersBean>()

    var groupId = ""
    var groupName = ""
    var groupMembers = ArrayList<GroupMembersBean>()
    var authStatus = 1
    var groupType = 1

    var postion = -1
    var mkey = ""

    /**
     * Full member list from the database, used as the source for every search filter.
     */
    private var mList = arrayListOf<GroupMembersBean>()

    private var loadJob: Job? = null

    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    override fun getLayoutResId(): Int = R.layout.activity_group_chat_friends_list

    override fun initView() {
        EventBusUtil.register(this)
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
        authStatus = intent.getIntExtra("type", 3)
        groupType = intent.getIntExtra("groupType", 1)
        intent.getIntExtra("addCheck", 0)

        if (groupType == 0) {
            initToolbar(
                false,
                "选择联系人",
                backIconRes()
            )
        } else {
            initToolbar(
                false,
                "选择联系人",
                backIconRes()
            )
        }


        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(
            theme.obtainStyledAttributes(intArrayOf(R.attr.ic_into_group_white))
                .getResourceId(0, R.mipmap.ic_into_group)
        )
        iv_title_right.visibility = View.GONE

        my_quick_index_bar.visibility = View.GONE
        tv_text.visibility = View.GONE

        listview.setOnItemLongClickListener { _, _, _, _ ->
            true
        }

        // A row with authStatus 1 can never be selected; when this screen was opened with type 2,
        // only rows with authStatus 3 can be selected. For example, with type 2, a row with
        // authStatus 2 is ignored while a row with authStatus 3 toggles.
        listview.setOnItemClickListener { _, _, position, _ ->
            if (searchList[position].authStatus == 1) {
                return@setOnItemClickListener
            } else if (authStatus == 2 && searchList[position].authStatus != 3) {
                return@setOnItemClickListener
            } else {

                if (mSelectList.contains(searchList[position])) {
                    mSelectList.remove(searchList[position])
                } else {
                    mSelectList.add(searchList[position])
                }
                mAdapter?.setSelectData(mSelectList)
                tv_selectnum.text = "" + mSelectList.size
                // An empty selection shows the bt_yichu_1 background and any selection shows
                // bt_yichu, so the button's look follows the count shown beside it.
                if (mSelectList.size == 0) {
                    tv_yichu.setBackgroundResource(R.drawable.bt_yichu_1)
                } else {
                    tv_yichu.setBackgroundResource(R.drawable.bt_yichu)

                }
            }
        }
        //显示信息
        mAdapter = GroupChatMebAdapter(mContext, searchList, topNum, authStatus, groupType)
        listview?.adapter = mAdapter

        ll_xuanzhong.visibility = View.VISIBLE
        // Does nothing while no member is selected, and otherwise asks for confirmation before
        // removing anyone.
        tv_yichu.setOnClickListener {
            if (mSelectList.size > 0) {
                ConfirmDialog.showConfirmDialog(
                    this,
                    "",
                    mContext.resources.getString(R.string.discussion_group_dissolve2),
                    true
                ) { confirm ->
                    if (confirm) {
                        // Only the ids of the selected beans go to the server.
                        val list = arrayListOf<String>()
                        mSelectList.forEach {
                            list.add(it.id)
                        }
                        quitPersonGroup(list)
                        finish()
                    }
                }
            }
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A non-empty key replaces searchList with the members whose nickname, pinyin name or
            // note contains the key, ignoring case; an empty key is handled in afterTextChanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val key = s.toString().trim()
                if (key.isNotEmpty()) {
                    searchList.clear()
                    for (bean in mList) {
                        if (bean.nickName?.toLowerCase(Locale.getDefault())
                                ?.contains(key.toLowerCase()) == true || bean.pinyinName?.toLowerCase(Locale.getDefault())
                                ?.contains(key.toLowerCase()) == true || bean.memberNotes?.toLowerCase(Locale.getDefault())
                                ?.contains(key.toLowerCase()) == true
                        ) {
                            searchList.add(bean)
                        }
                    }
                    mAdapter?.setData(searchList)
                    if (searchList.size == 0) {
                        search_hint.visibility = View.VISIBLE
                    } else {
                        search_hint.visibility = View.GONE
                    }
                } else {
                    search_hint.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The trimmed key is kept in mkey so that a later reload from the database applies
                // the same filter again.
                mkey = et_search.text.toString().trim()
                if (mkey.isEmpty()) {
                    // Clearing the search brings back every member and hides the no-data text.
                    searchList.clear()
                    searchList.addAll(mList)
                    mAdapter?.setData(searchList)
                    tv_no_search_data.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 从数据库加载群成员信息
     */
    fun loadGroupMember(groupId: String) {
        // This is called on the IO dispatcher from onResume. mList is refilled and the view
        // updated on the UI thread.
        val list = messageDBDao.getGroupMebers(groupId, Int.MAX_VALUE)

        // The list and the views are only changed on the main thread, and the isDestroyed check
        // stops a late database result from touching a screen that is already gone.
        runOnUiThread {
            if (isDestroyed) return@runOnUiThread
            mList.clear()
            list?.let {
                mList.addAll(it)
            }
            loadGroupMemberOnView()
        }
    }

    /**
     * 加载群成员信息到界面上
     */
    private fun loadGroupMemberOnView() {
        // Rebuilds searchList from mList, using mkey when a search is active, so a reload keeps
        // the current filter.
        setPinYin(mList)
        searchList.clear()
        // Each reload drops the current selection, so coming back to this screen starts with
        // nothing selected and a counter of 0.
        mSelectList.clear()
        if (StringUtil.isNotEmptyOrNull(mkey)) {
            for (bean in mList) {
                if (bean.nickName?.toLowerCase(Locale.getDefault())
                        ?.contains(mkey.toLowerCase()) == true || bean.pinyinName?.toLowerCase(Locale.getDefault())
                        ?.contains(mkey.toLowerCase()) == true || bean.memberNotes?.toLowerCase(Locale.getDefault())
                        ?.contains(mkey.toLowerCase()) == true
                ) {
                    searchList.add(bean)
                }
            }
        } else {
            searchList.addAll(mList)
        }

        // The hint shows whenever nothing matches, including when the group has no members at all.
        if (searchList.size == 0) {
            search_hint.visibility = View.VISIBLE
        } else {
            search_hint.visibility = View.GONE

        }

        tv_selectnum.text = "" + mSelectList.size
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置拼音名称
     */
    private fun setPinYin(list: ArrayList<GroupMembersBean>) {
        // Each member is sorted by its pinyin name when it has one and by its nickname otherwise.
        for (bean in list) {
            if (!TextUtils.isEmpty(bean.pinyinName)) {
                bean.setPinYin(bean.pinyinName)
            } else {
                bean.setPinYin(bean.nickName)
            }
        }
    }

    /**
     * 拆分创建者和管理员
     */
    private fun compareList(list: ArrayList<GroupMembersBean>): ArrayList<GroupMembersBean> {
        // Puts members with authStatus 1 first, then those with authStatus 2 in their original
        // order, then everyone else. For example, statuses [3, 2, 1] become [1, 2, 3], and topNum
        // becomes 2.
        var listTotal = ArrayList<GroupMembersBean>()
        var adminList = ArrayList<GroupMembersBean>()
        var memberList = ArrayList<GroupMembersBean>()
        val size = list.size
        for (i in 0 until size) {
            if (list[i].authStatus == 1) {
                adminList.add(0, list[i])
            } else if (list[i].authStatus == 2) {
                adminList.add(list[i])
            } else {
                memberList.add(list[i])
            }
        }
        listTotal.addAll(adminList)
        listTotal.addAll(memberList)
        topNum = adminList.size
        mAdapter?.setIndex(topNum)
        return listTotal
    }

    /**
     * 将选中成员移出群聊
     */
    private fun quitPersonGroup(ids: ArrayList<String>) {
        // The loading dialog stays up until the request either succeeds or fails, and it is
        // dismissed in both cases.
        showLoadingDialog()
        val iServer = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // The request body is the JSON of FormQuitGroup built from the selected ids and this
        // group's id.
        val body =
            ParamsMap.paramsToRequestBodyJson(Gson().toJson(FormQuitGroup(ids, groupId)))
        iServer.quitPersonsGroup(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(groupId)) {
            // Each resume starts a new load and overwrites loadJob, so onDestroy only cancels the
            // most recent load.
            loadJob = GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadGroupMember(groupId)
                }
            }

        }
    }

    /**
     * Unregisters from the event bus that initView registered with, and cancels any member load
     * that is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        loadJob?.cancel()
    }
}
