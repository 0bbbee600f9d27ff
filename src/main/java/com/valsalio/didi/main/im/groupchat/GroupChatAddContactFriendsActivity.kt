/*
 * Lets the user pick contacts from the locally stored contact list. The picks then either create a
 * discussion group or are invited into an existing group; in OTC mode, one tapped contact is
 * returned to the caller instead. initView reads the group settings from the intent, resets the
 * shared companion lists, wires the finish button, search button and letter index bar, and starts
 * loadLocalData off the main thread. That method hands the filtered, labelled and member-marked
 * contacts to the adapter on the UI thread. Row taps and search-screen results both keep each
 * row's isSelect in step with mAddList, which the finish button sends to one of two server calls.
 */
package com.valsalio.didi.main.im.groupchat

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Constants
import com.valsalio.didi.db.ContactFriendsDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.ApiException
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.GroupChatAddFriendsSearchListActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.contact.friends.FriendDetailActivity
import com.valsalio.didi.main.contact.friends.ApproveFriendActivity
import com.valsalio.didi.main.im.SingleConversationSettingActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.SuccessResultBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.MyQuickIndexBar
import com.google.gson.Gson
import com.luck.picture.lib.rxbus2.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * 群聊 添加群成员 选择联系人
 */
class GroupChatAddContactFriendsActivity : BaseActivity() {


    /**
     * Created in initAdapter over matchGroupMembers; loadLocalData later swaps in the loaded rows
     * through setData.
     */
    private var mAdapter: GroupChatAddFriendsAdapter? = null//联系人列表适配器
    private val mFriendsList = ArrayList<FriendsLsitBean.RowsBean>()//联系人列表

    /**
     * Filled by loadLocalData. After matchGroupMembers() runs, this is the same list object the
     * adapter shows, so an index in it is also a ListView position, which the index bar relies on.
     */
    private val mContactList = ArrayList<ContactFriendsDB>()//本地通讯录列表

    var groupId: String = ""//讨论组id
    /**
     * When this is 1 and a discussion group being filled passes its size limit, the dialog offers
     * an upgrade instead of a plain notice.
     */
    var authStatus: Int = 1//用户vip状态
    /**
     * Together with groupType 0, a value of 1 means the finish button creates a new discussion
     * group; any other combination invites the picks into groupId.
     */
    var isAdd: Int = 0//是否是添加成员
    var addCheck: Int = 0//邀请确认 0--关闭 1--打开
    var groupType: Int = 1//讨论组类型
    var groupName: String = ""//讨论组名称
    var groupAvatar: String = ""//讨论组头像
    var maxPeople: Int = 0//讨论组最大群成员数
    var people: Int = 0//讨论组成员数
    /**
     * When true, tapping a row returns that contact and closes the screen instead of toggling it.
     * The finish button is only made visible when this is false.
     */
    var isOtc = false

    /**
     * These lists live on the class, not the instance, so they outlast a previous opening of this
     * screen; initView clears or replaces all three before use.
     */
    companion object {
        /**
         * Current members passed in by the caller. They are used to mark rows as already in the
         * group and to count toward the member limit.
         */
        var groupMembers = ArrayList<GroupMembersBean>()
        /**
         * Rows the adapter displays, each carrying isSelect and isInGroup flags.
         */
        var matchGroupMembers = ArrayList<ContactFriendsDB>()
        /**
         * The current selection, which the finish button sends. Entries are matched to rows by
         * userId against friendId.
         */
        val mAddList = ArrayList<AddFriendGroupBean>()
    }

