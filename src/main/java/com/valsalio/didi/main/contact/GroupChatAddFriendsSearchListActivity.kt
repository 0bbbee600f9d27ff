/*
 * Lets the user search their local friends, pick some, and then invite them into a group, create a
 * new discussion group, or forward a message to them. Intent extras set the mode in initView.
 * Typing in the search box queries MessageDBDao, marks each hit as already in the group or already
 * picked, and hands the shared mlist to the adapter. Row clicks move contacts into and out of
 * mAddList, capped by maxNum. The confirm button merges the prefilled sinleUsers with mAddList and
 * sends them to one of batchInviteAddGroup, createDiscussionGroup, AddContactFriendsActivity or
 * the view model's forward.
 */
package com.valsalio.didi.main.contact

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.forward
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.SuccessResultBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ClearEditText
import com.valsalio.didi.view.pop.ChooseContactDialog
import com.google.gson.Gson
import com.luck.picture.lib.rxbus2.RxBus
import com.lxj.xpopup.XPopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 群聊邀请
 */
class GroupChatAddFriendsSearchListActivity : BaseActivity() {
    /**
     * Used only by the forward branch of the confirm button, through the forward extension on
     * MessageViewModel.
     */
    private var messageViewModel: MessageViewModel? = null
    /**
     * Read from the "isOTC" extra and only passed on to the adapter.
     */
    private var isOtc: Boolean = false
    /**
     * Built once in initView over mlist, so every later change to mlist has to be followed by
     * setData or notifyDataSetChanged.
     */
    private var mAdapter: GroupAddFriendsSeacrhAdapter? = null
    /**
     * The user's current picks. The bottom sheet's confirm replaces this list with a new one, so
     * code must read the field each time instead of holding on to the list.
     */
    private var mAddList = arrayListOf<AddFriendGroupBean>()
    /**
     * Rows shown in the ListView. The adapter is handed this same list, and each search clears and
     * refills it rather than replacing it.
     */
    private val mlist = arrayListOf<ContactFriendsDB>()

    /**
     * Id of the group being edited; copied into every AddFriendGroupBean this screen creates.
     */
    var groupId = ""
    var addCheck = 0
    /**
     * 1 selects the upgrade dialog when an existing discussion group would go over 500 members; 3
     * together with addCheck == 1 sends a group chat invite to AddContactFriendsActivity.
     */
    var authStatus = 1
    /**
     * Count from the "addnum" extra; for discussion groups it is taken off the 500 cap when maxNum
     * is computed.
     */
    var addNum: Int = 0
    var groupType: Int = 1//1群聊，0讨论组
    var groupName: String = ""
    /**
     * 1 makes the confirm button create a new discussion group from the picks; 0 invites the picks
     * into the existing group whose members are loaded from the database.
     */
    var isAdd = 0
    /**
     * Current members, used to flag search hits as already in the group and to count against the
     * member cap.
     */
    var groupMembers = arrayListOf<GroupMembersBean>()
    /**
     * Working buffer for raw search results before they are flagged and copied into mlist.
     */
    var matchGroupMembers = arrayListOf<ContactFriendsDB>()

    private val messageDBDao by lazy { MessageDBDao() }
    /**
     * Upper bound on picks checked on each row click; set in initView from groupType and addNum.
     */
    private var maxNum = 0

