/*
 * Lets the user pick one group or discussion chat to add the bot named by the botId extra to. Each
 * edit of the search box re-queries the local message database by name, drops chats the bot's
 * stored records already list, marks rows found in mAddList, and hands both result lists to
 * RelaySearchChatAdapter, which was built on these same list instances. Tapping a row makes that
 * chat the only entry of mAddList and opens a confirm dialog. Confirming posts botAdd, and the
 * screen closes once a non-null response arrives.
 */
package com.valsalio.didi.main.im.webhook

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView.OnItemClickListener

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.BotDetailDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.main.contact.RelaySearchChatAdapter
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.ToAddBotDialogUtils
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_relay_search_bot.*

/**
 * 搜索群组并将机器人添加到所选群组
 */
class RelaySearchBotActivity : BaseActivity() {
    // Lists the adapter reads; selectFromDbByName refills them in place, so the references given
    // to RelaySearchChatAdapter stay valid.
    private val mGroupList = ArrayList<GroupChatListBean.ChatListBean>()
    private val mGroupDiscussList = ArrayList<GroupChatListBean.ChatListBean>()
    private var searchGroupLists = ArrayList<GroupChatListBean.ChatListBean>()
    private var searchGroupDicussLists = ArrayList<GroupChatListBean.ChatListBean>()
    private var mAdapter: RelaySearchChatAdapter? = null
    // Chats chosen for the dialog; the item click clears it first, so it holds one entry at most.
    private var mAddList = ArrayList<AddFriendGroupBean>()
    private var messageViewModel: MessageViewModel? = null
    private val messageDBDao = MessageDBDao()
    var botId: String = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_relay_search_bot
    }

    override fun initView() {
        initToolbar(
            false,
            R.string.select_string,
            backIconRes()
        )
        // A missing extra leaves botId empty, and it is still sent to getBotsById and botAdd.
        botId = intent.getStringExtra("botId") ?: ""
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The listener is attached before mAdapter is built further down, so for any text
            // event before then the ?. calls do nothing and only the lists change.
            override fun afterTextChanged(s: Editable) {
                delete_img.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                // Trimming means a key of only spaces takes the empty branch and clears the
                // results, while the clear icon above still shows.
                val key = s.toString().trim()
                if (key.isNotEmpty()) {
                    searchGroupLists.clear()
                    mAdapter?.setSearchText(key)
                    searchGroupDicussLists.clear()
                    selectFromDbByName(key)
                    // The no-result label is set only in this branch, so clearing the box leaves
                    // it as the last search set it.
                    if (searchGroupLists.size == 0 && searchGroupDicussLists.size == 0) {
                        tv_no_search_result.visibility = View.VISIBLE
                    } else {
                        tv_no_search_result.visibility = View.GONE
                    }
                    // Marks rows whose id equals a groupId in mAddList, so a chat chosen earlier
                    // shows as selected again after re-searching.
                    parseCheck(searchGroupDicussLists)
                    parseCheck(searchGroupLists)
                    mAdapter?.setGroupDiscussData(searchGroupDicussLists)
                    mAdapter?.setGroupData(searchGroupLists)
                } else {
                    searchGroupLists.clear()
                    searchGroupDicussLists.clear()
                    mAdapter?.setGroupData(searchGroupLists)
                    mAdapter?.setGroupDiscussData(searchGroupDicussLists)
                }
            }

        })

        MyAppUtil.showSoftInputFromWindow(this, et_search)
        listview.onItemClickListener =
            OnItemClickListener { _, _, i, _ ->
                mAddList.clear()
                et_search.clearFocus()
                hideInputMethod()
                if (i >= 0) {
                    mAdapter?.getItem(i)?.run {
                        mAddList.add(
                            AddFriendGroupBean("", id, groupAvatar, groupName, "", "").setGroupType(groupType)
                        )
                    }

                    // The string the dialog returns is sent to botAdd as the group id, not the
                    // row's id.
                    ToAddBotDialogUtils.showForwardDialog(mContext, mAddList) { msg, isOk ->
                        if (isOk) {
                            botAdd(botId, msg)
                        }
                    }
                }
            }
        delete_img.setOnClickListener(View.OnClickListener { et_search.setText("") })
        val emptyList = ArrayList<FriendsLsitBean.RowsBean>()
        mAdapter = RelaySearchChatAdapter(
            mContext,
            searchGroupLists,
            searchGroupDicussLists,
            emptyList,
            1
        )
        listview?.adapter = mAdapter
        messageViewModel = ViewModelProvider(this).get(
            MessageViewModel::class.java
        )
    }

    private fun parseCheck2(list: java.util.ArrayList<FriendsLsitBean.RowsBean>) {
        for (bean in list) {
            for (bean1 in mAddList) {
                if (bean.friendId == bean1.userId) {
                    bean.isSelect = true
                }
            }

        }
    }

    /**
     * 标记已选中的群组
     */
    private fun parseCheck(list: java.util.ArrayList<GroupChatListBean.ChatListBean>) {
        for (bean in list) {
            for (bean1 in mAddList) {
                if (bean.id == bean1.groupId) {
                    bean.isSelect = true
                }
            }

        }
    }

    /**
     * 模糊查询聊天室，排除机器人已加入的群
     */
    private fun selectFromDbByName(key: String) {
        // Groups and discussions come from two queries and are filtered the same way below.
        val groups = messageDBDao.selectGroupByName(key)
        val discuss = messageDBDao.selectDiscussByName(key)
        searchGroupLists.clear()
        searchGroupDicussLists.clear()

        // All records stored for this bot, read once per search; a chat is dropped if any record's
        // groupId, turned into a string, equals the chat's ids.
        val botIdAll=MessageDBDao().getBotsById(botId)
        groups?.forEach { m ->
            val filterGroup = mutableListOf<BotDetailDB>().apply {
                for (i in botIdAll) {
                    if (m.ids == "${i.groupId}") {
                        add(i)
                    }
                }
            }
            // Example: if botIdAll holds a record with groupId 42, a group whose ids is "42" gets
            // a non-empty filterGroup and is skipped.
            if (filterGroup.isEmpty()){
                searchGroupLists.add(GroupChatListBean.ChatListBean().apply {
                    id = m.ids
                    groupName = m.groupName
                    groupStatus = m.groupStatus
                    groupAvatar = m.groupAvatar
                    groupCode = m.groupCode
                    groupType = m.groupType
                    groupTab = m.groupTab
                    // Member count and auth status take one database call each for every group
                    // kept.
                    people = messageDBDao.getGroupMemberCount(id).toString()
                    tag = messageDBDao.getGroupAuthStatus(id)
                })

            }

        }
        //群聊
        discuss?.forEach { m ->
            val filterGroup = mutableListOf<BotDetailDB>().apply {
                for (i in botIdAll) {
                    if (m.ids == "${i.groupId}") {
                        add(i)
                    }
                }
            }
            if (filterGroup.isEmpty()){
                searchGroupDicussLists.add(GroupChatListBean.ChatListBean().apply {
                    id = m.ids
                    groupName = m.groupName
                    groupStatus = m.groupStatus
                    groupAvatar = m.groupAvatar
                    groupCode = m.groupCode
                    groupType = m.groupType
                    groupTab = m.groupTab
                    people = messageDBDao.getGroupMemberCount(id).toString()
                    tag = messageDBDao.getGroupAuthStatus(id)
                })

            }

        }

    }

    // Posts botId and groupId as a form map. The request runs on the IO scheduler and its result
    // is handled on the main thread.
    fun botAdd(id: String, groupId: String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["botId"] = "" + id
        map["groupId"] = "" + groupId
        RetrofitClientTask.get().retrofit.create(ApiService::class.java).botAdd(map)
            .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(t: Any?) {
                    dismissLoadingDialog()
                    // The loading dialog is dismissed either way, but the success toast and finish
                    // happen only when the response body is non-null; a null body leaves the
                    // screen open.
                    t?.run {
                        ToastUtil.showToast("添加成功")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
