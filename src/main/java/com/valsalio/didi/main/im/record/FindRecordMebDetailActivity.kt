/*
 * Shows the messages one member sent in a group and opens a chosen message in its conversation.
 * initView reads the group id, group type and member bean from the intent, binds MebRecordAdapter
 * to the RecyclerView and starts getMessages. getMessages queries ChatHistoryTable on the IO
 * dispatcher, then updates the view on the UI thread. loadJob holds that coroutine so onDestroy
 * can cancel it.
 */
package com.valsalio.didi.main.im.record

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindRecordMebDetailActivity : BaseActivity() {
    var groupId = ""
    var recordAdapter: MebRecordAdapter? = null
    var groupMembersBean: GroupMembersBean? = null
    var messags = ArrayList<Message>()

    var groupType = 1
    var mebId = ""
    private var loadJob: Job? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_find_meb_detail
    }

    override fun initView() {
        initToolbar(false, "按成员查找", backIconRes())
        groupId = intent.getStringExtra("groupId") ?: ""
        groupType = intent.getIntExtra("groupType", 1)
        // The "meb" extra is required; if it is absent the cast to a non-null GroupMembersBean
        // fails and the screen does not start.
        groupMembersBean = intent.getSerializableExtra("meb") as GroupMembersBean
        recordAdapter = MebRecordAdapter()
        recordAdapter?.bindToRecyclerView(findViewById(R.id.msg_recyclerView))
        recordAdapter!!.setOnItemClickListener(object : MebRecordAdapter.onItemClickListener {
            override fun onItemClick(uiMSg: Message) {
                // The message's response and its targetId must be non-null. The conversation is
                // built as a group with only that target id set, and the intent carries messageId
                // and msgOrder so the record screen can open at that message.
                val targetConversation =
                    Conversation(Conversation.ConversationType.Group, "", uiMSg!!.response?.targetId!!, "")
                val intent = ConversationRecordActivity.buildConversationIntentNew(
                    this@FindRecordMebDetailActivity,
                    targetConversation,
                    null, uiMSg.messageId, uiMSg.msgOrder
                )
                startActivity(intent)
            }

            override fun onPreload(isReverse: Boolean) {
            }
        })
        getMessages()
    }

    fun getMessages() {
        showLoadingDialog()
        loadJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val instance = ChatHistoryTable.getInstance(MainApp.context)
                messags =
                    instance.findRecordByMeb(groupId, groupMembersBean?.id) as ArrayList<Message>

                runOnUiThread {
                    // The posted block can run after the activity has started closing, so it
                    // returns early instead of touching views then.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    dismissLoadingDialog()
                    // With no messages the list is hidden and the no-result hint shown; the
                    // adapter still gets the list either way.
                    if (messags.isNotEmpty()) {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.GONE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    }
                    recordAdapter!!.setNewData(messags, groupMembersBean)
                }
            }
        }
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }
}
