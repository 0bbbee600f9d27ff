/*
 * Runs a global search screen. Each edit to the search box queries local groups, discussion
 * groups, friends and stored chat messages, then passes the results to one NewSearchAdapter that
 * fills a ListView. Each category keeps two lists: a full result list such as mGroupList or
 * globals, and a displayed list such as searchGroupLists or searchGlobals. The displayed list
 * holds at most maxSize rows plus a trailing marker row tagged -1 (collapsed) or -2 (expanded).
 * The adapter callback swaps the displayed lists between these states and calls refreshData.
 * Opening a result writes search history, and onResume reloads that history into two
 * RecyclerViews.
 */
package com.valsalio.didi.main.contact

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.GlobalSessionKeyBD
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.contact.adapter.FlexboxLayoutManagerCustom
import com.valsalio.didi.main.contact.adapter.NewSearchAdapter
import com.valsalio.didi.main.contact.adapter.SearchHisAdapter
import com.valsalio.didi.main.contact.adapter.SearchTipsAdapter
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.record.ConversationRecordActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GlobalSession
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.NewGlobalSearchModel
import com.valsalio.didi.utils.DbListUtil
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.KeyboardUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.helper.GlobalSearchHelper
import com.valsalio.didi.view.ConfirmDialog
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 全局搜索
 */
class NewSearchFriendActivity : BaseActivity() {

    /**
     * Receives the displayed lists at construction and again through setters in refreshData. This
     * class sets its showMore* fields to 0 (no toggle row), 1 (collapsed) or 2 (expanded) for each
     * category.
     */
    private var mAdapter: NewSearchAdapter? = null
    /**
     * Friend rows currently shown. With 4 or fewer matches it holds all of them. Otherwise it
     * holds the first maxSize matches plus a marker, or all matches plus a marker.
     */
    private val searchFriendsLists = ArrayList<ContactFriendsDB>()
    private val searchGroupLists = ArrayList<GroupChatListBean.ChatListBean>()
    private val searchGroupDicussLists = ArrayList<GroupChatListBean.ChatListBean>()
    private val searchFriendsLists1 = ArrayList<ContactFriendsDB>()
    private val searchFriendsLists2 = ArrayList<ContactFriendsDB>()
    private val searchGlobals = ArrayList<NewGlobalSearchModel>()
    /**
     * Full friend result of the latest query. The expand and collapse handlers rebuild
     * searchFriendsLists from it. It is cleared on every text change.
     */
    private val mFriendsList = ArrayList<ContactFriendsDB>()
    private val mGroupList = ArrayList<GroupChatListBean.ChatListBean>()
    private val mGroupDiscussList = ArrayList<GroupChatListBean.ChatListBean>()
    private val mFriendsList1 = ArrayList<ContactFriendsDB>()
    private val mFriendsList2 = ArrayList<ContactFriendsDB>()
    /**
     * Full global message result of the latest query; searchGlobals is rebuilt from it when
     * toggling.
     */
    private val globals = ArrayList<NewGlobalSearchModel>()

    var searchTipsAdapter: SearchTipsAdapter? = null
    var adapter: SearchHisAdapter? = null

    override fun getLayoutResId() = R.layout.activity_new_search_contact_layout

    override fun initData() {
    }

    /**
     * Created on first use; shared by the search queries, the history writes and the history
     * reads.
     */
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    /**
     * The adapter is created and given the same list instances that afterTextChanged later mutates
     * in place, so refreshData only has to pass them on and notify.
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view)).navigationBarColor(R.color.color_F7F7F7).init()
        findViewById<TextView>(R.id.search_cancel).setOnClickListener { finish() }
        mAdapter = NewSearchAdapter(this, searchGroupLists, searchGroupDicussLists, searchFriendsLists, searchGlobals)
        findViewById<ListView>(R.id.listview).adapter = mAdapter
        // Attaching the watcher after mAdapter exists lets afterTextChanged set the adapter's
        // showMore* flags.
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        MyAppUtil.showSoftInputFromWindow(this, findViewById(R.id.search_edit))
        mAdapter?.setOnClickCallBack(mAdapterClickCallBack)
    }

    /**
     * Last trimmed query. It is written by afterTextChanged and by a history-tip click. It is read
     * by refreshData, saveHis and the FindGlobalActivity extra.
     */
    private var mSearchText = ""

