/*
 * Shows one conversation's file messages in a list that can be searched by file name. initView
 * reads the conversation id from the intent, binds a FileRecordAdapter and calls getMessages,
 * which loads the file records from ChatHistoryTable on the IO dispatcher and posts them to the
 * list. It then attaches a text watcher that filters the loaded records and a click listener that
 * either opens the file or hands it to FileDownloadActivity. messags holds every loaded record and
 * searchList holds the subset on screen; any filtering done before loading finishes works on an
 * empty list.
 */
package com.valsalio.didi.main.im.record

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.im.file.FileDownloadActivity
import com.valsalio.didi.main.im.message.MediaMessageContent
import com.valsalio.didi.main.im.message.MessageDirection
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.MyAppUtil
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindRecordFileActivity : BaseActivity() {

    var recordAdapter: FileRecordAdapter? = null
    /**
     * A single instance is reused for every search: each search clears it and refills it before
     * passing it to the adapter again.
     */
    private var searchList: ArrayList<Message> = arrayListOf()

    var targetId = ""
    var groupName: String = ""
    var groupMembers = arrayListOf<GroupMembersBean>()
    /**
     * initView overwrites this with the "type" extra, which becomes 0 when the extra is missing.
     */
    var type = 1
    /**
     * The full result of the last getMessages call, and the source for every filter and reset.
     */
    private var messags = arrayListOf<Message>()
    private var mSearchText = ""

    override fun initView() {
        findViewById<TextView>(R.id.tv_search_hit).setText("文件")
        ImmersionBar.with(this).statusBarView(findViewById<View>(R.id.status_bar_view))
            .navigationBarColor(R.color.color_F7F7F7)
            .init()

        MyAppUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.search_edit))
        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.search_edit).clearFocus()
        findViewById<EditText>(R.id.search_edit).isSelected = false
        targetId = intent.getStringExtra("targetId") ?: ""
        type = intent.getIntExtra("type", 0)
        recordAdapter = FileRecordAdapter()
        recordAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.msg_recyclerView))
        // Loading runs asynchronously, so the listeners below are attached before any records
        // arrive.
        getMessages()
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString().trim()
                // The match is a case-insensitive substring test in the default locale, so typing
                // "PDF" keeps "report.pdf".
                if ((text.length > 0)) {
                    searchList.clear()
                    for (uiMessage in messags) {
                        // Messages without a file name never match
                        if (uiMessage.response.msgBody.fname?.lowercase(Locale.getDefault())
                                ?.contains(text.lowercase(Locale.getDefault())) == true
                        ) {
                            searchList.add(uiMessage)
                        }

                    }
                    recordAdapter?.setNewData(searchList)
                    recordAdapter?.setSearchText(text)
                    // search_hint doubles as the "no results" indicator.
                    if (searchList.size == 0) {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    }

                } else {
                    // Input that is empty or only whitespace restores the full list without
                    // changing the hint visibility.
                    searchList.clear()
                    searchList.addAll(messags)
                    recordAdapter?.setNewData(searchList)
                }
            }

            override fun afterTextChanged(text: Editable?) {
                // This reads the field directly, not the callback argument. When the trimmed text
                // is empty it clears the highlight and hides the hint that an earlier empty search
                // may have shown.
                var buffer = findViewById<EditText>(R.id.search_edit).text.toString().trim()
                recordAdapter?.setSearchText(buffer)
                if (buffer.length == 0) {
                    searchList.clear()
                    searchList.addAll(messags)
                    recordAdapter?.setNewData(searchList)
                    findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                }
            }


        })
        recordAdapter?.setOnItemClickListener(object : FileRecordAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: Message) {
                val content = uiMsg?.content as MediaMessageContent
                // The local path wins over the remote URL as the source for the target path. If
                // neither is set the source is an empty string.
                val remoteUrl = if (!TextUtils.isEmpty(content.localPath)) {
                    content.localPath
                } else if (!TextUtils.isEmpty(content.remoteUrl)) {
                    content.remoteUrl
                } else {
                    ""
                }
                var newFilePath =
                    FileUtils.getNewFilePath(remoteUrl, uiMsg.response.msgBody.fname)
                // Sent files may still be available at their original local path
                if (!TextUtils.isEmpty(uiMsg.response.msgBody.localUrl) && uiMsg.direction == MessageDirection.Send) {
                    if (File(uiMsg.response.msgBody.localUrl).exists()) {
                        newFilePath = uiMsg.response.msgBody.localUrl
                    }
                } else {
                    newFilePath = FileUtils.getNewFilePath(
                        remoteUrl,
                        uiMsg.response.msgBody.fname
                    )
                }
                var file = File(newFilePath)
                Logger.d("FileMessageContent", "FileMessageContent==>" + file.exists())
                // If getViewIntent returns null, the click does nothing. A missing file sends the
                // message body to FileDownloadActivity under "MediaMsgBean".
                if (file.exists()) {
                    var intent =
                        FileUtils.getViewIntent(this@FindRecordFileActivity, file) ?: return
                    startActivity(intent)
                } else {
                    var intent =
                        Intent(this@FindRecordFileActivity, FileDownloadActivity::class.java)
                    intent.putExtra("MediaMsgBean", uiMsg.response.msgBody)
                    startActivity(intent)
                }
            }

            override fun onPreload(isPreload: Boolean) {

            }

        })
    }


    fun getMessages() {
        GlobalScope.launch {
            // The database query runs on the IO dispatcher, and view changes are posted back to
            // the main thread through runOnUiThread.
            withContext(Dispatchers.IO) {
                var list = ChatHistoryTable.getInstance(MainApp.context).findRecordByFile(targetId)
                messags = list as ArrayList<Message>
                runOnUiThread {
                    // An empty result hides the list and shows search_hint.
                    if ((messags.size > 0))
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.VISIBLE
                    else {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.GONE
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                    }
                    // The adapter gets the messags instance itself, so until the first search,
                    // messags is the list being displayed.
                    recordAdapter!!.setNewData(messags)
                }
            }
        }


    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_find_record_file_layout
    }
}
