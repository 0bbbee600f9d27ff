/*
 * Shows the chat-history search results for one conversation, taking its id, type, name, avatar,
 * starting query and hit count from intent extras. initView fills the header, binds
 * GlobalRecordAdapter to the RecyclerView and calls getMessages. getMessages runs two
 * GlobalSearchHelper queries on the IO dispatcher, then on the UI thread replaces messags and the
 * adapter data and updates the total line. Each edit first filters the loaded messags locally into
 * searchList, then starts a fresh database search. searchJob is shared so that only the newest
 * search writes its results.
 */
package com.valsalio.didi.wcdb

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.record.ConversationRecordActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.NewGlobalSearchModel1
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.utils.UserInfoSetUtil
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.view.CircleImageView
import com.gyf.immersionbar.ImmersionBar

import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.helper.GlobalSearchHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindGlobalActivity : BaseActivity() {

    /**
     * Parsed with toLong() when opening a chat or looking up a message, so it must hold numeric
     * text by then.
     */
    var targetId = ""
    var groupName: String = ""
    var groupMembers = arrayListOf<GroupMembersBean>()
    /**
     * "0" and "1" are handled as group conversations in both click handlers, and every other value
     * as single. Only "1" shows the group label, and a missing extra becomes "", which counts as
     * single.
     */
    var type = "1"
    var recordAdapter: GlobalRecordAdapter? = null
    /**
     * Full result set from the latest getMessages. The local filter in onTextChanged reads from
     * it.
     */
    var messags = arrayListOf<NewGlobalSearchModel1>()
    var mSearchText = ""
    /**
     * Reused for every keystroke: it is cleared and refilled, and this same instance is handed to
     * the adapter.
     */
    private var searchList = arrayListOf<NewGlobalSearchModel1>()
    /**
     * Latest launched search; the UI callback compares against it by identity.
     */
    private var searchJob: Job? = null

    private var sessionName = ""


    override fun getLayoutResId() = R.layout.activity_find_record_global_layout

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view))
            .navigationBarColor(R.color.color_F7F7F7).init()
        MyAppUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.search_edit))
        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.search_edit).clearFocus()
        findViewById<EditText>(R.id.search_edit).isSelected = false
        targetId = intent.getStringExtra("targetId") ?: ""
        type = intent.getStringExtra("type") ?: ""
        mSearchText = intent.getStringExtra("mSearchText") ?: ""
        sessionName = intent.getStringExtra("sessionName") ?: ""
        // Initial total supplied by the caller, shown until getMessages replaces it or hides the
        // line.
        val count = intent.getIntExtra("count", 0)
        val sessionImage = intent.getStringExtra("sessionImage")
        UserInfoSetUtil.setLayoutParams(mContext, findViewById<CircleImageView>(R.id.ci_user_header), 42, 42)
        findViewById<TextView>(R.id.tv_search_hit).setText(sessionName)
        findViewById<EditText>(R.id.search_edit).setText(mSearchText)
        if ("1".equals(type)) {
            findViewById<TextView>(R.id.group_label).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.group_label).visibility = View.GONE
        }
        // With no avatar URL, a text avatar built from sessionName is shown instead of the image.
        if (StringUtil.isEmptyOrNull(sessionImage)) {
            findViewById<TextView>(R.id.iv_avater_distv).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.ci_user_header).visibility = View.GONE
            findViewById<TextView>(R.id.iv_avater_distv).text =
                ViewUtil.getDisGroupName1(sessionName)
        } else {
            findViewById<TextView>(R.id.iv_avater_distv).visibility = View.GONE
            findViewById<CircleImageView>(R.id.ci_user_header).visibility = View.VISIBLE
            GlideUtils.load(findViewById<CircleImageView>(R.id.ci_user_header), sessionImage)
        }
        findViewById<TextView>(R.id.tv_user_name).text = sessionName
        findViewById<TextView>(R.id.tv_user_id).visibility = View.GONE
        findViewById<TextView>(R.id.record_total).text = "共 $count 条相关聊天记录"
        findViewById<TextView>(R.id.tv_user_name).maxWidth =
            UIUtils.getDisplayWidth() - UIUtils.dip2Px(150)
        // The adapter is created and bound before getMessages runs, because the UI callback there
        // dereferences recordAdapter with !!.
        recordAdapter = GlobalRecordAdapter()
        recordAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.msg_recyclerView))
        // Sets the text the adapter uses for the current query; it is updated again on every edit.
        recordAdapter?.setSearchText(mSearchText)
        getMessages()
        // Added after setText(mSearchText), so filling in the starting query does not fire this
        // watcher; only the explicit getMessages call above searches at startup.
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Filter the already loaded messages locally while typing
                val findText = s.toString().trim()
                // Case-insensitive substring match: typing "Hi" keeps a message whose content is
                // "oh hi there". Blank or space-only text restores the full messags list but
                // leaves search_hint as it was.
                if (findText.length > 0) {
                    searchList.clear()
                    for (i in messags) {
                        // Messages with null content never match.
                        if (i.content != null && i.content!!.toLowerCase().contains(findText.toLowerCase())) {
                            searchList.add(i)
                        }
                    }
                    recordAdapter?.setNewData(searchList)
                    recordAdapter?.setSearchText(findText)
                    if (searchList.size == 0) {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    }
                } else {
                    searchList.clear()
                    searchList.addAll(messags)
                    recordAdapter?.setNewData(searchList)
                }

            }

            // Runs after onTextChanged for the same edit, so the local filter shows first and the
            // database search later replaces it with fresh results. Each edit cancels the previous
            // search and launches a new one.
            override fun afterTextChanged(s: Editable?) {
                mSearchText = findViewById<EditText>(R.id.search_edit).text.toString().trim()
                recordAdapter?.setSearchText(mSearchText)
                getMessages()
            }

        })
        findViewById<LinearLayout>(R.id.info_root).setOnClickListener {
            // Group types open the group chat directly, passing the type as an Int. Single chats
            // are checked against the friend info first.
            if (type == "0" || type == "1") {
                val groupIntent = ConversationActivity.buildConversationIntent(
                    this, Conversation.ConversationType.Group, sessionName,
                    targetId.toLong(), sessionImage, type.toInt()
                )
                startActivity(groupIntent)
            } else {
                // No navigation when the friend is unknown, or when t is 4 with status 0; a toast
                // is shown instead.
                val friendInfo = ChatManager.Instance().getFriendInfo(targetId)
                if (friendInfo == null) {
                    ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                    return@setOnClickListener
                }
                if (friendInfo.t == 4 && friendInfo.status == 0) {
                    ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                    return@setOnClickListener
                }
                val intent = ConversationActivity.buildConversationIntent(
                    this, Conversation.ConversationType.Single, sessionName,
                    targetId.toLong(), sessionImage
                )
                startActivity(intent)
            }

        }
        recordAdapter?.setOnItemClickListener(object : GlobalRecordAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: NewGlobalSearchModel1) {

                // Resolves the tapped result to a stored message by conversation id and req_id,
                // which provides the messageId and msgOrder needed to open the record view.
                val messageHelper =
                    ChatHistoryTable.getInstance(MainApp.context).findMessageByReqId(
                        targetId.toLong(), uiMsg?.req_id
                    )
                // Stops with a toast when no stored message or target id is found. Past this guard
                // the !! on response.targetId below holds.
                if (messageHelper?.response?.targetId == null) {
                    ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                    return
                }
                if (type == "0" || type == "1") {
                    val conversation =
                        Conversation(
                            Conversation.ConversationType.Group, "", messageHelper?.response?.targetId!!,
                            "", "search"
                        )
                    // Opens the record view positioned at the found message's id and order.
                    val intent = ConversationRecordActivity.buildConversationIntentNew(
                        this@FindGlobalActivity,
                        conversation, "-1",
                        messageHelper.messageId,
                        messageHelper.msgOrder
                    )
                    startActivity(intent)
                } else {
                    // Same friend checks as the header click before a single chat is opened.
                    val friendInfo = ChatManager.Instance().getFriendInfo(targetId)
                    if (friendInfo == null) {
                        ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                        return
                    }
                    if (friendInfo.t == 4 && friendInfo.status == 0) {
                        ToastUtil.showToast("当前会话已不存在，无法进入聊天")
                        return
                    }
                    val conversation =
                        Conversation(
                            Conversation.ConversationType.Single, "", messageHelper?.response?.targetId!!,
                            "", "search"
                        )
                    val intent = ConversationRecordActivity.buildConversationIntentNew(
                        this@FindGlobalActivity,
                        conversation, "-1",
                        messageHelper.messageId,
                        messageHelper.msgOrder
                    )
                    startActivity(intent)
                }
            }

        })

    }

    /**
     * Queries the database for mSearchText within targetId. It fetches both the matching messages
     * and the session summary whose count feeds the total line.
     */
    fun getMessages() {
        // Cancellation is cooperative: the blocking helper calls may still finish, which is why
        // the callback checks identity below.
        searchJob?.cancel()
        searchJob = GlobalScope.launch {
            // This coroutine's own Job, kept so the UI callback can tell whether a newer search
            // has started since.
            val job = coroutineContext[Job]
            withContext(Dispatchers.IO) {
                // Both queries receive the same escaped query text.
                val result = GlobalSearchHelper.searchMsgHelper(
                    KeyWordUtil.escapeExprSpecialWord3(mSearchText), targetId
                )
                val searchModel = GlobalSearchHelper.searchHelperForSession(
                    KeyWordUtil.escapeExprSpecialWord3(mSearchText), targetId
                )
                // View updates are posted to the main thread from inside the IO block.
                runOnUiThread {
                    // Only the newest search may fill the list; an older one finishing later is dropped.
                    if (searchJob !== job) return@runOnUiThread
                    // Replacing messags also changes what later local filtering runs against.
                    messags = result
                    if (messags.size > 0) {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.GONE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    }
                    // Overwrites any locally filtered list with the full database result.
                    recordAdapter!!.setNewData(messags)
                    // The displayed total comes from the first summary row only. With no rows, the
                    // total line is hidden.
                    if (searchModel.size > 0) {
                        val model = searchModel.get(0)
                        findViewById<TextView>(R.id.record_total).text =
                            "共 ${model.count} 条相关聊天记录"
                        findViewById<TextView>(R.id.record_total).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.record_total).visibility = View.GONE
                    }
                }

            }
        }
    }

}
