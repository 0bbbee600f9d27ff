/*
 * Shows one conversation's image and video messages in a four-column grid, grouped under time
 * headers, and opens a swipeable preview when an item is tapped. initView reads targetId from the
 * intent and starts the load. It then sets up the grid, its spacing, the click listener, and a
 * scroll listener that pauses Glide requests while the list moves. getMessages queries the chat
 * history on the IO dispatcher, then on the main thread builds msgs, a flat list of header rows
 * (type 1) and media rows (type 2) that both the adapter and the span lookup read. previewMM walks
 * messags to build preview entries, and onDestroy cancels the pending load.
 */
package com.valsalio.didi.main.im.record

import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MediaMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.main.im.record.adapters.JD2BRvAdapter
import com.valsalio.didi.main.im.record.model.MessageCategories
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.model.Message
import com.google.gson.Gson
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.activity_find_record_media_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindRecordMediaActivity : BaseActivity() {
    var recordAdapter: JD2BRvAdapter? = null
    /**
     * True while the list is dragged or settling, so the idle state resumes Glide only after a
     * pause was actually issued.
     */
    var sIsScrolling = false
    private val searchList = ArrayList<Message>()
    var targetId = ""//目标id
    var groupName = ""
    var groupMembers = ArrayList<GroupMembersBean>()//成员
    var type = 1
    /**
     * Raw query results in database order; previewMM derives the preview list and start index from
     * this list, not from msgs.
     */
    var messags = arrayListOf<Message>()
    /**
     * Adapter rows; the span lookup indexes this same list by adapter position, so the two must
     * always hold identical contents.
     */
    var msgs = arrayListOf<MessageCategories>()
    /**
     * Kept so onDestroy can cancel the load, because GlobalScope is not tied to the activity's
     * lifecycle.
     */
    private var loadJob: Job? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_find_record_media_layout
    }

    override fun initView() {
        initToolbar(false, "图片与视频", backIconRes())
        targetId = intent.getStringExtra("targetId") ?: ""
        type = intent.getIntExtra("type", 0)

        recordAdapter = JD2BRvAdapter(this)
        //根据targetId查找媒体消息
        getMessages()
        var gridLayoutManager = MyGridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Header rows take all 4 spans so each starts a new line, and media rows take
                    // 1. For example, a header and 6 media items lay out as a full-width header, a
                    // row of 4 and a row of 2.
                    return when (msgs[position].type) {
                        1 -> {
                            4
                        }
                        else -> {
                            1
                        }
                    }
                }

            }
        }
        // 间距单位为px
        val space = ScreenUtils.dip2px(this@FindRecordMediaActivity, 10f)
        msg_recyclerView.addItemDecoration(SpacesItemDecoration(space))
        // The left padding plus the decoration's right offset give equal gaps on both sides of
        // every column.
        msg_recyclerView.setPadding(space, 0, 0, 0)
        msg_recyclerView.layoutManager = gridLayoutManager
        msg_recyclerView.adapter = recordAdapter
        recordAdapter!!.setOnItemClickListener(object :
            JD2BRvAdapter.onItemClickListener {
            override fun onItemClick(message: Message?) {
                previewMM(message!!)
            }

        })
        //RecyclerView滑动时，停止加载图片
        msg_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动停止时，加载图片
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> //空闲
                        try {
                            if (sIsScrolling) {
                                //又变成空闲的时候去加载图片
                                Glide.with(this@FindRecordMediaActivity).resumeRequests()
                            }
                            sIsScrolling = false
                        } catch (e: Exception) {
                        }

                    RecyclerView.SCROLL_STATE_DRAGGING -> //拖动
                        try {
                            sIsScrolling = true
                            //停止图片加载，滑动的时候
                            Glide.with(this@FindRecordMediaActivity).pauseRequests()
                        } catch (e: Exception) {
                        }

                    RecyclerView.SCROLL_STATE_SETTLING -> //惯性
                        try {
                            sIsScrolling = true
                            Glide.with(this@FindRecordMediaActivity).pauseRequests()
                        } catch (e: Exception) {
                        }

                }
            }
        })
    }

    fun getMessages() {
        msgs.clear()
        messags.clear()
        showLoadingDialog()
        // Both lists are cleared above before the query runs, so a repeated call never appends to
        // stale rows.
        loadJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                messags =
                    ChatHistoryTable.getInstance(MainApp.getContext()).findRecordByMedia(targetId) as ArrayList<Message>
                // Views are changed here, so this block is switched to the main thread from the IO
                // context.
                withContext(Dispatchers.Main) {
                    if (messags.size > 0) {
                        val size = messags.size
                        for (i in 0 until size) {
                            // A header is added only the first time a showTime value appears
                            // anywhere in msgs. Times A, A, B give header A, item, item, header B,
                            // item, and a later A adds no second header.
                            if (!contains(messags[i])) {
                                msgs.add(MessageCategories(1, messags[i].showTime, messags[i]))
                            }
                            msgs.add(MessageCategories(2, "", messags[i]))
                        }
                        msg_recyclerView.visibility = View.VISIBLE
                        dismissLoadingDialog()
                        recordAdapter?.setCategoriesBackObjects(msgs)
                    } else {
                        dismissLoadingDialog()
                        msg_recyclerView.visibility = View.GONE
                        search_hint.visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    /**
     * Media rows carry an empty categoryName, so once any media row exists, a message with an
     * empty showTime matches and gets no header.
     */
    fun contains(message: Message): Boolean {
        msgs.forEach {
            if (it.categoryName == message.showTime) return true
        }

        return false

    }

    /**
     * Only content types 2 (image) and 10 (video) become entries, and index is the tapped
     * message's position among those entries rather than in messags.
     */
    fun previewMM(message: Message) {
        val entries = ArrayList<MediaEntry>()
        var size = messags.size
        var index = 0
        var imageIndex = 0
        for (i in 0 until size) {
            val temp = messags[i]
            if (temp.content == null) {
                Log.d("previewMM", "previewMM: fail message.content is null")
                continue
            }
            if (temp.content.type != 2 && temp.content.type != 10) {
                continue
            }
            val entry = MediaEntry()
            // For videos this value is replaced below by the response's local URL.
            entry.mediaLocalPath = (temp.content as MediaMessageContent).localPath
            if (temp.content.type == 2) { //图片
                entry.type = 0
                val imageContent = temp.content as ImageMessageContent
                entry.thumbnailUrl = imageContent.thumbUrl
                entry.localOriginalPath = imageContent.localOriginalPath
                entry.mediaUrl = imageContent.originUrl
            } else { //视频
                val videoContent = temp.content as VideoMessageContent
                entry.type = 1
                entry.thumbnailUrl = videoContent.thumbUrl
                try {
                    // Any exception here, such as a missing response or body, leaves the video
                    // without a local path, so only mediaUrl is available to the preview.
                    entry.mediaLocalPath = temp.response.msgBody.localUrl
                } catch (e: java.lang.Exception) {
                    entry.mediaLocalPath = ""
                }

                entry.mediaUrl = (temp.content as MediaMessageContent).remoteUrl
            }
            entries.add(entry)


            // Messages are matched by messageId; when the id is 0, the body and server time must
            // also match. Because imageIndex is not incremented on the match, for entries A, B, C
            // with B tapped, index becomes 1.
            if (message.messageId == temp.messageId && (message.messageId != 0L || (message.content.msgBody == temp.content.msgBody && message.serverTime == temp.serverTime))) {
                index = imageIndex
            } else {
                imageIndex++
            }

        }
        // With no image or video entries, nothing is opened.
        if (entries.isEmpty()) return
        Log.d("MMPreviewActivity-22-", "entries:" + Gson().toJson(entries))
        MMPreviewActivity.startActivityNew(this, entries, index)
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    /**
     * Adds top and right offsets only under a GridLayoutManager; under any other layout manager
     * items get no spacing.
     */
    class SpacesItemDecoration(val space: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.layoutManager is GridLayoutManager) {
                outRect.top = space
                outRect.right = space
            }
        }
    }

}
