/*
 * Shows collected image and video messages in a four-column grid, grouped under time headers.
 * initView sets up the toolbar, adapter, span lookup, spacing and scroll listener, and starts
 * getMessages, which reads the rows from the database off the main thread. getMessages then builds
 * a flat list in which header entries (type 1) fill a whole row and media entries (type 2) take
 * one cell. Tapping a cell passes its message to previewMM, which rebuilds preview entries from
 * messags and opens the preview at the tapped item. Glide image requests are paused while the list
 * scrolls and resumed when it stops.
 */
package com.valsalio.didi.main.im.collect

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MediaMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.main.im.record.MyGridLayoutManager
import com.valsalio.didi.main.im.record.adapters.JD2BRvAdapter
import com.valsalio.didi.main.im.record.model.MessageCategories
import com.valsalio.didi.model.Message
import com.google.gson.Gson
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_find_record_media_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectMediaActivity : BaseActivity() {
    var recordAdapter: JD2BRvAdapter? = null
    /**
     * True while the list is being dragged or is settling, so the idle handler resumes Glide only
     * after a real scroll.
     */
    var sIsScrolling = false
    /**
     * Raw database rows in their original order, which previewMM walks; msgs is the derived
     * header-plus-media list that the adapter and the span lookup read.
     */
    var messags = ArrayList<Message>()
    var msgs = ArrayList<MessageCategories>()
    override fun initView() {
        val typedValue = intArrayOf(R.attr.ic_back_white)
        val typedArray =
            this@CollectMediaActivity.theme.obtainStyledAttributes(typedValue)
        val backIconRes = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        initToolbar(false, "图片与视频", backIconRes)
        recordAdapter = JD2BRvAdapter(this)
        getMessages()
        val gridLayoutManager = MyGridLayoutManager(this, 4)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header rows (type 1) take all 4 spans and media rows take 1, so each grid row
                // holds four thumbnails.
                return if (msgs.get(position).type == 1) 4 else 1

            }
        })
        // 10dp converted to pixels; the decoration adds this space above and to the right of each
        // cell, and the left padding below supplies the gap before the first column.
        val space = com.luck.picture.lib.tools.ScreenUtils.dip2px(this@CollectMediaActivity, 10f)
        msg_recyclerView.addItemDecoration(SpacesItemDecoration(space))
        msg_recyclerView.setPadding(space, 0, 0, 0)
        msg_recyclerView.layoutManager = gridLayoutManager
        msg_recyclerView.adapter = recordAdapter
        recordAdapter!!.setOnItemClickListener(object : JD2BRvAdapter.onItemClickListener {
            override fun onItemClick(message: Message?) {
                previewMM(message!!)
            }
        })

        msg_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 可能滑动一点点距离,又松手了,此时不需要恢复加载图片
                            if (sIsScrolling) {
                                Glide.with(this@CollectMediaActivity).resumeRequests()
                            }
                            sIsScrolling = false
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                            // 正在滚动,停止加载
                            sIsScrolling = true
                            Glide.with(this@CollectMediaActivity).pauseRequests()
                        }
                    }
                } catch (e: Exception) {
                }

            }
        })
    }

    fun getMessages() {
        // Both lists are emptied before reloading, so a repeated call does not duplicate headers
        // or cells.
        msgs.clear() // 清空
        messags.clear()
        showLoadingDialog()

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The !! throws if the DAO returns null instead of a list.
                messags = MessageDBDao().getCollectMedia()!!
                // Views and the adapter may only be touched on the main thread, so list building
                // and view updates are posted there.
                runOnUiThread {
                    if (messags.size > 0) {
                        for (i in 0 until messags.size) {
                            // A header is added only for the first message with a given showTime.
                            // For example, showTimes A, A, B yield header A, media, media, header
                            // B, media.
                            if (!contains(messags.get(i))) {
                                msgs.add(MessageCategories(1, messags.get(i).showTime, messags.get(i)))
                            }
                            msgs.add(MessageCategories(2, "", messags.get(i)))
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
     * Scans every built entry, comparing its categoryName with the message's showTime, so the cost
     * grows with the list size.
     */
    operator fun contains(message: Message): Boolean {
        for (demo in msgs) {
            if (demo.categoryName == message.showTime) {
                return true
            }
        }
        return false
    }

    fun previewMM(message: Message) {

        // Content type 2 is handled as an image and type 10 as a video; all other types are
        // skipped.
        val typeBig = 2
        val typeSmall = 10
        val entries = ArrayList<MediaEntry>()

        // total counts the media entries passed without a match, so selectTotal ends up as the
        // tapped item's index in entries.
        var total=0;
        var selectTotal=0
        for(i in 0 until  messags.size){
            val m=messags[i]
            if (m.content == null) {
                Log.d("previewMM", "previewMM: fail message.content is null")
            } else if (m.content.type == typeBig || m.content.type == typeSmall) {
                val entry = MediaEntry()
                val mmc = m.content as MediaMessageContent
                // Set for both kinds; the video branch replaces it with the path from the response
                // body.
                entry.setMediaLocalPath(mmc.localPath)
                entry.setMessage(m)
                if (m.content.type == typeBig) {//图片
                    entry.setType(0)
                    val imc = m.content as ImageMessageContent
                    entry.setThumbnailUrl(imc.thumbUrl)
                    entry.setLocalOriginalPath(imc.localOriginalPath)
                    entry.setMediaUrl(imc.originUrl)
                } else {//视频
                    val vmc = m.content as VideoMessageContent
                    entry.setType(1)
                    entry.setThumbnailUrl(vmc.thumbUrl)

                    // If the response or its body is missing, the exception is caught and the
                    // local path falls back to an empty string.
                    try {
                        val mediaurl= m.response.msgBody.localUrl
                        entry.setMediaLocalPath(mediaurl)
                    }catch (e:Exception){
                        entry.setMediaLocalPath("")
                    }
                    entry.setMediaUrl((m.content as MediaMessageContent).remoteUrl)
                }
                entries.add(entry)

                // 本地消息,没 id 只能判断时间 和内容
                if (message.messageId == m.messageId && (message.messageId != 0L
                            || message.content.msgBody == m.content.msgBody && message.serverTime == m.serverTime)) {
                    selectTotal=total
                } else {
                    total++
                }

            }
        }

        // With no image or video entries, no preview opens.
        if (entries.isEmpty())
            return
        Log.d("MMPreviewActivity-22-", "entries:" + Gson().toJson(entries))
        MMPreviewActivity.startActivityNew(this@CollectMediaActivity, entries, selectTotal);
    }

    class SpacesItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets are applied only under a grid layout manager.
            if (parent.layoutManager is GridLayoutManager) {
                outRect.top = space
                outRect.right = space
            }
        }
    }

    /**
     * Layout that supplies msg_recyclerView and search_hint through synthetic view access.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_find_record_media_layout
    }


}