    private val mAdapterClickCallBack = object : NewSearchAdapter.onClickCallBack {
        override fun onClickGroupByServer() {
        }

        // Chooses by the adapter flag rather than by list size. When the flag is 1 it expands to
        // all of mFriendsList with a -2 marker and sets 2. Otherwise it collapses to the first
        // maxSize with a -1 marker and sets 1. With 7 matches that gives 5 rows collapsed and 8
        // rows expanded.
        override fun onClickFriendByServer() {
            if (mAdapter?.showMoreFriend == 1) {
                mAdapter?.showMoreFriend = 2
                searchFriendsLists.clear()
                searchFriendsLists.addAll(mFriendsList)
                // The marker has userType -2 and pingyinName "-1", which set it apart from real
                // friend rows.
                searchFriendsLists.add(ContactFriendsDB().apply { userType = -2 ;pingyinName="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreFriend = 1
                val searchFriends = mFriendsList.subList(0, maxSize)
                searchFriendsLists.clear()
                searchFriendsLists.addAll(searchFriends)
                searchFriendsLists.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1"})
                refreshData()
            }
        }

        override fun onClickFriend(friend: ContactFriendsDB) {
            // The conversation title uses the friend's notes when present and falls back to the
            // nickname.
            startActivity(ConversationActivity.buildConversationIntent(this@NewSearchFriendActivity, Conversation.ConversationType.Single, if (TextUtils.isEmpty(friend.friendNotes)) {
                friend.friendNickName
            } else {
                friend.friendNotes
            }, friend.friendId.toLong(), friend.friendHeadImg))
            // Records the current query and this friend's id as history after the chat is opened.
            saveHis(friend.friendId )
        }

        // Opens a group chat with the group's type passed along, then records the query and the
        // group id.
        override fun onClickGroup(group: GroupChatListBean.ChatListBean) {
            startActivity(ConversationActivity.buildConversationIntent(this@NewSearchFriendActivity, Conversation.ConversationType.Group, group.groupName, group.id.toLong(), group.groupAvatar,
                group.groupType))
            saveHis(group.id)
        }

        // Discussion groups open as Group conversations in the same way as groups; only the
        // adapter row differs.
        override fun onClickDiscussion(group: GroupChatListBean.ChatListBean) {
            startActivity(ConversationActivity.buildConversationIntent(this@NewSearchFriendActivity, Conversation.ConversationType.Group, group.groupName, group.id.toLong(), group.groupAvatar,
                group.groupType))
            saveHis(group.id)
        }

        // An empty groupType marks a single chat. Such a result is refused with a toast when
        // ChatManager has no friend info for the session, or when that info has t == 4 and status
        // == 0. After that, count decides whether to jump straight to one message or to list all
        // matches for the session.
        override fun onClickGlobal(globalSearchModel: NewGlobalSearchModel?) {
            if (StringUtil.isEmptyOrNull(globalSearchModel?.groupType)) {

                val friendsLsitBean = ChatManager.Instance().getFriendInfo(globalSearchModel?.session_id)

                if (null == friendsLsitBean) {
                    ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                    return
                } else {
                    if (friendsLsitBean.t == 4 && friendsLsitBean.status == 0) {
                        ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                        return
                    }
                }
            }
            // A count of 1 means the session has one matching message. That message is looked up
            // by req_id in ChatHistoryTable and the record screen opens at it.
            if (globalSearchModel != null && globalSearchModel.count == 1) {
                val msg = ChatHistoryTable.getInstance(MainApp.context)
                        .findMessageByReqId(globalSearchModel.session_id!!.toLong(), globalSearchModel.req_id)
                // Without a target id no screen opens and no history is written.
                if (msg?.response?.targetId == null) {
                    ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                    return
                }

                if (StringUtil.isEmptyOrNull(globalSearchModel.groupType)) {
                    // The target id, messageId and msgOrder come from the stored message, so the
                    // record screen opens positioned at that message.
                    startActivity(ConversationRecordActivity.buildConversationIntentNew(this@NewSearchFriendActivity, Conversation(Conversation.ConversationType.Single, "", msg?.response?.targetId!!, ""), "-1", msg!!.messageId, msg.msgOrder))
                    messageDBDao.saveGlobalSessionIDBD(globalSearchModel.session_id!!)
                } else {
                    startActivity(ConversationRecordActivity.buildConversationIntentNew(this@NewSearchFriendActivity, Conversation(Conversation.ConversationType.Group, "", msg?.response?.targetId!!, ""), "-1", msg!!.messageId, msg.msgOrder))
                    messageDBDao.saveGlobalSessionIDBD(globalSearchModel.session_id!!)
                }
                // Records the query and the session id; saveHis writes the session id through
                // saveGlobalSessionIDBD again.
                globalSearchModel.session_id?.let {
                    saveHis(it)
                }
            } else {
                // Several matches in one session: FindGlobalActivity receives the raw query and
                // session fields to list them.
                val intent = Intent(mContext, com.valsalio.didi.wcdb.FindGlobalActivity::class.java)
                intent.putExtra("mSearchText", mSearchText)
                intent.putExtra("sessionName",
                        java.lang.StringBuilder().append("").append(globalSearchModel?.sessionName).toString())
                intent.putExtra("targetId", java.lang.StringBuilder().append("").append(globalSearchModel?.session_id).toString())
                intent.putExtra("sessionImage", java.lang.StringBuilder().append("").append(globalSearchModel?.sessionImage).toString())
                intent.putExtra("count", globalSearchModel?.count)
                intent.putExtra("type", java.lang.StringBuilder().append("").append(globalSearchModel?.groupType).toString())
                startActivity(intent)
                globalSearchModel?.session_id?.let {
                    saveHis(it)
                }
            }
        }

        // The state is read from the displayed size. A size of maxSize + 1 (4 results plus marker)
        // means collapsed, so it expands. With 9 results a click grows the list from 5 rows to 10,
        // and the next click sees 10, not 5, and collapses it back.
        override fun onClickGlobalMore() {
            if (searchGlobals.size == maxSize + 1) {
                mAdapter?.showMoreGlobal = 2
                searchGlobals.clear()
                searchGlobals.addAll(globals)
                // The eighth constructor argument "-2" marks this row as the "show less" marker;
                // "-1" below marks "show more".
                searchGlobals.add(NewGlobalSearchModel("", "", "", "", "", "", "", "-2", 1, 0))
                refreshData()
            } else {
                mAdapter?.showMoreGlobal = 1
                val searchFriends = globals.subList(0, maxSize)
                searchGlobals.clear()
                searchGlobals.addAll(searchFriends)
                searchGlobals.add(NewGlobalSearchModel("", "", "", "", "", "", "", "-1", 1, 0))
                refreshData()
            }
        }

        // The same size-based toggle as onClickGlobalMore, applied to the friend section. It uses
        // the userType marker instead of a model argument.
        override fun onClickFriendMore() {
            if (searchFriendsLists.size == maxSize + 1) {
                mAdapter?.showMoreFriend = 2
                searchFriendsLists.clear()
                searchFriendsLists.addAll(mFriendsList)
                searchFriendsLists.add(ContactFriendsDB().apply { userType = -2 ;pingyinName="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreFriend = 1
                val searchFriends = mFriendsList.subList(0, maxSize)
                searchFriendsLists.clear()
                searchFriendsLists.addAll(searchFriends)
                searchFriendsLists.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1"})
                refreshData()
            }
        }

        // The same toggle for the second friend section, driven by mFriendsList1 and
        // showMoreFriend1.
        override fun onClickFriend1More() {
            if (searchFriendsLists1.size == maxSize + 1) {
                mAdapter?.showMoreFriend1 = 2
                searchFriendsLists1.clear()
                searchFriendsLists1.addAll(mFriendsList1)
                searchFriendsLists1.add(ContactFriendsDB().apply { userType = -2 ;pingyinName="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreFriend1 = 1
                val searchFriends = mFriendsList1.subList(0, maxSize)
                searchFriendsLists1.clear()
                searchFriendsLists1.addAll(searchFriends)
                searchFriendsLists1.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1"})
                refreshData()
            }
        }

        // The same toggle for the third friend section, driven by mFriendsList2 and
        // showMoreFriend2.
        override fun onClickFriend2More() {
            if (searchFriendsLists2.size == maxSize + 1) {
                mAdapter?.showMoreFriend2 = 2
                searchFriendsLists2.clear()
                searchFriendsLists2.addAll(mFriendsList2)
                searchFriendsLists2.add(ContactFriendsDB().apply { userType = -2 ;pingyinName="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreFriend2 = 1
                val searchFriends = mFriendsList2.subList(0, maxSize)
                searchFriendsLists2.clear()
                searchFriendsLists2.addAll(searchFriends)
                searchFriendsLists2.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1"})
                refreshData()
            }
        }

        // The same toggle for groups. The marker is a ChatListBean with tag -2 (expanded) or -1
        // (collapsed), and its pinyinName and pinYin are set to "-1".
        override fun onClickGroupMore() {
            if (searchGroupLists.size == maxSize + 1) {
                mAdapter?.showMoreGroup = 2
                searchGroupLists.clear()
                searchGroupLists.addAll(mGroupList)
                searchGroupLists.add(GroupChatListBean.ChatListBean().apply { tag = -2 ;pinyinName="-1" ;pinYin="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreGroup = 1
                val searchGroups = mGroupList.subList(0, maxSize)
                searchGroupLists.clear()
                searchGroupLists.addAll(searchGroups)
                searchGroupLists.add(GroupChatListBean.ChatListBean().apply { tag = -1 ;pinyinName="-1" ;pinYin="-1"})
                refreshData()
            }
        }

        // The same toggle for discussion groups, rebuilt from mGroupDiscussList.
        override fun onClickDiscussionMore() {
            if (searchGroupDicussLists.size == maxSize + 1) {
                mAdapter?.showMoreDiscussion = 2
                searchGroupDicussLists.clear()
                searchGroupDicussLists.addAll(mGroupDiscussList)
                searchGroupDicussLists.add(GroupChatListBean.ChatListBean().apply { tag = -2 ;pinyinName="-1" ;pinYin="-1"})
                refreshData()
            } else {
                mAdapter?.showMoreDiscussion = 1
                val searchDiscuss = mGroupDiscussList.subList(0, maxSize)
                searchGroupDicussLists.clear()
                searchGroupDicussLists.addAll(searchDiscuss)
                searchGroupDicussLists.add(GroupChatListBean.ChatListBean().apply { tag = -1 ;pinyinName="-1" ;pinYin="-1" })
                refreshData()
            }
        }

    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Reads the trimmed text from the view instead of from s. A non-empty query resets every
        // list and flag to 0 and runs each category query in turn on the calling thread. An empty
        // query clears everything and shows the empty layout.
        override fun afterTextChanged(s: Editable) {
            val searchText = findViewById<EditText>(R.id.search_edit).text.trim().toString()
            mSearchText = searchText
            if (searchText.isNotEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.GONE
                searchGroupLists.clear()
                searchFriendsLists.clear()
                searchFriendsLists1.clear()
                searchFriendsLists2.clear()
                searchGroupDicussLists.clear()
                searchGlobals.clear()
                mFriendsList.clear()
                mFriendsList1.clear()
                mFriendsList2.clear()
                mGroupList.clear()
                mGroupDiscussList.clear()
                globals.clear()
                mAdapter?.showMoreGroup = 0
                mAdapter?.showMoreDiscussion = 0
                mAdapter?.showMoreFriend = 0
                mAdapter?.showMoreFriend1 = 0
                mAdapter?.showMoreFriend2 = 0
                mAdapter?.showMoreGlobal = 0
                //群聊
                val selectGroup = messageDBDao.selectGroupNew(KeyWordUtil.escapeExprSpecialWord1(searchText))
                val allGroup =DbListUtil.parseGroupDb1(selectGroup, KeyWordUtil.escapeExprSpecialWord1(searchText))
                mGroupList.addAll(allGroup)
                // The toggle flag is set only when there are more than maxSize results. Exactly 4
                // groups show as 4 rows, with no marker and the flag left at 0.
                if (allGroup.size > maxSize) {
                    mAdapter?.showMoreGroup = 1
                }
                if (allGroup.size > maxSize) {
                    // The subList view is copied into the displayed list by addAll; mGroupList
                    // keeps every result for a later expand.
                    val allGroup3 = allGroup.subList(0, maxSize)
                    searchGroupLists.clear()
                    searchGroupLists.addAll(allGroup3)
                    searchGroupLists.add(GroupChatListBean.ChatListBean().apply { tag = -1 ;pinyinName="-1" ;pinYin="-1" })
                } else {
                    searchGroupLists.addAll(allGroup)
                }
                //讨论组
                val selectGroup2 = messageDBDao.selectDiscussNew(KeyWordUtil.escapeExprSpecialWord1(searchText))
                val allGroup2 = DbListUtil.parseGroupDb1(selectGroup2, KeyWordUtil.escapeExprSpecialWord1(searchText))

                mGroupDiscussList.addAll(allGroup2)
                if (allGroup2.size > maxSize) {
                    mAdapter?.showMoreDiscussion = 1
                }
                if (allGroup2.size > maxSize) {
                    val allGroup4 = allGroup2.subList(0, maxSize)
                    searchGroupDicussLists.clear()
                    searchGroupDicussLists.addAll(allGroup4)
                    searchGroupDicussLists.add(GroupChatListBean.ChatListBean().apply { tag = -1 ;pinyinName="-1" })
                } else {
                    searchGroupDicussLists.addAll(allGroup2)
                }
                //好友
                val allUser = messageDBDao.searchUserAll(KeyWordUtil.escapeExprSpecialWord1(searchText), Int.MAX_VALUE) ?: ArrayList()
                mFriendsList.addAll(allUser)
                if (allUser.size > maxSize) {
                    mAdapter?.showMoreFriend = 1
                }
                if (allUser.size > maxSize) {
                    val searchFriends = allUser.subList(0, maxSize)
                    searchFriendsLists.clear()
                    searchFriendsLists.addAll(searchFriends)
                    searchFriendsLists.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1"})
                } else {
                    searchFriendsLists.addAll(allUser)
                }
//              好友
                val allUser1 = ArrayList<ContactFriendsDB>()
                mFriendsList1.addAll(allUser1)
                if (allUser1.size > maxSize) {
                    mAdapter?.showMoreFriend1 = 1
                }
                if (allUser1.size > maxSize) {
                    val searchFriends = allUser1.subList(0, maxSize)
                    searchFriendsLists1.clear()
                    searchFriendsLists1.addAll(searchFriends)
                    searchFriendsLists1.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1" })
                } else {
                    searchFriendsLists1.addAll(allUser1)
                }
//              好友
                val searchFriends = ArrayList<ContactFriendsDB>()
                mFriendsList2.addAll(searchFriends)
                if (searchFriends.size > maxSize) {
                    mAdapter?.showMoreFriend2 = 1
                }
                if (searchFriends.size > maxSize) {
                    val searchFriends = searchFriends.subList(0, maxSize)
                    searchFriendsLists2.clear()
                    searchFriendsLists2.addAll(searchFriends)
                    searchFriendsLists2.add(ContactFriendsDB().apply { userType = -1 ;pingyinName="-1" })
                } else {
                    searchFriendsLists2.addAll(searchFriends)
                }
                // Runs after the marker row is added, so the marker's pinYin is also reassigned by
                // setGroupPinYin's rule.
                setGroupPinYin(searchGroupLists)
                //全局
                val searchHelper = GlobalSearchHelper.searchHelper(KeyWordUtil.escapeExprSpecialWord3(searchText))
                globals.addAll(searchHelper)
                if (searchHelper.size > maxSize) {
                    mAdapter?.showMoreGlobal = 1
                }
                if (searchHelper.size > maxSize) {
                    val globalSearchModels = searchHelper.subList(0, maxSize)
                    searchGlobals.clear()
                    searchGlobals.addAll(globalSearchModels)
                    searchGlobals.add(NewGlobalSearchModel("", "", "", "", "", "", "", "-1", 1, 0))
                } else {
                    searchGlobals.addAll(searchHelper)
                }
                // Called once, after all categories are filled, so the adapter is notified a
                // single time per edit.
                refreshData()
            } else {
                // Clears both the full and the displayed lists and resets every flag, so no stale
                // toggle state carries into the next query.
                searchGroupLists.clear()
                searchFriendsLists.clear()
                searchFriendsLists1.clear()
                searchFriendsLists2.clear()
                searchGroupDicussLists.clear()
                searchGlobals.clear()
                mFriendsList.clear()
                mFriendsList1.clear()
                mFriendsList2.clear()
                mGroupList.clear()
                mGroupDiscussList.clear()
                globals.clear()
                mAdapter?.showMoreGroup = 0
                mAdapter?.showMoreDiscussion = 0
                mAdapter?.showMoreFriend = 0
                mAdapter?.showMoreFriend1 = 0
                mAdapter?.showMoreFriend2 = 0
                mAdapter?.showMoreGlobal = 0
                refreshData()
                // Set after refreshData because refreshData hides rl_no_data first; reversing the
                // order would leave it hidden.
                findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.closeKeyboard(this)
    }

    /**
     * Reloads the search history each time the screen resumes, so entries written while a result
     * was open are shown on return.
     */
    override fun onResume() {
        super.onResume()
        KeyboardUtil.closeKeyboard(this)
        initSearchs()
    }

    /**
     * Rows shown per category before the marker. The toggle handlers compare the displayed size
     * with maxSize + 1 = 5.
     */
    private val maxSize = 4

    private fun addFlagData() {
        searchFriendsLists.add(ContactFriendsDB().apply { userType = -1 })
        searchGroupLists.add(GroupChatListBean.ChatListBean().apply { tag = -1 })
    }

    /**
     * Hides rl_no_data and shows search_hint only when all six displayed lists are empty. It then
     * passes the query text and every displayed list to the adapter and notifies it.
     */
    private fun refreshData() {
        findViewById<RelativeLayout>(R.id.rl_no_data).visibility = View.GONE
                if (searchFriendsLists1.size == 0 && searchFriendsLists2.size == 0 && searchFriendsLists.size == 0 && searchGroupLists.size == 0 && searchGroupDicussLists.size == 0
                        && searchGlobals.size == 0
                ) {
                    findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                }
        mAdapter?.setSearchText(mSearchText)
        mAdapter?.setFriendData(searchFriendsLists)
        mAdapter?.setFriendData1(searchFriendsLists1)
        mAdapter?.setFriendData2(searchFriendsLists2)
        mAdapter?.setGroupData(searchGroupLists)
        mAdapter?.setGroupDiscussData(searchGroupDicussLists)
        mAdapter?.setGlobals(searchGlobals)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Sets each friend's pinYin to the first non-empty value among notes, nickname and friendId.
     */
    private fun setPinYin(list: List<ContactFriendsDB>) {
        for (f in list) {
            f.pinYin = when {
                !TextUtils.isEmpty(f.friendNotes) -> {
                    f.friendNotes
                }
                !TextUtils.isEmpty(f.friendNickName) -> {
                    f.friendNickName
                }
                else -> {
                    f.friendId
                }
            }
        }
    }

    /**
     * Sets pinYin to the group name, or the nickname if the name is empty, or the id if both are
     * empty.
     */
    private fun setGroupPinYin(list: ArrayList<GroupChatListBean.ChatListBean>) {
        for (f in list) {
            f.pinYin = when {
                !TextUtils.isEmpty(f.groupName) -> {
                    f.groupName
                }
                !TextUtils.isEmpty(f.nickName) -> {
                    f.nickName
                }
                else -> {
                    f.id
                }
            }
        }
    }

    /**
     * Stores the current query as a history key and the opened id as a recent session.
     */
    private fun saveHis(userId: String) {
        messageDBDao.saveGlobalSessionKeyBD(mSearchText)
        messageDBDao.saveGlobalSessionIDBD(userId)
    }


    /**
     * Both are replaced with new list objects by initSearchs on an IO thread. The adapters receive
     * the new lists through setNewData on the UI thread.
     */
    var mTipsKey = ArrayList<GlobalSessionKeyBD>()
    var mTips = ArrayList<GlobalSession>()
    /**
     * Builds new adapters and binds them to the tips and history RecyclerViews on every call, then
     * loads their data in the background.
     */
    private fun initSearchs() {
        searchTipsAdapter = SearchTipsAdapter(mTipsKey)
        searchTipsAdapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.search_list_tips))
        val mLayoutManager = FlexboxLayoutManagerCustom(this, 2)
        // row direction, wrapping, items aligned to the start
        mLayoutManager.setFlexDirection(0)
        mLayoutManager.setFlexWrap(1)
        mLayoutManager.setJustifyContent(0)
        findViewById<RecyclerView>(R.id.search_list_tips).setLayoutManager(mLayoutManager)

        adapter = SearchHisAdapter(mTips)
        adapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.search_list))
        // The DAO reads run on Dispatchers.IO. Adapter and visibility changes are posted back
        // through runOnUiThread, because views may only be touched on the UI thread.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                mTipsKey = messageDBDao.getSessionKey() as ArrayList<GlobalSessionKeyBD>
                mTips = messageDBDao.getSessionMeb() as ArrayList<GlobalSession>
                runOnUiThread {
                    searchTipsAdapter?.setNewData(mTipsKey)
                    adapter?.setNewData(mTips)
                    // The history area's visibility depends only on whether any search keys exist,
                    // not on the session list.
                    if (mTipsKey.size > 0) {
                        findViewById<RelativeLayout>(R.id.rl_no_data1).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.ll_search_base).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_no_data1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.ll_search_base).visibility = View.GONE
                    }
                }
            }


        }

        // After confirmation it clears the stored history and switches to the empty-history
        // layout.
        findViewById<ImageView>(R.id.clearall).setOnClickListener {
            ConfirmDialog.showConfirmDialog(mContext, "", "确定删除全部搜索历史？", true) {
                if (it) {
                    messageDBDao.clearSearchHisAll()
                    findViewById<RelativeLayout>(R.id.rl_no_data1).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.ll_search_base).visibility = View.GONE
                }
            }
        }
        // Setting the text fires afterTextChanged, so tapping a stored key runs that search
        // immediately. The cursor is then moved to the end of the text.
        searchTipsAdapter?.setItemClickListener(object : SearchTipsAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: GlobalSessionKeyBD?, position: Int) {
                mSearchText = uiMsg!!.searchKey
                findViewById<EditText>(R.id.search_edit).setText(uiMsg.searchKey)
                findViewById<EditText>(R.id.search_edit).setSelection(findViewById<EditText>(R.id.search_edit).text.length)
            }
        })

        // A non-empty usertype marks a single chat; otherwise the entry opens as a group with
        // grouptype parsed to an Int. Only the session id is recorded, not a query.
        adapter?.setItemClickListener(object : SearchHisAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: GlobalSession?, position: Int) {
                if (StringUtil.isNotEmptyOrNull(uiMsg?.usertype)) {
                    startActivity(ConversationActivity.buildConversationIntent(this@NewSearchFriendActivity, Conversation.ConversationType.Single, uiMsg?.sessionName, uiMsg?.sessionId!!.toLong(), uiMsg.sessionIcon))
                    messageDBDao.saveGlobalSessionIDBD(uiMsg.sessionId!!)
                } else {
                    startActivity(ConversationActivity.buildConversationIntent(this@NewSearchFriendActivity, Conversation.ConversationType.Group, uiMsg?.sessionName, uiMsg?.sessionId!!.toLong(), uiMsg.sessionIcon,
                            uiMsg.grouptype!!.toInt()))
                    messageDBDao.saveGlobalSessionIDBD(uiMsg.sessionId!!)
                }
            }

        })
    }
}
