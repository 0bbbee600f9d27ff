/*
 * Lists the signed-in user's discussion groups (rows with groupType "0") from the local LitePal
 * database and lets the user leave or dissolve one. The first load runs from onResume once the
 * fragment is visible, and any EventBusBean received later reloads the list after 500 ms.
 * getGroups4DB rebuilds mlist and makes a new GroupChatAdapter on each call, placing groups with a
 * message in the last 30 days ahead of older ones. The adapter's exit callback leads to
 * deleteGroupChat, which picks releaseGroup or quitGroup by the stored role. Both call the server
 * and, on a non-null reply, drop the local conversation, database rows and list entry.
 */
package com.valsalio.didi.main.fragments

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.GroupMemberPermissionDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.contact.GroupChatAdapter
import com.valsalio.didi.main.contact.callback.OnExitGroupCallBack
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.SortUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

@Suppress("DEPRECATION")
class DiscussionGroupFragment : BaseFragment() {


    private var mListView: ListView? = null

    private var rl_no_data: RelativeLayout?=null

    /**
     * Rows shown by the list. They are handed to each new GroupChatAdapter, read by position in
     * the item click listener, and shrunk by releaseGroup and quitGroup after a successful server
     * call.
     */
    private val mlist = ArrayList<GroupChatListBean.ChatListBean>()

    private var mAdapter: GroupChatAdapter? = null

