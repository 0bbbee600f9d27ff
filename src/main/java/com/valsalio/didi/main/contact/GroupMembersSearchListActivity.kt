/*
 * Filters the members of a single group, held in the local database, as the user types, and opens
 * the tapped member through their invite code. loadGroupMember runs once in initView and builds
 * mList from the DAO's member rows. It merges each row with the ChatManager friend cache and the
 * local contact notes. Each keystroke copies the matching entries of mList into searchList, which
 * the adapter and the click handler both read by position. authStatus chooses which text fields
 * can match, and groupType only chooses the title.
 */
package com.valsalio.didi.main.contact

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ListView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.groupchat.createMessageDBDao
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.utils.GetQRtypeUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.ClearEditText

import java.util.Locale

class GroupMembersSearchListActivity : BaseActivity() {
    private var mAdapter: GroupMembersSearchAdapter? = null
    /**
     * Comes from the caller (default 1) and is also passed to the adapter; the value 3 leaves
     * memberNotes out of matching.
     */
    var authStatus = 1
    var groupType = 1 //群类型(1 群聊 0 讨论组)
    /**
     * Complete member list, filled once by loadGroupMember and never changed by searching.
     */
    private var mList = ArrayList<GroupMembersBean>()
    /**
     * Filtered subset shown by the adapter; click positions index into it.
     */
    private var searchList = ArrayList<GroupMembersBean>()
    /**
     * Created on first use, which is the loadGroupMember call in initView.
     */
    private val messageDBDao: MessageDBDao by lazy {
        createMessageDBDao()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_loacl_search_list
    }

    override fun initView() {
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val drawableResId = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, R.string.search_contact_group_people, drawableResId)
        authStatus = intent.getIntExtra("authStatus", 1)
        groupType = intent.getIntExtra("groupType", 1)
        val groupId = intent.getStringExtra("groupId")
        // A missing groupId is passed on as an empty string.
        loadGroupMember(groupId ?: "")
        // Replaces the toolbar title set above when the group is a discussion group (type 0).
        if (groupType == 0) {
            setTextStr(R.string.search_discussion_group_people)
        } else {
            setTextStr(R.string.search_contact_group_people)
        }
        // The adapter is created before any text is typed, so it starts with an empty searchList.
        mAdapter = GroupMembersSearchAdapter(mContext, searchList, authStatus, groupType)
        findViewById<ListView>(R.id.listview).adapter = mAdapter
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val searchKey = p0.toString().trim()
                if (searchKey.isNotEmpty()) {
                    searchList.clear()
                    mList.forEach {

                        // The null-safe calls with == true make a null field count as no match.
                        // Both sides are lowercased with the default locale, so the key "AM"
                        // matches the nickName "Sam".
                        if (authStatus == 3) {
                            if ((it.nickName?.lowercase(Locale.getDefault())?.contains(searchKey.lowercase(Locale.getDefault())) == true) ||
                                it.friendNotes?.lowercase(Locale.getDefault())?.contains(searchKey.lowercase(Locale.getDefault())) == true ||
                                it.nickName?.contains(searchKey.lowercase(Locale.getDefault())) == true ||
                                it.friendNotes?.contains(searchKey.lowercase(Locale.getDefault())) == true
                            ) {
                                searchList.add(it)
                            }
                        } else {
                            // For other statuses the member's group note (memberNotes) can also
                            // match.
                            if ((it.nickName?.lowercase(Locale.getDefault())?.contains(searchKey.lowercase(Locale.getDefault())) == true) ||
                                it.friendNotes?.lowercase(Locale.getDefault())?.contains(searchKey.lowercase(Locale.getDefault())) == true ||
                                it.memberNotes?.lowercase(Locale.getDefault())?.contains(searchKey.lowercase(Locale.getDefault())) == true
                            ) {
                                searchList.add(it)
                            }
                        }
                    }
                    mAdapter?.setData(searchList)
                    if (searchList.size == 0) {
                        findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.tv_no_search_data).visibility = View.GONE
                    }
                } else {
                    // Empty input clears the results but leaves the no-data image as the last
                    // search set it.
                    searchList.clear()
                    mAdapter?.setData(searchList)
                }
            }

        })
        // p2 indexes searchList, which matches the adapter's data after every setData call.
        findViewById<ListView>(R.id.listview).setOnItemClickListener { _, _, p2, _ ->
            val inviteCode = searchList[p2].inviteCode
            GetQRtypeUtils.queryFriends(inviteCode, this)
        }

    }

    private fun loadGroupMember(groupId: String) {
        val result = messageDBDao.loadGroupMember(groupId, Int.MAX_VALUE)
        mList.clear()
        // A null result leaves mList empty, so every search shows no data.
        if (result != null) {
            for (db in result) {
                // When the friend cache has no entry, nickName, head image and post stay null, and
                // that member can then only match on notes.
                val friend_ = ChatManager.Instance().getFriendCache(db.ids)
                val friendsLsitBean = GroupMembersBean()
                friendsLsitBean.id = db.ids
                friendsLsitBean.userId = db.ids
                friendsLsitBean.groupId = db.groupId
                friendsLsitBean.authStatus = db.authStatus
                friendsLsitBean.nickName = friend_?.friendNickName
                friendsLsitBean.userHeadImg = friend_?.userHeadImg
                friendsLsitBean.operatingPost = friend_?.operatingPost
                friendsLsitBean.memberNotes = db.memberNotes
                // An empty vipType becomes 0 and an empty inviteCodeType becomes 0; a non-numeric
                // value makes toInt throw.
                if (StringUtil.isEmptyOrNull(db.vipType)) friendsLsitBean.vipType = 0
                else friendsLsitBean.vipType = db.vipType.toInt()
                if (!StringUtil.isEmptyOrNull(db.inviteCodeType)) friendsLsitBean.inviteCodeType =
                    db.inviteCodeType.toInt()
                else friendsLsitBean.inviteCodeType = 0
                // An empty userRank defaults to 1.
                if (StringUtil.isEmptyOrNull(db.userRank)) friendsLsitBean.userRank = 1
                else friendsLsitBean.userRank = db.userRank.toInt()
                friendsLsitBean.inviteCode = db.inviteCode
                // A local contact note sets friendNotes only when it is non-empty.
                val localData = messageDBDao.loadLocalContactPersion(db.ids)
                localData?.let {
                    if (!it.friendNotes.isNullOrEmpty())
                        friendsLsitBean.friendNotes = it.friendNotes
                }
                mList.add(friendsLsitBean)
            }
        }
    }
}
