/*
 * Lets the user pick a recent group conversation to add the bot named by the "botId" extra to.
 * Rows come either from MainActivity's already loaded conversation list or from this screen's own
 * ConversationListViewModel, whose LiveData observer feeds setConversationList. Groups that the
 * local database already lists for this bot are left out. Tapping a row may block it on mute or
 * auth status, then shows a confirm dialog. Confirming calls botAdd, and a non-null server reply
 * closes the screen. The search and group-picker buttons open other screens for a result with the
 * same request code.
 */
package com.valsalio.didi.main.im.webhook

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.contact.RelayRecentlyChatAdapter
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ConversationInfo
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.ToAddBotDialogUtils
import com.valsalio.didi.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// 添加机器人到群聊，现在最近群聊里面
class AddBotRecentlyActivity : BaseActivity() {

    private var mAdapter: RelayRecentlyChatAdapter? = null
    private var conversationListViewModel: ConversationListViewModel? = null
    private var messageViewModel: MessageViewModel? = null
    /**
     * The same list instance is handed to the adapter, and once it holds any entry it is never
     * refilled.
     */
    private var mChatList = arrayListOf<ConversationInfo>()
    private var targetIdList: ArrayList<String> = ArrayList()
    private val mlist = arrayListOf<GroupChatListBean.ChatListBean>()
    private var mAddList = ArrayList<AddFriendGroupBean>()
    val REQUEST_SELECT_CODE = 1001
    var botId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_bot_recently
    }

    override fun initView() {
        initToolbar(false, "选择", backIconRes())
        // A missing extra leaves botId empty, and that empty id is then used both for getBotsById
        // and for botAdd.
        botId = intent.getStringExtra("botId") ?: ""
        mAdapter = RelayRecentlyChatAdapter(mContext, mChatList)
        findViewById<ListView>(R.id.listview).adapter = mAdapter
        conversationListViewModel = ViewModelProvider(this).get(ConversationListViewModel::class.java)
        // The observer is registered before reloadConversations runs, so results from
        // reloadConversationList reach the list only through this callback.
        conversationListViewModel!!.conversationListLiveData().observe(this, Observer { infoList ->
            Logger.i("转发查询会话", "结束")
            setConversationList(infoList)
        })
        reloadConversations()

        // 点击了搜索
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val intent = Intent(this@AddBotRecentlyActivity, RelaySearchBotActivity::class.java)
            intent.putExtra("botId", botId)
            startActivityForResult(intent, REQUEST_SELECT_CODE)
        }

        findViewById<TextView>(R.id.tv_select_group_cheat_discuss).setOnClickListener {
            val intent = Intent(this@AddBotRecentlyActivity, RelayGroupActivity::class.java)
            // The two group buttons differ only in groupType: 0 here and 1 below.
            intent.putExtra("groupType", 0)
            intent.putExtra("botId", botId)
            startActivityForResult(intent, REQUEST_SELECT_CODE)

        }

        findViewById<TextView>(R.id.tv_select_group_cheat).setOnClickListener {
            val intent = Intent(this@AddBotRecentlyActivity, RelayGroupActivity::class.java)
            intent.putExtra("groupType", 1)
            intent.putExtra("botId", botId)
            startActivityForResult(intent, REQUEST_SELECT_CODE)

        }
        findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            mAddList.clear()
            val item = mAdapter?.getItem(position)
            if (item?.conversation?.type == Conversation.ConversationType.Group) {
                // Only groupType 1 groups are checked; other group types and private chats go
                // straight to the dialog. A null member row passes both checks, because the safe
                // calls compare null with 1 and 3.
                if (item?.conversation?.groupType == 1) {
                    val groupMemberDB = MessageDBDao().loadGroupMemberByUserId("" + item?.conversation?.targetId)
                    if (groupMemberDB?.forbiddenWordsStatus == 1) {
                        ToastUtil.showToast("该群聊已被禁言，不可添加机器人")
                        return@setOnItemClickListener
                    }
                    if (groupMemberDB?.authStatus == 3) {
                        ToastUtil.showToast("机器人不能被添加到当前群聊")
                        return@setOnItemClickListener
                    }

                }
            }
            if (item != null) {
                mAddList.add(
                        AddFriendGroupBean(
                                "",
                                item.conversation.targetId.toString(),
                                item.conversation.targetIcon,
                                item.conversation.target, "", ""
                        ).setGroupType(item.conversation)
                )
                // On confirm, the dialog's content string is sent as the groupId to botAdd;
                // cancelling does nothing.
                ToAddBotDialogUtils.showForwardDialog(mContext, mAddList) { content: String, isSend: Boolean ->
                    if (isSend) {
                        botAdd(botId, content)
                    }
                }
            }
        }
    }


    // 会话列表
    private fun setConversationList(conversationInfos: List<ConversationInfo?>?) {
        // Only the first call that adds rows takes effect. Later LiveData emissions are ignored
        // once mChatList is non-empty, but a call that added nothing leaves room for the next one.
        if (mChatList.size >= 1) return
        val botDetailBeans = MessageDBDao().getBotsById(botId) // 查找已经加入的群

        for (conversationInfo in conversationInfos!!) {
            val targetId = conversationInfo?.conversation?.targetId
            if (ChatManager.Instance().isSystemUser(targetId.toString())) continue // 因为系统用户不做字段显示
            if (conversationInfo?.conversation?.type == Conversation.ConversationType.Group) {
                // A group is kept only if no bot row has its id as groupId. For example, groups A
                // and B with a bot row for B yield one row, A. Private chats are never added.
                val filter = botDetailBeans!!.filter { it.groupId == targetId.toString() }.toMutableList()
                if (filter.isEmpty())
                mChatList.add(conversationInfo!!)
            }
        }
        // The adapter gets the same mChatList instance it was built with, now filled.
        mAdapter!!.setData(mChatList)
    }


    private fun reloadConversations() {
        // Same guard as in setConversationList: nothing reloads once rows exist.
        if (mChatList.size > 0) return
        Logger.i("转发查询会话", "开始")
        // MainActivity's list is reused when it is loaded and non-empty, which avoids a second
        // query. A missing activity, a missing view model or an empty list falls through to a
        // reload.
        val activity = ActivityUtil.getInstance().getActivity(MainActivity::class.java)
        if (activity is MainActivity) {
            Logger.i("转发查询会话", "MainActivity")
            val fragmentConversaListViewModel = activity.fragmentConversaListViewModel
            if (fragmentConversaListViewModel != null) {
                Logger.i("转发查询会话", "fragmentConversaListViewModel")
                val value: List<ConversationInfo>? = fragmentConversaListViewModel.conversationListLiveData().value
                if (value != null && value.isNotEmpty()) {
                    setConversationList(value)
                    Logger.i("转发查询会话", "结束------")
                    return
                }
            }
        }
        // The result arrives asynchronously through the observer registered in initView.
        conversationListViewModel!!.reloadConversationList()
    }


    fun botAdd(id: String, groupId: String) {
        showLoadingDialog()
        // Both values are prefixed with an empty string, so they are always sent as strings under
        // the keys botId and groupId.
        val map = HashMap<String, String>()
        map["botId"] = "" + id
        map["groupId"] = "" + groupId
        RetrofitClientTask.get().retrofit.create(ApiService::class.java).botAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {

                    override fun onError(e: Throwable) {
                        // super.onError runs first, then the loading dialog is hidden, so a
                        // failure leaves the screen open.
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                        // A null body hides the dialog but keeps the screen open; any other body
                        // counts as success and closes it.
                        if (data != null) {
                            ToastUtil.showToast("添加成功")
                            finish()
                        }
                    }
                })
    }

}