    /**
     * Reads the mode from the intent, fills or loads groupMembers, prefills sinleUsers, and wires
     * the confirm button, the search box, row selection and the picked-list sheet.
     */
    override fun initView() {
        initToolbar(
            false, R.string.select_mobile_contacts,
            obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
                .let { a -> a.getResourceId(0, R.drawable.ic_back).also { a.recycle() } }
        )
        isOtc = intent.getBooleanExtra("isOTC", false)
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        groupId = intent.getStringExtra("groupId") ?: ""
        authStatus = intent.getIntExtra("authStatus", 1)
        addCheck = intent.getIntExtra("addCheck", 0)
        groupType = intent.getIntExtra("groupType", 1)
        groupName = intent.getStringExtra("groupName") ?: ""
        addNum = intent.getIntExtra("addnum", 0)
        isAdd = intent.getIntExtra("isAdd", 0)

        // Group chats have no cap. Discussion groups get 500 minus members already counted, e.g.
        // addnum 120 gives maxNum 380.
        if (groupType == 1) {
            maxNum = Int.MAX_VALUE
        } else {
            maxNum = 500 - addNum
        }
        // When inviting into an existing group, members are read from the database on an IO thread
        // and appended later on the UI thread, so searches typed before that finishes do not flag
        // members. Otherwise the member list arrives as a serializable extra.
        if (isAdd == 0) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    realLoadGroup()
                }
            }
        } else {
            groupMembers = intent.getSerializableExtra("groupMembers") as ArrayList<GroupMembersBean>
        }
        // Has to run after groupMembers is set, because in the create-discussion case it reads
        // groupMembers[0].
        loadLocalData()

        if (groupType == 0) {
            mAddList = mAddList
        }

        // 1 means invite or create; any other value makes the confirm button forward _message to
        // the picked chats.
        val fromType = intent.getIntExtra("fromType", 1)
        if (intent.hasExtra("message")) {
            _message = intent.getParcelableExtra<Message>("message")
        }
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)
        mAdapter = GroupAddFriendsSeacrhAdapter(mContext, mlist, isOtc)
        findViewById<ListView>(R.id.listview).setAdapter(mAdapter)
        // Confirm: sinleUsers comes first (the current user and the first passed member when
        // creating a discussion group, otherwise empty), then the manual picks.
        findViewById<TextView>(R.id.tv_yichu).setOnClickListener {
            //请求
            var mlists = ArrayList<AddFriendGroupBean>()
            mlists.addAll(sinleUsers)
            mlists.addAll(mAddList)
            if (mlists.size == 0) {
                ToastUtil.showToast(mContext.resources.getString(R.string.add_contact_people_tips))
            } else {
                if (fromType == 1) {
                    if (groupType == 0) {
                        if (isAdd == 1) {
                            // The count includes the prefilled entries, so the current user, one
                            // passed member and a single pick already reach 3.
                            if (mlists.size < 3) {
                                ToastUtil.showToast("讨论组最少3人")
                                return@setOnClickListener
                            }
                            if (mlists.size > 500) {
                                var tips =
                                    mContext.getString(R.string.discussion_group_add_astrict1)
                                DialogUtil.showDialog(
                                    mContext,
                                    getResourcesString(R.string.dailog_tip),
                                    tips,
                                    true,
                                    "",
                                    getResourcesString(R.string.i_know),
                                    true,
                                    object : DialogUtil.OnBtnListener {
                                        override fun onBtnCancel(`object`: Any?) {

                                        }

                                        override fun onBtnConfirm(`object`: Any?) {

                                        }

                                    }
                                )
                                return@setOnClickListener
                            }
                            // Joins the ids with commas and no leading separator, e.g. ids 7, 9
                            // and 12 become "7,9,12".
                            var userId = ""
                            for (bean in mlists) {
                                if (TextUtils.isEmpty(userId)) {
                                    userId += bean.userId
                                } else {
                                    userId += ("," + bean.userId)
                                }
                            }

                            // Indexing the first three entries is covered by the size check above.
                            // A 35-character name is cut to its first 27 characters plus "...",
                            // giving 30.
                            var discussionGroupName =
                                mlists[0].name + "、" + mlists[1].name + "、" + mlists[2].name
                            if (discussionGroupName.length > 30) {
                                discussionGroupName = discussionGroupName.substring(0, 27) + "..."
                            }

                            // A second tap in quick succession is ignored, so the server is not
                            // asked to create two groups.
                            if (!MyAppUtil.isDoubleClick()) {
                                createDiscussionGroup(
                                    0,
                                    SpUtil.getUserId(),//群主id
                                    SpUtil.getUserId(),//邀请人id
                                    discussionGroupName, userId
                                )
                            }

                        } else if (isAdd == 0) {
                            // When adding to an existing discussion group, the picks plus the
                            // current members may not exceed 500. Users with authStatus 1 get an
                            // upgrade dialog; everyone else gets a toast.
                            if (mlists.size + groupMembers.size > 500) {
                                if (authStatus == 1) {
                                    DialogUtil.showDialog(
                                        mContext,
                                        getResourcesString(R.string.dailog_tip),
                                        getResourcesString(R.string.discussion_group_number_beyond_upgrade),
                                        true, getResourcesString(R.string.cancel),
                                        getResourcesString(R.string.go_upgrade), false,
                                        object : DialogUtil.OnBtnListener {
                                            override fun onBtnCancel(`object`: Any?) {

                                            }

                                            override fun onBtnConfirm(`object`: Any?) {

                                            }
                                        }
                                    )
                                } else {
                                    ToastUtil.showToast(mContext.getString(R.string.discussion_group_number_beyond))
                                }
                                return@setOnClickListener
                            }
                            // Sends the picked beans as a JSON array body; the loading dialog is
                            // closed in the observer callbacks.
                            showLoadingDialog(getResourcesString(R.string.loading_tips))
                            val gson = Gson()
                            var s: String = gson.toJson(mlists)
                            val body: RequestBody =
                                RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"),
                                    s
                                )
                            batchInviteAddGroup(body)
                        }

                    } else {
                        // Group chat branch. With authStatus 3 and addCheck 1 the picks go to
                        // AddContactFriendsActivity as a JSON string with type 2 and the group id
                        // as friendId, and this screen closes. Every other case invites directly.
                        if (authStatus == 3) {
                            if (addCheck == 1) {
                                val gson = Gson()
                                var s: String = gson.toJson(mlists)

                                var intent =
                                    Intent(mContext, AddContactFriendsActivity::class.java)
                                intent.putExtra("friendId", groupId)
                                intent.putExtra("type", 2)
                                intent.putExtra("list", s)
                                startActivity(intent)
                                finish()
                            } else {
                                showLoadingDialog(getResourcesString(R.string.loading_tips))
                                val gson = Gson()
                                var s: String = gson.toJson(mlists)
                                val body: RequestBody =
                                    RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"),
                                        s
                                    )
                                batchInviteAddGroup(body)
                            }
                        } else {
                            showLoadingDialog(getResourcesString(R.string.loading_tips))
                            val gson = Gson()
                            var s: String = gson.toJson(mlists)
                            val body: RequestBody =
                                RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"),
                                    s
                                )
                            batchInviteAddGroup(body)
                        }
                    }
                } else {
                    //转发
                    val messageList = mutableListOf<Message>()
                    for (bean in mlists) {
                        val message = Message()
                        val userId = bean.userId
                        val groupId = bean.groupId
                        if (!TextUtils.isEmpty(userId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Single, "",
                                userId.toLong(), null
                            )
                        } else if (!TextUtils.isEmpty(groupId)) {
                            message.conversation = Conversation(
                                Conversation.ConversationType.Group, "",
                                groupId.toLong(), null, groupType
                            )
                        }
                        // Every outgoing message takes its content from the message passed in
                        // through the "message" extra, or null when no such extra was sent.
                        message.content = _message?.content
                        messageList.add(message)
                    }
                    messageViewModel?.forward(messageList)
                    finish()
                }
            }
        }
        //清空文字
        findViewById<ImageView>(R.id.delete_img).setOnClickListener {
            // Clearing the text fires afterTextChanged, which empties the result list and hides
            // this icon.
            findViewById<ClearEditText>(R.id.et_search).setText("")
        }
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the clear icon for any text, including spaces. The search itself uses the
            // trimmed text, so input made only of spaces clears the list like empty input does.
            override fun afterTextChanged(editable: Editable?) {
                if (editable?.toString()!!.length > 0) {
                    findViewById<ImageView>(R.id.delete_img).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.delete_img).visibility =
                        View.GONE
                }
                val search = editable.toString().trim()
                if (search.isNotEmpty()) {
                    mlist.clear()
                    matchGroupMembers.clear()
                    // Queries friends in the local database; a null result leaves the results
                    // empty.
                    var fullSearchAssociationalWord = messageDBDao.searchFriend(search, true)
                    if (fullSearchAssociationalWord != null) {
                        matchGroupMembers.addAll(fullSearchAssociationalWord)
                    }
                    // matchGroupMembers flags the entries and returns the same list, which is then
                    // copied into mlist.
                    mlist.addAll(
                        matchGroupMembers(
                            matchGroupMembers,
                            groupMembers
                        )
                    )
                    mAdapter?.setData(mlist)
                } else {
                    mlist.clear()
                    mAdapter?.setData(mlist)
                }
            }
        })
        //选中或取消选中联系人
        findViewById<ListView>(R.id.listview).setOnItemClickListener { _, _, i, l ->
            if (mlist.get(i).isSelect) {
                mlist.get(i).isSelect = false
                for (j in 0 until mAddList.size) {
                    if (j < mAddList.size && mAddList.get(j).userId == mlist.get(i).friendId) {
                        mAddList.removeAt(j)
                    }
                }
            } else {
                // Only an existing discussion group counts its current members. Example: addnum 0
                // gives maxNum 500, so 490 members plus 10 picks equals 500 and the next pick is
                // refused. Group chats compare against Int.MAX_VALUE and are never refused.
                var allMemberSize = mAddList.size
                if (groupType == 0 && isAdd == 1) {
                    allMemberSize = mAddList.size
                } else if (groupType == 0 && isAdd == 0) {
                    allMemberSize = mAddList.size + groupMembers.size
                }
                if (allMemberSize >= maxNum) {

                    if (isAdd == 1) {
                        DialogUtil.showDialog(
                            mContext,
                            getResourcesString(R.string.dailog_tip),
                            getResourcesString(R.string.discussion_group_add_astrict1),
                            true, "",
                            getResourcesString(R.string.i_know), true,
                            object : DialogUtil.OnBtnListener {
                                override fun onBtnCancel(`object`: Any?) {

                                }

                                override fun onBtnConfirm(`object`: Any?) {

                                }

                            }
                        )
                    } else {
                        if (groupType == 0) {
                            DialogUtil.showDialog(
                                mContext,
                                getResourcesString(R.string.dailog_tip),
                                getResourcesString(R.string.discussion_group_number_beyond_upgrade),
                                true, getResourcesString(R.string.cancel),
                                getResourcesString(R.string.i_know), false,
                                object : DialogUtil.OnBtnListener {
                                    override fun onBtnCancel(`object`: Any?) {

                                    }

                                    override fun onBtnConfirm(`object`: Any?) {

                                    }

                                }
                            )
                        } else {
                            DialogUtil.showDialog(
                                mContext,
                                getResourcesString(R.string.dailog_tip),
                                getResourcesString(R.string.discussion_group_number_beyond_upgrade1),
                                true, getResourcesString(R.string.cancel),
                                getResourcesString(R.string.i_know), false,
                                object : DialogUtil.OnBtnListener {
                                    override fun onBtnCancel(`object`: Any?) {

                                    }

                                    override fun onBtnConfirm(`object`: Any?) {

                                    }

                                }
                            )
                        }
                    }

                } else {
                    // The new pick records this screen's groupId and the friend's colleague and
                    // friend flags, with its last flag set to false.
                    mlist.get(i).isSelect = true
                    mAddList.add(
                        AddFriendGroupBean(
                            mlist.get(i).friendId,
                            mlist.get(i).friendNickName,
                            mlist.get(i).friendHeadImg,
                            mlist.get(i).operatingPost,
                            groupId, mlist.get(i).isColleague, mlist.get(i).isFriend, false
                        )
                    )
                }
            }
            // The counter shows manual picks only, not the prefilled sinleUsers. The confirm
            // button uses the bt_yichu_1 background while nothing is picked.
            findViewById<TextView>(R.id.tv_selectnum).text = "" + mAddList.size
            if (mAddList.size == 0) {
                findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu_1)
            } else {
                findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu)
            }
            mAdapter?.notifyDataSetChanged()
        }
        findViewById<LinearLayout>(R.id.ll_xuanz).setOnClickListener {
            // Opens the sheet for reviewing and trimming the current picks; it does nothing while
            // there are none.
            showChooseBottomSheet()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_loacl_search_list
    }

    /**
     * Used only when creating a discussion group. Prefills sinleUsers with the current user, read
     * from stored preferences, and with the first member passed in. If no stored user exists it
     * returns and prefills nothing. These entries are sent with the picks but are not in mAddList,
     * so they are neither counted nor shown as selected.
     */
    private fun loadLocalData() {
        if (groupType == 0 && isAdd == 1) {
            if (groupMembers.size >= 0) {
                var userBean = SpUtil.readUserBean()
                if (userBean == null) {
                    return
                }
                sinleUsers.clear()
                sinleUsers.add(
                    AddFriendGroupBean(
                        SpUtil.getUserId(),
                        userBean.nickName,
                        userBean.headImg,
                        userBean.operatingPost,
                        groupId,
                        1, 0, false
                    )
                )
                if (groupMembers.size > 0) {
                    singleUser = groupMembers[0]
                    sinleUsers.add(
                        AddFriendGroupBean(
                            groupMembers[0].id,
                            groupMembers[0].nickName,
                            groupMembers[0].userHeadImg,
                            groupMembers[0].operatingPost,
                            groupId,
                            groupMembers[0].isColleague, groupMembers[0].isFriend, false
                        )
                    )
                }
                findViewById<TextView>(R.id.tv_selectnum).text = "" + mAddList.size
            }
        }

    }

    /**
     * First member passed in when creating a discussion group; it is set here and not read
     * anywhere else in this class.
     */
    private var singleUser: GroupMembersBean? = null
    /**
     * Participants added ahead of the picks on confirm; left empty except in the create-discussion
     * case.
     */
    private var sinleUsers = arrayListOf<AddFriendGroupBean>()//1对1

    /**
     * 从本地数据库加载群成员
     */
    fun realLoadGroup() {
        // Int.MAX_VALUE is passed as the member limit, so the whole stored member list for the
        // group is requested.
        val members = messageDBDao.loadGroupMember(groupId, Int.MAX_VALUE)
        val loaded = arrayListOf<GroupMembersBean>()
        if (members != null) {
            for (member in members) {
                // Members missing from the friend cache get null nickname, avatar and post.
                val user = ChatManager.Instance().getFriendCache(member.ids)
                val mb = GroupMembersBean()
                mb.id = member.ids
                mb.userId = member.ids
                mb.groupId = member.groupId
                mb.authStatus = member.authStatus
                mb.nickName = user?.friendNickName
                mb.userHeadImg = user?.userHeadImg
                mb.operatingPost = user?.operatingPost
                mb.memberNotes = member.memberNotes

                mb.forbiddenWordsStatus = member.forbiddenWordsStatus
                // Empty or null strings fall back to vipType 0, inviteCodeType 0 and userRank 1.
                // Non-empty values are parsed with toInt.
                if (!StringUtil.isEmptyOrNull(member.vipType)) {
                    mb.vipType = member.vipType.toInt()
                } else {
                    mb.vipType = 0
                }
                if (!StringUtil.isEmptyOrNull(member.inviteCodeType)) {
                    mb.inviteCodeType = member.inviteCodeType.toInt()
                } else {
                    mb.inviteCodeType = 0
                }
                if (!StringUtil.isEmptyOrNull(member.userRank)) {
                    mb.userRank = member.userRank.toInt()
                } else {
                    mb.userRank = 1
                }
                mb.inviteCode = member.inviteCode
                loaded.add(mb)
            }
        }
        runOnUiThread { groupMembers.addAll(loaded) }
    }

    /**
     * Message to forward, taken from the "message" extra in initView.
     */
    private var _message: Message? = null
    private var message: Message? = null

    /**
     * 去除超级管理员账号
     */
    private fun removeDiDi(list: MutableList<ContactFriendsDB>) {
        val size = list.size
        var position = -1
        for (i in 0 until size) {
            if (list[i].friendId.toLong() == ChatManager.Instance().getSuperAdmin()) {
                position = i
                break
            }
        }
        if (position != -1) {
            list.removeAt(position)
        }
    }

    /**
     * Fills each entry's pinYin with the first non-empty value among friend notes and nickname,
     * falling back to the friend id.
     */
    private fun setPinYin(list: MutableList<ContactFriendsDB>) {
        for (db in list) {
            db.pinYin = if (!TextUtils.isEmpty(db.friendNotes))
                db.friendNotes
            else if (!TextUtils.isEmpty(db.friendNickName))
                db.friendNickName
            else
                db.friendId
        }
    }

    /**
     * Nested scan of every result against every member and every pick. It sets isInGroup when the
     * id matches a member and isSelect when it matches a pick. Flags are only set to true here,
     * never cleared. The input list is changed in place and returned.
     */
    private fun matchGroupMembers(
        list: ArrayList<ContactFriendsDB>,
        membersList: ArrayList<GroupMembersBean>
    ): ArrayList<ContactFriendsDB> {
        val size = list.size
        for (i in 0 until size) {
            for (j in membersList.indices) {
                if (list[i].friendId == membersList[j].id) {
                    list[i].isInGroup = true
                }
            }
            for (j in mAddList.indices) {
                if (list[i].friendId == mAddList[j].userId) {
                    list[i].isSelect = true
                }
            }
        }
        return list
    }

    private fun showChooseBottomSheet() {
        // Works on a new list holding the same beans, all marked selected, so the sheet opens with
        // every pick checked.
        if (mAddList.isEmpty()) return
        var selectList = arrayListOf<AddFriendGroupBean>()
        selectList.addAll(mAddList)
        for (data in selectList) {
            data.isSelect = true
        }
        XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(ChooseContactDialog(this, selectList, object :
                ChooseContactDialog.OnChooseItemClick {
                // Clears every visible row's selection and adopts the returned list as the new
                // picks. Then it marks the visible rows whose ids match entries still flagged
                // selected, and refreshes the counter and button the same way a row click does.
                override fun onConfirm(list: ArrayList<AddFriendGroupBean>) {
                    for (db in mlist) {
                        db.isSelect = false
                    }
                    mAddList.clear()
                    mAddList = list
                    for (user in list) {
                        if (user.isSelect) {
                            for (i in 0 until mlist.size) {
                                if (mlist[i].friendId == user.userId) {
                                    mlist[i].isSelect = true
                                }
                            }
                        }
                    }
                    findViewById<TextView>(R.id.tv_selectnum).text = "" + mAddList.size
                    if (mAddList.size == 0) {
                        findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu_1)
                    } else {
                        findViewById<TextView>(R.id.tv_yichu).setBackgroundResource(R.drawable.bt_yichu)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
            ))
            .show()
    }

    //批量邀请入群
    private fun batchInviteAddGroup(body: RequestBody) {
        // The request runs on an IO thread and its results arrive on the main thread. A non-null
        // success payload shows a toast and closes the screen. Response code "200133" shows the
        // server's message instead. Any error shows the network toast. Each of these paths closes
        // the loading dialog.
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .batchInviteAddGroup(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    if (data != null) {
                        ToastUtil.showToast(mContext.resources.getString(R.string.add_success))
                        finish()
                    }
                }

                override fun onNext(response: BaseResponse<Any>) {
                    super.onNext(response)
                    if (response.code == "200133") {
                        ToastUtil.showToast(response.msg)
                        dismissLoadingDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showToast(
                        MainApp.getContext().getString(R.string.network_link_abnormal)
                    )
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 创建讨论组
     * @param groupType 0为讨论组，1为群聊
     * @param groupOwnerUserId 群主id
     * @param createUserUid 创建人id
     * @param groupName 群名称
     * @param groupUserId 被邀请人id拼接
     */
    private fun createDiscussionGroup(
        groupType: Int,
        groupOwnerUserId: String,
        createUserUid: String,
        groupName: String,
        groupUserId: String
    ) {
        // On success it saves the returned group locally, closes the screens listed below, opens
        // the new group's conversation, posts 104 on RxBus, and closes this screen. On error it
        // only closes the loading dialog.
        showLoadingDialog(getResourcesString(R.string.loading_tips))
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .createDiscussionGroup(groupType, groupOwnerUserId, createUserUid, groupName, groupUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SuccessResultBean>() {
                override fun onSuccess(data: SuccessResultBean?) {
                    if (data != null) {
                        //创建讨论组成功
                        dismissLoadingDialog()
                        // The first returned group is set to type 0 before saving, so the stored
                        // record and the conversation opened below both see a discussion group.
                        data.groupBase[0].groupType = 0
                        MessageDBDao().saveGroupInfo(
                            SpUtil.getUserId(),
                            data.version,
                            data.groupBase
                        )
                        ToastUtil.showToast("讨论组创建成功")

                        // Closes any open FriendDetailActivity, ApproveFriendActivity,
                        // ConversationActivity and SingleConversationSettingActivity before the
                        // new group's conversation is opened.
                        val activity: Activity?
                        activity = ActivityUtil.getInstance().getActivity("com.valsalio.didi.main.contact.friends.FriendDetailActivity")
                        if (activity != null) {
                            ActivityUtil.getInstance().finishActivity(activity)
                        }
                        val activity1: Activity?
                        activity1 = ActivityUtil.getInstance().getActivity("com.valsalio.didi.main.contact.friends.ApproveFriendActivity")
                        if (activity1 != null) {
                            ActivityUtil.getInstance().finishActivity(activity1)
                        }

                        val activity3: Activity?
                        activity3 = ActivityUtil.getInstance().getActivity(ConversationActivity::class.java)
                        if (activity3 != null) {
                            ActivityUtil.getInstance().finishActivity(activity3)
                        }
                        val activity4: Activity?
                        activity4 = ActivityUtil.getInstance()
                            .getActivity("com.valsalio.didi.main.im.SingleConversationSettingActivity")
                        if (activity4 != null) {
                            ActivityUtil.getInstance().finishActivity(activity4)
                        }
                        // groupName here is the parameter, the generated discussion name, which
                        // shadows the field of the same name.
                        val intent = ConversationActivity.buildConversationIntent(
                            mContext, Conversation.ConversationType.Group, groupName,
                            data.groupBase[0].id.toLong(), data.groupBase[0].id, data.groupBase[0].groupType
                        )
                        startActivity(intent)
                        RxBus.getDefault().send(104)
                        finish()
                    }
                }

                // Calls the base handler first, then closes the loading dialog this method opened.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
