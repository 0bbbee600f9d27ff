/*
 * Searches the local chat history of one conversation by keyword and offers shortcut screens that
 * search by member, date, media or file. The conversation id and a type flag come from the
 * launching intent: type 2 is handled as a single chat, and any other value as a group. Each edit
 * to the search box cancels the pending Timer, and afterTextChanged schedules a new one, so a
 * query runs only after typing pauses. When it fires, getMessages queries ChatHistoryTable on an
 * IO coroutine, and the result is shown only if the box still holds the same keyword. Tapping a
 * result opens ConversationRecordActivity positioned at that message.
 */
package com.valsalio.didi.main.im.record

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsalio.didi.R
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.MyAppUtil
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.util.KeyboardUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindRecordMainActivity : BaseActivity() {
    var recordAdapter: ConversationRecordAdapter? = null

    /**
     * Read from the intent, falling back to "" when the extra is absent. It is forwarded to every
     * shortcut screen and used in the database query.
     */
    var targetId: String? = null
    /**
     * The value 2 selects the three-shortcut layout and a Single conversation on item click. Every
     * other value, including the default 0, selects the group layout and a Group conversation.
     */
    var type: Int = 0
    /**
     * Cleared by the timer task before each query, then replaced outright by the query result on
     * the UI thread.
     */
    var messags = ArrayList<Message>()
    /**
     * Reassigned to a fresh Timer in afterTextChanged, because onTextChanged has already cancelled
     * the previous one and a cancelled Timer cannot schedule again.
     */
    private var timer: Timer? = Timer()
    /**
     * Debounce delay in milliseconds. For example, three letters typed 100 ms apart cancel two
     * tasks, and a single query runs 300 ms after the last letter.
     */
    private val DELAY: Long = 300

    override fun getLayoutResId(): Int {
        return R.layout.activity_find_record_main_layout
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view)).navigationBarColor(R.color.color_F7F7F7).init()
        MyAppUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.search_edit))

        findViewById<EditText>(R.id.search_edit).clearFocus()
        findViewById<EditText>(R.id.search_edit).isSelected = false
        targetId = intent.getStringExtra("targetId") ?: ""
        type = intent.getIntExtra("type", 0)
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        recordAdapter = ConversationRecordAdapter()
        recordAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.msg_recyclerView))
        findViewById<TextView>(R.id.search_cancel).setOnClickListener { finish() }
        // With type 2 there are three shortcuts (date, media, file) and ll_kuaijie is hidden.
        // Otherwise there are four, with member search first.
        if (type == 2) {
            findViewById<TextView>(R.id.tv_kuaijie1).text = "日期"
            findViewById<TextView>(R.id.tv_kuaijie2).text = "图片及视频"
            findViewById<TextView>(R.id.tv_kuaijie3).text = "文件"
            findViewById<LinearLayout>(R.id.ll_kuaijie).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_kuaijie1).text = "成员"
            findViewById<TextView>(R.id.tv_kuaijie2).text = "日期"
            findViewById<TextView>(R.id.tv_kuaijie3).text = "图片及视频"
            findViewById<TextView>(R.id.tv_kuaijie4).text = "文件"
            findViewById<LinearLayout>(R.id.ll_kuaijie).visibility = View.VISIBLE
        }
        // The first shortcut's meaning depends on type. Member search receives the conversation id
        // under the key "groupId" rather than "targetId".
        findViewById<TextView>(R.id.tv_kuaijie1).setOnClickListener {
            if (type == 2) {
                val intent = Intent(mContext, FindRecordDateActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            } else {
                //按成员查找
                val intent = Intent(mContext, FindRecordMebActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("groupId", targetId)
                startActivity(intent)
            }
        }
        findViewById<TextView>(R.id.tv_kuaijie2).setOnClickListener {
            // A tap that ViewUtil.fastDoubleClick reports as a quick repeat is ignored, so the
            // same screen is not opened twice.
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            if (type == 2) {
                //按图片查找
                val intent = Intent(mContext, FindRecordMediaActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            } else {
                //按日期
                val intent = Intent(mContext, FindRecordDateActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            }
        }
        findViewById<TextView>(R.id.tv_kuaijie3).setOnClickListener {
            if (ViewUtil.fastDoubleClick()) {
                return@setOnClickListener
            }
            if (type == 2) {
                //按文件查找
                val intent = Intent(mContext, FindRecordFileActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            } else {
                //按图片查找
                val intent = Intent(mContext, FindRecordMediaActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            }
        }
        // The fourth shortcut acts only when type is not 2. In that case it opens file search.
        findViewById<TextView>(R.id.tv_kuaijie4).setOnClickListener {
            if (type != 2) {
                //按文件查找
                val intent = Intent(mContext, FindRecordFileActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("targetId", targetId)
                startActivity(intent)
            }
        }
        // The conversation is rebuilt from the tapped message's response.targetId. The !! throws
        // if response or its targetId is null. The message's id and order let the record screen
        // position itself at that message.
        recordAdapter!!.setOnItemClickListener(object : ConversationRecordAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: Message) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.search_edit))
                if (type == 2) {
                    val conversation = Conversation(Conversation.ConversationType.Single, "", uiMsg.response?.targetId!!, "")
                    val intent = ConversationRecordActivity.buildConversationIntentNew(this@FindRecordMainActivity, conversation, null, uiMsg.messageId, uiMsg.msgOrder)
                    startActivity(intent)
                } else {
                    val conversation = Conversation(Conversation.ConversationType.Group, "", uiMsg.response?.targetId!!, "")
                    val intent = ConversationRecordActivity.buildConversationIntentNew(this@FindRecordMainActivity, conversation, null, uiMsg.messageId, uiMsg.msgOrder)
                    startActivity(intent)
                }
            }

            // Nothing is done here, so preload events from the adapter are ignored.
            override fun onPreload(isPreload: Boolean) {
            }

        })
    }


    override fun onDestroy() {
        // Cancelling the timer stops a pending search task from running after the activity is
        // gone.
        timer?.cancel()
        super.onDestroy()
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The trimmed text is read from the view and captured when the task is scheduled, so
            // the task searches exactly the text present at that moment.
            val s = findViewById<EditText>(R.id.search_edit).text.trim().toString()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // A keyword that is empty after trimming hides the hint and the result list
                    // and shows the default panel. Views are changed through runOnUiThread because
                    // a TimerTask runs on the Timer's own thread.
                    if (s.isNotEmpty()) {
                        messags.clear()
                        getMessages(s)
                    } else {
                        runOnUiThread {
                            findViewById<ImageView>(R.id.search_hint).setVisibility(View.GONE)
                            findViewById<RecyclerView>(R.id.msg_recyclerView).setVisibility(View.GONE)
                            findViewById<LinearLayout>(R.id.ll_find_msg_moren).setVisibility(View.VISIBLE)
                        }
                    }
                }
            }, DELAY)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Each change cancels the scheduled task before afterTextChanged schedules the next one.
        // Only the task from the last change in a burst survives.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            timer?.cancel()
        }
    }


    /**
     * Called from the timer thread with a non-empty, trimmed keyword. The type is passed through
     * to findRecordByKey together with the conversation id.
     */
    fun getMessages(trim: String) {
        //根据关键字去本地数据库查询消息
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The query runs on an IO thread and its result replaces the list rather than
                // filling it. Views are touched only inside runOnUiThread.
                val result =
                    ChatHistoryTable.getInstance(MainApp.context).findRecordByKey(targetId, trim, type) as ArrayList<Message>
                runOnUiThread {
                    // A result whose keyword no longer matches the box is dropped. For example, a
                    // slow query for "ab" that returns after the user typed "abc" is discarded, so
                    // an older search cannot overwrite a newer one.
                    if (trim != findViewById<EditText>(R.id.search_edit).text.trim().toString()) return@runOnUiThread
                    messags = result
                    // A non-empty result shows the list and passes the keyword to the adapter. An
                    // empty result hides both the list and the default panel and shows search_hint
                    // instead.
                    if (messags.size > 0) {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_find_msg_moren).visibility = View.GONE
                        recordAdapter!!.setNewData(messags, trim, 0)
                    } else {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_find_msg_moren).visibility = View.GONE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