    //DB
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    /**
     * True while the big index letter is showing, so repeated touches only set its text.
     */
    private var isScale = false
    private val handler: Handler = Handler()


    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_add_friends
    }

    override fun initView() {

        // mAddList is a val shared across instances, so it is emptied rather than reassigned.
        mAddList.clear()
        groupMembers = ArrayList()
        matchGroupMembers = ArrayList()
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
        authStatus = intent.getIntExtra("authStatus", 1)

        addCheck = intent.getIntExtra("addCheck", 0)
        groupType = intent.getIntExtra("groupType", 1)
        isAdd = intent.getIntExtra("isAdd", 0)

        maxPeople = intent.getIntExtra("maxPeople", 0)
        people = intent.getIntExtra("people", 0)

        if (intent.getSerializableExtra("groupMembers") != null) {
            groupMembers = intent.getSerializableExtra("groupMembers") as ArrayList<GroupMembersBean>
            // When creating a discussion group, the current user and groupMembers[0] are
            // preselected. This leaves mAddList at 2, so one picked contact reaches the minimum of
            // 3.
            if (groupType == 0 && isAdd == 1 && groupMembers.size > 0) {
                //添加自己和第一个群成员
                val userBean = SpUtil.readUserBean() ?: return
                mAddList.add(AddFriendGroupBean(SpUtil.getUserId(), groupId, userBean.nickName, 0))
                mAddList.add(AddFriendGroupBean(groupMembers[0].id, groupId, groupMembers[0].nickName, 0))
            }
        }
        if (intent.hasExtra("isOTC")) {
            isOtc = intent.getBooleanExtra("isOTC", false)
        }
        initToolbar(false, R.string.select_mobile_contacts,
            backIconRes())
        if (!isOtc) {
            findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        }
        // The colour only signals whether a new discussion group has its 3 people; taps are still
        // handled and checked in the click listener.
        if (groupType == 0 && isAdd == 1 && mAddList.size < 3) {
            findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
        } else {
            findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
        }
        findViewById<TextView>(R.id.tv_title_right).setText(R.string.finish)
        // 完成: as the search picker's 完成 (tv_yichu) does: a new discussion group of at least 3, or the picked
        // contacts invited into the group
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            if (mAddList.size == 0) {
                ToastUtil.showToast(mContext.resources.getString(R.string.add_contact_people_tips))
            } else if (groupType == 0 && isAdd == 1) {
                if (mAddList.size < 3) {
                    ToastUtil.showToast("讨论组最少3人")
                    return@setOnClickListener
                }
                // The name joins the first three entries, which in creation mode are the user, the
                // first member and the first pick. Text over 30 characters becomes its first 27
                // plus "...", for example 34 characters become 27 + 3 = 30.
                var discussionGroupName = mAddList[0].name + "、" + mAddList[1].name + "、" + mAddList[2].name
                if (discussionGroupName.length > 30) {
                    discussionGroupName = discussionGroupName.substring(0, 27) + "..."
                }
                // The group is created as type 0 with the current user as both owner and creator.
                // The member ids are mAddList's userIds joined by commas, so they include the
                // user's own id.
                createDiscussionGroup(0, SpUtil.getUserId(), SpUtil.getUserId(), discussionGroupName,
                    mAddList.joinToString(",") { it.userId })
            } else {
                showLoadingDialog(getResourcesString(R.string.loading_tips))
                // Every entry of mAddList goes to the server as one JSON array, each carrying
                // groupId.
                batchInviteAddGroup(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(mAddList)))
            }
        }
        // The search screen receives the same settings. OTC mode uses request code 103 and
        // otherwise 1000; onActivityResult matches 1000 by request code and 103 by result code.
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val intent = Intent(mContext, GroupChatAddFriendsSearchListActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("authStatus", authStatus)
            intent.putExtra("addCheck", addCheck)
            intent.putExtra("groupType", groupType)
            intent.putExtra("isAdd", isAdd)
            intent.putExtra("groupName", groupName)
            intent.putExtra("isOTC", isOtc)
            if (isOtc) {
                startActivityForResult(intent, 103)
            } else {
                startActivityForResult(intent, 1000)
            }
        }

        // Jumps to the first row whose firstLetter equals the touched letter, ignoring case. If no
        // row matches, the list stays put but the letter is still shown.
        findViewById<MyQuickIndexBar>(R.id.my_quick_index_bar).setOnTouchIndexListener { touchIndex ->
            for (i in mContactList.indices) {
                if (touchIndex.equals(mContactList[i].firstLetter, true)) {
                    findViewById<ListView>(R.id.listview).setSelection(i)
                    break
                }
            }
            showCurrentWord(touchIndex)
        }
        findViewById<TextView>(R.id.tv_text).visibility = View.GONE

        initAdapter()
        //获取联系人
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                loadLocalData()
            }
        }
    }

    private fun initAdapter() {
        // At this point matchGroupMembers is the empty list set in initView; the loaded rows
        // arrive later through setData.
        mAdapter = GroupChatAddFriendsAdapter(mContext, matchGroupMembers, isOtc)
        findViewById<ListView>(R.id.listview)?.adapter = mAdapter
        findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            if (isOtc) {
                // In OTC mode the whole row is serialized and returned under Constants.TRADER with
                // result code 103.
                val o = Gson().toJson(matchGroupMembers[position])
                val intent = Intent()
                intent.putExtra(Constants.TRADER, o)
                setResult(103, intent)
                finish()
            } else {
                val status = matchGroupMembers[position].isSelect
                if (status) {
                    //取消选中的条件，更新adapter的数据源标准，选中状态
                    matchGroupMembers[position].isSelect = false
                    //确保每次点击button，mAddList都是最新的
                    for (i in 0 until mAddList.size) {
                        if (i < mAddList.size) {
                            if (mAddList[i].userId == matchGroupMembers[position].friendId) {
                                mAddList.removeAt(i)
                            }
                        }
                    }
                } else {
                    // The size counted before this pick. When creating a group, mAddList already
                    // holds the user and first member; when adding to an existing type-0 group,
                    // the current members are added on top.
                    var maxChoose = mAddList.size//增加成员时，mAddList记录选中的联系人个数
                    if (groupType == 0 && isAdd == 1) {
                        maxChoose = mAddList.size
                    } else if (groupType == 0 && isAdd == 0) {
                        //创建时，已有群成员加上mAddList中选中的联系人
                        maxChoose = groupMembers.size + mAddList.size
                    }
                    //讨论组联系人成员个数超过上限时，提示警告
                    if (groupType == 0 && maxChoose > 19) {
                        if (isAdd == 1) {
                            DialogUtil.showDialog(mContext, getResourcesString(R.string.dailog_tip),
                                getResourcesString(R.string.discussion_group_add_astrict1), true,
                                "", getResourcesString(R.string.i_know), true, object : DialogUtil.OnBtnListener {
                                    override fun onBtnCancel(o: Any?) {
                                    }

                                    override fun onBtnConfirm(o: Any?) {
                                    }
                                })
                        } else {
                            // Both listeners are empty, so either button only closes the dialog.
                            if (authStatus == 1) {
                                DialogUtil.showDialog(mContext,
                                    getResourcesString(R.string.dailog_tip),
                                    getResourcesString(R.string.discussion_group_number_beyond_upgrade), true,
                                    getResourcesString(R.string.cancel),
                                    getResourcesString(R.string.go_upgrade), false,
                                    object : DialogUtil.OnBtnListener {
                                        override fun onBtnCancel(obj: Any?) {

                                        }

                                        override fun onBtnConfirm(obj: Any?) {
                                        }
                                    })
                            } else {
                                DialogUtil.showDialog(mContext,
                                    getResourcesString(R.string.dailog_tip),
                                    getResourcesString(R.string.discussion_group_number_beyond), true,
                                    "", getResourcesString(R.string.i_know), true,
                                    object : DialogUtil.OnBtnListener {
                                        override fun onBtnCancel(obj: Any?) {
                                        }

                                        override fun onBtnConfirm(obj: Any?) {
                                        }
                                    })
                            }
                        }
                    } else {
                        //选中的条件,更新adapter的数据源标准，选中状态
                        matchGroupMembers[position].isSelect = true
                        // New picks go to the end of mAddList, so in creation mode the first
                        // contact picked becomes the third name in the group name.
                        mAddList.add(AddFriendGroupBean(matchGroupMembers[position].friendId, groupId, "",
                            matchGroupMembers[position].friendNickName,
                            matchGroupMembers[position].friendHeadImg
                        ))
                    }
                }
                mAdapter?.notifyDataSetChanged()
                // The finish-button colour is recomputed after every tap, because both selecting
                // and unselecting change mAddList's size.
                if (groupType == 0 && isAdd == 1 && mAddList.size < 3) {
                    findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
                } else {
                    findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
                }
            }
        }
    }


    /**
     * 加载本地联系人到mContactList，并标记已在讨论组中的成员。
     */
    fun loadLocalData() {
        // The database read happens on the calling IO thread; every change to the shared lists and
        // the adapter happens inside runOnUiThread.
        val itemList = messageDBDao.getLocalContact4DB() 
        runOnUiThread { 
            mContactList.clear() 
            itemList?.let { mContactList.addAll(it) }
            // The superAdmin contact must be removed before matching, so it is never shown or
            // selectable.
            removeDiDi(mContactList)  
            // the adapter's letter headers and the index bar read firstLetter, which is not stored
            setPinYin(mContactList)
            // matchGroupMembers() marks the rows and returns the same list, so from here on this
            // field and mContactList are one object.
            matchGroupMembers = matchGroupMembers(mContactList, groupMembers)
            mAdapter?.setData(matchGroupMembers) 
        } 
    }

    //显示当前的字母
    private fun showCurrentWord(text: String) {
        // Each touch cancels the pending hide and schedules a new one. The letter therefore
        // disappears 500 ms after the last touch, not after the first one.
        findViewById<TextView>(R.id.tv_text).text = text
        if (!isScale) {
            isScale = true
            findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
        }
        //移除之前未执行完的消息
        handler.removeCallbacksAndMessages(null)
        //500毫秒之后，将隐藏字母的显示
        handler.postDelayed({
            findViewById<TextView>(R.id.tv_text).visibility = View.GONE
            isScale = false
        }, (500).toLong())
    }


    /**
     * 获取联系人列表
     */
    private fun getFriendsList() {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val userId = SpUtil.getUserId()
        apiService.getFriendsList(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<FriendsLsitBean>() {

                override fun onSuccess(t: FriendsLsitBean?) {
                    dismissLoadingDialog()
                    if (t == null || t.pageNo != 1) return

                    mFriendsList.clear()//联系人列表
                    mFriendsList.addAll(t.rows)
                    removeDiDi(mFriendsList) 
                    setPinYin(mFriendsList) 
                    Collections.sort(mFriendsList)//为了适配首字母  排序----> 拼音 排序
                    mAdapter = GroupChatAddFriendsAdapter(mContext, matchGroupMembers)
                    findViewById<ListView>(R.id.listview)?.adapter = mAdapter
                    findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
                        val status = matchGroupMembers[position].isSelect
                        if (status) {
                            //取消选中的条件，更新adapter的数据源标准，选中状态
                            matchGroupMembers[position].isSelect = false
                            //点击button，mAddList都是最新的
                            for (i in 0 until mAddList.size) {
                                if (i < mAddList.size) {
                                    if (mAddList[i].userId == matchGroupMembers[position].friendId) {
                                        mAddList.removeAt(i)
                                    }
                                }
                            }
                        } else {
                            //选中的条件,更新adapter的数据源标准，选中状态
                            matchGroupMembers[position].isSelect = true
                            mAddList.add(AddFriendGroupBean(matchGroupMembers[position].friendId, groupId,
                                matchGroupMembers[position].friendNickName,
                                0
                            ))
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    //给数据源设屏显示的参属字段
    private fun setPinYin(list: ArrayList<FriendsLsitBean.RowsBean>) {
        for (bean in list) {
            bean.pinYin = when {
                !TextUtils.isEmpty(bean.friendNotes) -> bean.friendNotes
                !TextUtils.isEmpty(bean.friendNickName) -> bean.friendNickName
                else -> bean.friendId
            }
        }
    }

    //给数据源设屏显示的参属字段
    private fun setPinYin(list: List<ContactFriendsDB>) {
        // The label prefers the note, then the nickname, then the raw friendId. For example, an
        // empty note and the nickname "Ann" give "Ann".
        for (bean in list) {
            bean.pinYin = when {
                !TextUtils.isEmpty(bean.friendNotes) -> bean.friendNotes
                !TextUtils.isEmpty(bean.friendNickName) -> bean.friendNickName
                else -> bean.friendId
            }
        }
    }

    //移除联系人列表中的弟弟
    private fun removeDiDi(list: ArrayList<FriendsLsitBean.RowsBean>) {
        var index = -1//默认索引为不存在
        for (i in list.indices) {
            if (list[i].friendType == 6) {
                index = i
                break
            }
        }
        if (index != -1) {//弟弟存在  移除
            list.removeAt(index)
        }
    }

    //移除联系人列表中的弟弟
    private fun removeDiDi(list: MutableList<ContactFriendsDB>) {
        // Only the first contact whose numeric friendId equals ChatManager's superAdmin is
        // removed. Every friendId must parse as a Long, since parseLong throws on any other text.
        var index = -1//默认索引为不存在
        for (i in list.indices) {
            val name = list[i].friendId
            if (java.lang.Long.parseLong(name) == ChatManager.Instance().superAdmin) {
                index = i
                break
            }
        }
        if (index != -1) {//弟弟存在  移除
            list.removeAt(index)
        }
    }

    //给讨论组添加成员
    private fun batchInviteAddGroup(body: RequestBody) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.batchInviteAddGroup(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {

                // On success the screen reports it, posts EventBusBean(100) on EventBus and
                // closes.
                override fun onSuccess(t: Any?) {
                    if (t == null) return
                    ToastUtil.showToast(mContext.resources.getString(R.string.add_success))
                    dismissLoadingDialog()
                    EventBus.getDefault().post(EventBusBean(100))
                    finish()
                }

                override fun onError(e: Throwable) {
                    // Only ApiException shows a message and closes the screen. Other errors go to
                    // the base handler and leave it open.
                    if (e is ApiException) {
                        ToastUtil.showToast(e.errMsg)
                        dismissLoadingDialog()
                        finish()
                    } else {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                }
            })
    }

    /**
     * 创建讨论组
     */
    private fun createDiscussionGroup(
        groupType: Int, groupOwnerUserId: String,
        createUserUid: String, groupName: String, groupUserId: String
    ) {
        // The groupName parameter shadows the field, so the conversation opened on success uses
        // the generated discussion name. The loading dialog is shown here, not by the
        // finish-button caller.
        this.showLoadingDialog(getResourcesString(R.string.loading_tips))
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.createDiscussionGroup(groupType, groupOwnerUserId,
            createUserUid, groupName, groupUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SuccessResultBean>() {
                override fun onSuccess(t: SuccessResultBean?) { 
                    if (t == null) return
                    dismissLoadingDialog()
                    val mLoginUserId = SpUtil.getUserId()
                    val messageDBDao = MessageDBDao()
                    // The server's first groupBase entry is read by index, so the reply must
                    // contain at least one. Its type is forced to 0 before both the database save
                    // and the conversation intent read it.
                    t.groupBase[0].groupType = 0
                    messageDBDao.saveGroupInfo(mLoginUserId, t.gtn, t.groupBase)
                    ToastUtil.showToast("讨论组创建成功")

                    // Any of these four screens still open are finished before the new group's
                    // conversation starts, so they do not stay behind it.
                    var activity: Activity? = ActivityUtil.getInstance().getActivity(FriendDetailActivity::class.java)
                    if (activity != null) ActivityUtil.getInstance().finishActivity(activity)
                    activity = ActivityUtil.getInstance().getActivity(ApproveFriendActivity::class.java)
                    if (activity != null) ActivityUtil.getInstance().finishActivity(activity)
                    activity = ActivityUtil.getInstance().getActivity(ConversationActivity::class.java)
                    if (activity != null) ActivityUtil.getInstance().finishActivity(activity)
                    activity = ActivityUtil.getInstance().getActivity(SingleConversationSettingActivity::class.java)
                    if (activity != null) ActivityUtil.getInstance().finishActivity(activity)

                    val intent = ConversationActivity.buildConversationIntent(
                        mContext,
                        Conversation.ConversationType.Group,
                        groupName,
                        t.groupBase[0].id.toLong(),
                        t.groupBase[0].id, t.groupBase[0].groupType
                    )
                    startActivity(intent)

                    // After the conversation is started, 104 is sent on RxBus and this screen
                    // closes.
                    RxBus.getDefault().send(104) 
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }


    //匹配群成员
    private fun matchGroupMembers(list: ArrayList<ContactFriendsDB>, membersList: ArrayList<GroupMembersBean>): ArrayList<ContactFriendsDB> {
        // Compares every contact with every member, so the cost is contacts × members. Flags are
        // only ever set to true, never cleared, and the input list itself is changed and returned.
        for (i in list.indices) {
            for (j in membersList.indices) {
                if (list[i].friendId == membersList[j].id) {
                    list[i].isInGroup = true
                }
            }
        }
        return list
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying a non-empty selectList replaces the selection; an empty or
        // missing list leaves mAddList and the rows unchanged.
        if (requestCode == 1000) {
            if (data == null) return
            if (data.hasExtra("selectList")) {
                val selectList = ArrayList<AddFriendGroupBean>()
                val list1 = data.getSerializableExtra("selectList") as ArrayList<AddFriendGroupBean>
                if (list1.size > 0) {
                    mAddList.clear()
                    //list1是新搜的结果
                    for (i in list1.indices) {
                        // Later duplicates of entry i are removed from the end backwards, so
                        // removals never shift an index the inner loop has yet to visit. For
                        // example, [A,B,A,C,B] becomes [A,B,C,B] and then [A,B,C].
                        for (j in list1.size - 1 downTo i + 1) {
                            if (list1[i].userId.equals(list1[j].userId)) {
                                list1.removeAt(j)
                            }
                        }
                    }
                    // All checks are cleared first, so only rows whose friendId appears in the
                    // returned list end up selected.
                    for (item in matchGroupMembers) {
                        item.isSelect = false
                    }
                    for (item in list1) {
                        mAddList.add(item)//没选中状态 传递回来时是 有选中状态的 这里一定要 改下
                        for (bean in matchGroupMembers) {
                            if (item.userId.equals(bean.friendId)) bean.isSelect = true
                        }
                    }

                    if (groupType == 0 && isAdd == 1 && mAddList.size < 3) {
                        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
                    } else {
                        findViewById<TextView>(R.id.tv_title_right).setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
                    }

                    mAdapter?.notifyDataSetChanged()
                }
            }
        } else if (103 == resultCode) {//SearchActivity选中
            val intent = Intent()
            intent.putExtra(Constants.TRADER, data?.getStringExtra(Constants.TRADER))
            setResult(103, intent)
            finish()
        }
    }


}