    /**
     * Created on first use and reused for the per-group member count and role lookups in
     * getGroups4DB and for the role check in deleteGroupChat.
     */
    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_list
    }

    /**
     * Nothing loads here; the list is first read in onResume.
     */
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // isLazyLoad comes from BaseFragment. Clearing it before loading stops later resumes from
        // reading the database again until it is set back, so later refreshes arrive through
        // onUpdateList.
        if (isVisible && isLazyLoad){
            isLazyLoad = false
            showLoadingDialog()
            getGroups4DB()
        }
    }

    override fun initView(root_view: View, saveInstanceState: Bundle?) {
        // The shared layout carries a toolbar and a search bar that this screen hides.
        root_view?.findViewById<View>(R.id.toolbar)?.visibility = View.GONE
        root_view?.findViewById<View>(com.vonechain.zhiyun.R.id.search_ll)?.visibility = View.GONE
        mListView = root_view?.findViewById(com.vonechain.zhiyun.R.id.listview)
        rl_no_data = root_view?.findViewById(com.vonechain.zhiyun.R.id.rl_no_data)

        // Registration here is paired with unregister in onDestroy, and onUpdateList only receives
        // events between the two.
        EventBusUtil.register(this)

        mListView?.setOnItemClickListener { _, _, i, _ ->
            val bean = mlist[i]
            // toLong() needs bean.id to hold a decimal number, otherwise it throws
            // NumberFormatException.
            startActivity(ConversationActivity.buildConversationIntent(activity, Conversation.ConversationType.Group, bean.groupName, bean.id.toLong(), bean.groupAvatar, bean.groupType))

        }
    }


    /**
     * Runs synchronously on the main thread, from onResume and from delayed posts. Each call
     * empties mlist, rebuilds it from the database, replaces the adapter and toggles the empty
     * view. It then dismisses the loading dialog, even when the call came from an event and no
     * dialog was shown.
     */
    private fun getGroups4DB() {
        val listDay = ArrayList<GroupChatListBean.ChatListBean>()
        val listDayMore = ArrayList<GroupChatListBean.ChatListBean>()
        val time = System.currentTimeMillis()
        // Only the current user's groups with groupType "0" are read.
        val groupList = LitePal.where("userId =? and groupType=?", SpUtil.getUserId(), "0").find(GroupChatDB::class.java)

        mlist.clear()

        if (!groupList.isNullOrEmpty()) {
            for (groupDb in groupList) {
                val bean = GroupChatListBean.ChatListBean()
                bean.id = groupDb.ids
                bean.groupName = groupDb.groupName
                bean.groupStatus = groupDb.groupStatus
                bean.groupAvatar = groupDb.groupAvatar
                bean.groupCode = groupDb.groupCode
                bean.groupType = groupDb.groupType
                bean.people = messageDBDao.getGroupMemberCount(bean.id).toString()
                bean.tag = messageDBDao.getGroupAuthStatus(bean.id)
                // Takes the first character of the name; an empty group name makes substring throw
                // StringIndexOutOfBoundsException.
                bean.pinYin = groupDb.groupName.substring(0, 1)

                val message = ChatHistoryTable.getInstance(MainApp.context).findLastestMessage(Conversation.ConversationType.type(Conversation.ConversationType.Group.value), bean.id.toLong())

                // A group with no stored message gets 0, so the interval is the whole current
                // epoch time and the group always falls into the older block.
                val lastTime = message?.serverTime ?: 0

                val timeInterval = time - lastTime

                // Thirty days is 2,592,000,000 ms, above Int's maximum of 2,147,483,647, so the L
                // suffix keeps the final multiplication in Long arithmetic.
                if (timeInterval >= 30 * 24 * 60 * 60 * 1000L) {
                    Logger.d("lastMsgTime", "${bean.groupName}-->lastMsgTime-->大于30天")

                    // Whole days, truncated: an interval of 3,000,000,000 ms divided by 86,400,000
                    // gives 34.
                    bean.lastMsgDayTime = (timeInterval / (24 * 60 * 60 * 1000)).toInt()

                    listDayMore.add(bean)
                } else {
                    listDay.add(bean)
                }


            }

            // Recent groups are sorted inside mlist before the older block is appended, so older
            // groups always come after recent ones, whatever order each sorter uses.
            mlist.addAll(listDay)
            SortUtils.sortByUserSizeAndTime(mlist)
            if (listDayMore.isNotEmpty()){
                // Sorting comes before tagging so that the -100 marker sits on the row that leads
                // the older block.
                SortUtils.sortByDayTimeAndLetter(listDayMore)

                // Marks the first older group. This replaces the value from getGroupAuthStatus, so
                // deleteGroupChat reads the role from the member table.
                listDayMore[0].tag = -100

                mlist.addAll(listDayMore)
            }
        }

        // Each reload makes a new adapter and exit callback instead of updating the old adapter.
        mAdapter = GroupChatAdapter(mContext, mlist, 0, 0, 0, 0)
        mAdapter?.setOnExitGroupCallBack(object : OnExitGroupCallBack {
            override fun onExit(group: GroupChatListBean.ChatListBean) {
                deleteGroupChat(group)

            }
        })
        mListView?.adapter = mAdapter

        // The empty view shows when neither block has a group, including when the query returns
        // null.
        if (mlist.size == 0){
            rl_no_data?.visibility = View.VISIBLE
        }else{
            rl_no_data?.visibility = View.GONE
        }
        dismissLoadingDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateList(message: EventBusBean) {
        // Both branches schedule the same reload, so every EventBusBean code leads to getGroups4DB
        // 500 ms later. Several events inside that window each start their own reload.
        if (message.code == 901 || message.code == 104 || message.code == 103 || message.code == 100) {
            mListView?.postDelayed({ getGroups4DB() }, 500)

        }else{
            mListView?.postDelayed({ getGroups4DB() }, 500)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }


    private fun deleteGroupChat(group: GroupChatListBean.ChatListBean) {

        val tag = messageDBDao.getGroupAuthStatus(group.id)
        // A role of 1 (the owner) offers dissolving the group. Any other role offers leaving it.
        val content = if (tag == 1) {
            mContext.resources.getString(R.string.discussion_group_dissolve)
        } else {
            mContext.resources.getString(R.string.discussion_group_out)
        }

        // Cancel only closes the dialog. The positive button uses the same tag read above, so the
        // dialog text and the action always agree.
        MaterialDialog.Builder(mContext)
                .content(content)
                .negativeText(mContext.resources.getString(R.string.cancel))
                .positiveText(mContext.resources.getString(R.string.sure))
                .onPositive { _, _ ->
                    if (tag == 1) {
                        releaseGroup(group)
                    } else {
                        quitGroup(group)

                    }
                }.build().show()
    }

    /**
     * 解散群
     */
    private fun releaseGroup(group: GroupChatListBean.ChatListBean) {

        // The request runs on the IO scheduler and onSuccess runs on the main thread, where mlist
        // and the adapter can be changed.
        val id = group.id
        RetrofitClient.get().retrofit.create(ApiService::class.java).releaseGroup(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        // A null reply skips all local cleanup, leaving the group in both the list
                        // and the database.
                        data?.let {
                            ChatManager.Instance().cleanAndRemoveConversation(Conversation(Conversation.ConversationType.Group, null, id.toLong(), null), false)
                            // Unlike quitGroup, this removes all member rows and all permission
                            // rows of the group, not only the current user's.
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", id)
                            LitePal.deleteAll(GroupMemberDB::class.java, "groupId = ?", id)
                            LitePal.deleteAll(GroupMemberPermissionDB::class.java, "groupId = ?", id)

                            var showMsg = mContext.resources.getString(R.string.delete_group_success)

                            // delete_group_success is a format string that takes the group name.
                            showMsg = String.format(showMsg, group.groupName)
                            ToastUtil.showToast(showMsg)
                            // Removes the bean handed over by the adapter callback, then redraws
                            // the existing adapter without reading the database again.
                            mlist.remove(group)
                            mAdapter?.notifyDataSetChanged()

                        }
                    }

                })
    }

    /**
     * 退出群(我退出)
     */
    private fun quitGroup(group: GroupChatListBean.ChatListBean) {

        val id = group.id

        // Follows the same request pattern as releaseGroup. The local cleanup keeps the group's
        // permission rows and other members' rows and shows no toast.
        RetrofitClient.get().retrofit.create(ApiService::class.java).quitGroup(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        data?.let {
                            ChatManager.Instance().cleanAndRemoveConversation(Conversation(Conversation.ConversationType.Group, null, id.toLong(), null), false)
                            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", id)
                            // 出去的是自己则删除群成员信息
                            LitePal.deleteAll(GroupMemberDB::class.java, "userId=? and groupId=?", SpUtil.getUserId(), id)

                            mlist.remove(group)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }

                })

    }
}
