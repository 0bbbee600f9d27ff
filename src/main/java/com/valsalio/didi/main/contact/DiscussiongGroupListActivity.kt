/*
 * Shows the user's groups and discussion groups from the local database in one sectioned list, and
 * lets the user quit or dissolve a group from it. initView wires the search box, the toolbar add
 * menu and the list, then rebuilds the list off the main thread through getGroups4DB, which hands
 * its result back on the UI thread; onUpdateList repeats that rebuild for certain EventBus codes.
 * mlist is shared with the adapter, and the first entry of each section carries a negative marker
 * in its tag, which removeGroupFromList keeps in place when entries go. Deleting runs
 * deleteGroupChat, then a confirm dialog, then quitGroup or releaseGroup; each calls the server
 * and clears local rows only when it returns non-null data.
 */
package com.valsalio.didi.main.contact

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.GroupMemberPermissionDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.contact.callback.OnExitGroupCallBack
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.workbench.school.ParamsMap
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.form.FormQuitGroup
import com.valsalio.didi.permission.Permission
import com.valsalio.didi.permission.UsesPermission
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.google.gson.Gson
import com.google.zxingli.client.android.CaptureActivity2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_group_chat_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class DiscussiongGroupListActivity : BaseActivity()  {

    private var mPopWindow: PopupWindow? = null
    /**
     * Counts passed to GroupChatAdapter when initView creates it; they can be written only from
     * inside this class.
     */
    var ownerSize: Int = 0
        private set
    /**
     * Null until initView creates it, so every use goes through a safe call.
     */
    internal var mAdapter: GroupChatAdapter ?= null

    var manageSize: Int = 0
        private set
    var joinSize: Int = 0
        private set

    /**
     * Backing list of the adapter. In the shown code it is only changed on the main thread:
     * directly in initView and onUpdateList, in getGroups4DB's runOnUiThread block, and in the
     * server callbacks, which observe on the main thread.
     */
    internal val mlist = ArrayList<GroupChatListBean.ChatListBean>()

    /**
     * Created on first use, which can happen on the IO thread inside getGroups4DB or on the main
     * thread in deleteGroupChat.
     */
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    override fun getLayoutResId(): Int = R.layout.activity_group_chat_list

    override fun initView() {
        // Resolves the theme's ic_back_white attribute to a drawable id, falls back to
        // R.drawable.ic_back when the theme does not define it, and recycles the TypedArray.
        initToolbar(false, "我的群组", theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
                .let { a -> a.getResourceId(0, R.drawable.ic_back).also { a.recycle() } })
        iv_title_right.setImageResource(R.drawable.ic_add_white_24dp)
        tv_msg_search.hint = "输入群名/讨论组信息搜索"
        // Needed so that onUpdateList receives events; onDestroy undoes it.
        EventBusUtil.register(this)
        tv_msg_search.setOnClickListener {
            val intent = Intent(mContext, GroupChatSearchListActivity::class.java)
            intent.putExtra("groupType", 0)
            startActivity(intent)
        }
        iv_title_right.setOnClickListener {
            // The !! relies on showPopupWindow, called further down in initView, having created
            // the popup before any click can arrive.
            if (mPopWindow!!.isShowing) {
                mPopWindow!!.dismiss()
            } else {
                mPopWindow!!.showAsDropDown(iv_title_right)
            }
        }
        listview.setOnItemClickListener { parent, view, position, id ->
            val bean = mlist[position]
            // The row's position indexes mlist directly, and the group id is widened to Long for
            // the conversation id.
            startActivity(ConversationActivity.buildConversationIntent(this,
                    Conversation.ConversationType.Group, bean.groupName, bean.id.toLong(), bean.groupAvatar, bean.groupType))
        }

        showPopupWindow()
        mAdapter = GroupChatAdapter(mContext, mlist, ownerSize, manageSize, joinSize, 0)
        mAdapter?.setOnExitGroupCallBack(object: OnExitGroupCallBack{
            override fun onExit(group: GroupChatListBean.ChatListBean) {
                deleteGroupChat(group)
            }
        })
        listview.adapter = mAdapter
        // This dialog is dismissed at the end of getGroups4DB's UI-thread block once the rebuilt
        // list is published.
        showLoadingDialog()
        mlist.clear()
        GlobalScope.launch {
            withContext(Dispatchers.IO){
                getGroups4DB()
            }
        }
    }

    @SuppressLint("LongLogTag")
    internal fun getGroups4DB() {
        // Built as a local list so that the background thread never touches mlist while the
        // adapter may be reading it.
        val rebuilt = ArrayList<GroupChatListBean.ChatListBean>()
        val groupList = messageDBDao.getGroupList()
        groupList?.let {
            rebuilt.addAll(it)
        }
        // Only the first group row gets the -88 marker, and an empty group list gets none.
        if (rebuilt.size > 0) {
            rebuilt[0].tag = -88
        }

        val groupList1 = mutableListOf<GroupChatListBean.ChatListBean>()
        val groupList2 = mutableListOf<GroupChatListBean.ChatListBean>()
        val currTime = System.currentTimeMillis()

        Logger.d("-----lastMsgTime11111", "111231")
        var discussList = messageDBDao.getDiscussList("0")
        Logger.d("-----lastMsgTime11111", "33222")
        if (!discussList.isNullOrEmpty()) {
            var messageDao: Message? = null
            for (mDiscussion in discussList) {
                messageDao = ChatHistoryTable.getInstance(MainApp.context).findLastestMessage(
                        Conversation.ConversationType.type(Conversation.ConversationType.Group.value),
                        mDiscussion.id.toLong(), true)
                var lastMsgTime = 0L
                // The last message time falls back to the discussion's createTime when there is no
                // message or its serverTime is not positive.
                if (messageDao != null && messageDao.serverTime > 0) {
                    lastMsgTime = messageDao.serverTime
                    mDiscussion.lastMsgDate = DateTimeUtils.stampToDate2(messageDao.serverTime)
                } else {
                    lastMsgTime = DateTimeUtils.getTimestampLong(mDiscussion.createTime)
                    mDiscussion.lastMsgDate = DateTimeUtils.stampToDate2(lastMsgTime)
                }

                // groups silent for 30 days or more go to the second section
                val timeGap = currTime - lastMsgTime
                // Holds whole days elapsed. Example: 45 days ago gives timeGap = 3,888,000,000 ms,
                // which is at least 2,592,000,000, so the discussion goes to groupList2 with
                // lastMsgDayTime = 45.
                val monthGap = timeGap / (1000 * 60 * 60 * 24)
                // The L suffix keeps the product in Long, because 30 days in milliseconds
                // (2,592,000,000) exceeds Int.MAX_VALUE.
                if (timeGap >= (1000L * 60 * 60 * 24 * 30)) {
                    val beforTime = DateTimeUtils.getnoticeTime(lastMsgTime)
                    Logger.d("-----lastMsgTime", beforTime.toString())
                    mDiscussion?.lastMsgDayTime = monthGap.toInt()
                    groupList2.add(mDiscussion)
                } else {
                    groupList1.add(mDiscussion)
                }
            }

            // The resulting order is groups, then recent discussions marked -99 on their first
            // entry, then stale discussions marked -100; a section with no entries gets no marker.
            if (!groupList1.isNullOrEmpty()) {
                groupList1[0].tag = -99
                rebuilt.addAll(groupList1)
            }

            if (!groupList2.isNullOrEmpty()) {
                groupList2[0].tag = -100
                rebuilt.addAll(groupList2)
            }

        }
        // The swap and the empty-state toggle run on the UI thread; rl_no_data shows only when all
        // three sections are empty.
        runOnUiThread {
            mlist.clear()
            mlist.addAll(rebuilt)
            mAdapter?.setdata(mlist)
            if (mlist.size == 0)
                rl_no_data?.visibility = View.VISIBLE
            else
                rl_no_data?.visibility = View.GONE
            dismissLoadingDialog()
        }

    }

    /**
     * Only ll_tab_4 and ll_tab_5 trigger an action; clicks on the other tabs just close the popup.
     */
    private inner class MenuClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            when (view.id) {
                R.id.ll_tab_4 -> checkPermisson()
                R.id.ll_tab_5 -> {
                    // The target activity is named by a string, so it is resolved only at runtime.
                    val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.im.SendFullRedPacketActivity")
                    startActivity(intent)
                }
            }

            if (mPopWindow != null) {
                mPopWindow!!.dismiss()
            }
        }
    }

    /**
     * Builds the add menu once, sized to its content. It is focusable and outside-touchable, so a
     * tap outside closes it, and the toolbar button toggles it.
     */
    private fun showPopupWindow() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.add_popup_main, null)
        mPopWindow = PopupWindow(contentView)
        if (mPopWindow != null) {
            mPopWindow!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (mPopWindow != null) {
            mPopWindow!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (mPopWindow != null) {
            mPopWindow!!.isFocusable = true
        }
        if (mPopWindow != null) {
            mPopWindow!!.isOutsideTouchable = true
        }

        // A fully transparent ARGB color, which gives the popup a background with no visible fill.
        val dw = ColorDrawable(0x00000000)
        if (mPopWindow != null) {
            mPopWindow!!.setBackgroundDrawable(dw)
        }
        val ll_tab_1 = contentView.findViewById<LinearLayout>(R.id.ll_tab_1)
        val ll_tab_2 = contentView.findViewById<LinearLayout>(R.id.ll_tab_2)
        val ll_tab_3 = contentView.findViewById<LinearLayout>(R.id.ll_tab_3)
        val ll_tab_4 = contentView.findViewById<LinearLayout>(R.id.ll_tab_4)
        val ll_tab_5 = contentView.findViewById<LinearLayout>(R.id.ll_tab_5)
        // 这里的菜单: 第4项扫一扫, 第5项全站红包 (与首页的添加菜单不同)
        (ll_tab_4.getChildAt(0) as android.widget.TextView).setText(R.string.views_add_scan)
        (ll_tab_5.getChildAt(0) as android.widget.TextView).setText(R.string.imextra_full_red_packet)

        // Each tab gets its own listener instance; all of them share the same dispatch by view id.
        ll_tab_1.setOnClickListener(MenuClickListener())
        ll_tab_2.setOnClickListener(MenuClickListener())
        ll_tab_3.setOnClickListener(MenuClickListener())
        ll_tab_4.setOnClickListener(MenuClickListener())
        ll_tab_5.setOnClickListener(MenuClickListener())
    }

    /**
     * Wraps the CAMERA request. If it is granted, the scanner opens with request code 0x1e; if it
     * is refused, the user is sent to the app's settings page. onComplete does nothing.
     */
    private fun checkPermisson() {
        val permission = arrayOf(Permission.CAMERA)

        val usesPermission = object : UsesPermission(this@DiscussiongGroupListActivity, permission) {
            public override fun onTrue(lowerPermissions: ArrayList<String>) {
                val intent = Intent(mContext, CaptureActivity2::class.java)
                intent.putExtra("use_defualt_isbn_activity", true)
                startActivityForResult(intent, 0x1e)
            }

            public override fun onFalse(rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>,
                                        invalidPermissions: ArrayList<String>) {
                AppGoSettingUtil.toSelfSetting(this@DiscussiongGroupListActivity)
            }


            public override fun onComplete(resolvePermissions: ArrayList<String>, lowerPermissions: ArrayList<String>,
                                           rejectFinalPermissions: ArrayList<String>, rejectPermissions: ArrayList<String>,
                                           invalidPermissions: ArrayList<String>) {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs on the main thread. For codes 104, 103, 100 and 810 the visible rows are cleared and
     * the adapter notified at once, then the list is rebuilt on IO; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateList(message: EventBusBean) {
        if (message.code == 104 || message.code == 103 || message.code == 100 || message.code == 810) {
            showLoadingDialog()
            mlist.clear()
            mAdapter?.notifyDataSetChanged()
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    getGroups4DB()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the destroyed activity no longer receives
        // events.
        EventBusUtil.unregister(this)
    }

    /**
     * Removes one entry and moves its section marker forward. Example: with [A(-88), B, C(-99)],
     * removing A gives B the tag -88. If A were followed directly by C, nothing moves and the
     * section loses its marker along with its only entry. The lookup uses indexOf, so it depends
     * on the bean's equals.
     */
    private fun removeGroupFromList(group: GroupChatListBean.ChatListBean) {
        val markers = listOf(-88, -99, -100)
        val index = mlist.indexOf(group)
        if (index >= 0 && group.tag in markers && index + 1 < mlist.size && mlist[index + 1].tag !in markers)
            mlist[index + 1].tag = group.tag
        mlist.remove(group)
    }

    /**
     * A stored role of 3 leads to the quit text and quitGroup; any other value leads to the
     * dissolve text and releaseGroup.
     */
    private fun deleteGroupChat(group: GroupChatListBean.ChatListBean) {
        // the member's role, as stored: the list's tag of a section's first entry holds its marker instead
        var tag = messageDBDao.getGroupAuthStatus(group.id)
        var content = ""
        if (tag == 3)
            content = mContext.resources.getString(R.string.discussion_group_out)
        else
            content = mContext.resources.getString(R.string.discussion_group_dissolve)

        // The callback gets the user's choice, and only true goes on to the server call.
        ConfirmDialog.showConfirmDialog(this, "", content, true) {
            if (it) {
                if (tag == 3)
                    quitGroup(group)
                else
                    releaseGroup(group)
            }
        }
    }

    /**
     * Nothing local changes unless the server returns non-null data. On success the conversation
     * is removed with the flag set to true. The group's rows, all member rows and permission rows
     * are then deleted from the local database, and the group leaves the list.
     */
    private fun releaseGroup(group: GroupChatListBean.ChatListBean) {

        val ids = group.id
        // The request runs on IO and the result is observed on the main thread, so the list and
        // adapter updates in onSuccess happen on the UI thread.
        var releaseGroup = RetrofitClient.get().retrofit.create(ApiService::class.java)
        releaseGroup.releaseGroup(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            ChatManager.Instance()
                                    .cleanAndRemoveConversation(Conversation(Conversation.ConversationType.Group,
                                            null, ids.toLong(), null), true)
                            // GroupChatDB rows are matched on the ids column, while member and
                            // permission rows are matched on groupId.
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", ids)
                            LitePal.deleteAll(GroupMemberDB::class.java, "groupId = ?", ids)
                            LitePal.deleteAll(GroupMemberPermissionDB::class.java, "groupId = ?", ids)
                            removeGroupFromList(group)
                            mAdapter?.notifyDataSetChanged()

                            val msg = String.format(mContext.resources.getString(R.string.delete_group_success1),
                                    group.groupName)
                            ToastUtil.showToast(msg)
                        }
                    }
                })
    }

    /**
     * Sends a JSON body that lists only the current user as the member leaving; group.id must be
     * non-null, or the !! throws before any request is made.
     */
    @SuppressLint("CheckResult")
    private fun quitGroup(group: GroupChatListBean.ChatListBean) {

        val ids = group.id

        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val members = ArrayList<String>()
        members.add(SpUtil.getUserId())
        val params = Gson().toJson(
                FormQuitGroup(members, ids!!))
        val postParams = ParamsMap.paramsToRequestBodyJson(params)
        apiService.quitPersonsGroup(postParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            // Passes false to cleanAndRemoveConversation, where releaseGroup
                            // passes true.
                            ChatManager.Instance()
                                    .cleanAndRemoveConversation(Conversation(Conversation.ConversationType.Group,
                                            null, ids.toLong(), null), false)
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", ids)
                            // Only the current user's member row is deleted, while the group's
                            // other member rows and its permission rows stay, unlike in
                            // releaseGroup.
                            LitePal.deleteAll(GroupMemberDB::class.java, "userId=? and groupId=?",
                                    SpUtil.getUserId(), ids)

                            // The entry is removed in place, and the list is not rebuilt. If the
                            // removed entry carried a section tag, the next entry of that section takes it over.
                            removeGroupFromList(group)
                            if (mAdapter != null)
                                mAdapter?.notifyDataSetChanged()

                        }
                    }
                })
    }
}
