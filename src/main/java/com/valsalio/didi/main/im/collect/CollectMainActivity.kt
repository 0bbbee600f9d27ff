/*
 * Lists the user's saved collection items from the local database and lets the user search them,
 * filter them by type, open them, forward them and delete them. getCollect runs the query off the
 * main thread, replaces collects and hands the list to the adapter; deletions go to the server
 * first and are then applied to collects locally; an EventBus event with code 823 removes a single
 * item. The click handlers share collects, mSelectList, isSelect, isSearch, searchType and
 * searchKey. The long-press menu needs collectBean1 to be set by onItemLongClick before any of its
 * actions run.
 */
package com.valsalio.didi.main.im.collect

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.im.collect.adapter.CollectMainAdapter
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.file.FileDownloadActivity
import com.valsalio.didi.main.im.media.MMPreviewActivity
import com.valsalio.didi.main.im.media.MediaEntry
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ImageMessageContent
import com.valsalio.didi.main.im.message.MediaMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.KeyboardUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.shadowlayout.ShadowLayout
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectMainActivity : BaseActivity() {

    /**
     * Backing list for the adapter. getCollect replaces it wholesale, and the delete paths and
     * onUpdateMembers remove entries from it.
     */
    var collects = arrayListOf<CollectBean1>()
    var recordAdapter: CollectMainAdapter? = null
    /**
     * Items picked in multi-select mode. These are the targets of the forward and delete buttons,
     * and they are matched by list equality when toggled.
     */
    var mSelectList = arrayListOf<CollectBean1>()
    /**
     * True while multi-select mode is active. Item taps then toggle selection instead of opening
     * the item.
     */
    var isSelect = false
    /**
     * Filter code passed to getCollects. 0 is the unfiltered state, and the empty view uses it to
     * choose between the plain no-data image and the search placeholder. The quick filters set it
     * to 6, 40 or 9.
     */
    var searchType = 0
    /**
     * Item last long-pressed. Every action in the pop-up menu reads it, so it must be set before
     * showpop runs.
     */
    var collectBean1:CollectBean1? = null
    private var mNormalPopup: QMUIPopup? = null
    var pos = -1
    /**
     * Whether the search bar was open. Leaving multi-select mode uses it to decide whether to show
     * the search bar or the toolbar again.
     */
    var isSearch = false
    /**
     * Last trimmed search text. The quick filters re-query with it so that switching type keeps
     * the current keyword.
     */
    var searchKey = ""

    /**
     * Registers for EventBus before anything else so that deletion events from other screens reach
     * onUpdateMembers. It then wires the list, loads all items with an empty query and installs
     * the click and search handlers.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initToolbar(
            false,
            "我的收藏",
            backIconRes()
        )
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.status_bar_view))
            .navigationBarColor(R.color.color_F7F7F7)
            .init()
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.mipmap.icon_home_search)
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE

        recordAdapter = CollectMainAdapter()
        recordAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.msg_recyclerView))
        findViewById<RecyclerView>(R.id.msg_recyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.msg_recyclerView).adapter = recordAdapter
        // The initial load uses an empty query and searchType 0, so the full unfiltered list is
        // shown.
        getCollect("")
        // Cancel button of multi-select mode. It undoes everything the multi-select menu entry
        // changed and restores either the search bar or the toolbar from isSearch. The same
        // restore sequence appears after a multi-delete and after a forward result.
        findViewById<TextView>(R.id.tv_title_left).setOnClickListener {
            findViewById<View>(R.id.view_ss).visibility = View.GONE
            mSelectList.clear()
            recordAdapter?.setDuoXuan(false)
            findViewById<TextView>(R.id.tv_title_left).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.sd_kuaijie).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_zf_sc).visibility = View.GONE


            initToolbar(
                false,
                "我的收藏",
                backIconRes()
            )

            if (isSearch){
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
                toolbar?.visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE
                toolbar?.visibility = View.VISIBLE
            }

            isSelect = false
        }

        // Multi-forward converts each selected bean into a Message and passes the list through the
        // Global singleton rather than the intent. Request code 30 is matched in onActivityResult
        // to leave multi-select mode once the forward succeeds.
        findViewById<ImageView>(R.id.iv_zhuanfa).setOnClickListener {
            // Does nothing until at least one item is selected.
            if (mSelectList.size == 0) return@setOnClickListener
            val messages: MutableList<Message> = ArrayList()

            for (bean in mSelectList) {
                val message =
                    ChatHistoryTable.getInstance(mContext).buildMessageForCollect(bean)
                messages.add(message)
            }
            val intent = Intent(mContext, com.valsalio.didi.main.contact.RelayRecentlyChatActivity::class.java)
            Global.getInstance().messageList = messages
            intent.putExtra("onebyoneType", 1)
            startActivityForResult(intent, 30)
        }
        // Multi-delete collects the num of every selected item after the user confirms and sends
        // the nums to the server in one call. For example, selecting items with num 12 and 15
        // sends [12, 15].
        findViewById<ImageView>(R.id.iv_shanchu).setOnClickListener {
            if (mSelectList.size == 0) return@setOnClickListener
            ConfirmDialog.showConfirmDialog(
                this, "",
                "确认删除已选的收藏项?\n 删除后,该收藏的内容将无法恢复。", true
            ) {
                if (it) {
                    val list = arrayOfNulls<Long>(mSelectList.size)
                    for (element in mSelectList.indices) {
                        list[element] = mSelectList[element].num
                    }
                    collectionRemove1(this, list)
                }
            }
        }

        recordAdapter?.setOnItemClickListener(object : CollectMainAdapter.onItemClickListener {
            override fun onItemClick(uiMsg: CollectBean1?) {
                // In multi-select mode a tap adds or removes the item. The title then shows the
                // new count, so selecting three items shows 3, and both action icons switch to
                // their active images while the count is above zero.
                if (isSelect) {
                    if (mSelectList.contains(uiMsg)) {
                        mSelectList.remove(uiMsg)
                    } else {
                        mSelectList.add(uiMsg!!)
                    }
                    findViewById<TextView>(R.id.tv_title)?.let {
                        it.text = "已选" + mSelectList.size + "条"
                    }
                    if (mSelectList.size > 0) {
                        findViewById<ImageView>(R.id.iv_zhuanfa).setImageResource(R.mipmap.xxhdpi_icon_zf)
                        findViewById<ImageView>(R.id.iv_shanchu).setImageResource(R.mipmap.xxhdpi_icon_sc)
                    } else {
                        findViewById<ImageView>(R.id.iv_zhuanfa).setImageResource(R.mipmap.xxhdpi_icon_zf_d)
                        findViewById<ImageView>(R.id.iv_shanchu).setImageResource(R.mipmap.xxhdpi_icon_sc_d)
                    }
                    recordAdapter?.setSelectList(mSelectList)
                } else {

                    // The keyboard is closed first, and opening the item is posted with a 100 ms
                    // delay on the chat manager's handler.
                    KeyboardUtil.closeKeyboard(this@CollectMainActivity)

                    ChatManager.Instance().workHandler5.postDelayed({
                        // The screen opened depends on msgType. 1, 9 and 25 open the detail
                        // screen, 40 opens the merged-record list, 6 opens or downloads a file,
                        // and 2 and 10 open the media preview. Any other type does nothing.
                        if (uiMsg?.msgType == 1 || uiMsg?.msgType == 9 || uiMsg?.msgType == 25) {
                            // 进入收藏详情
                            val intent = Intent().setClassName(this@CollectMainActivity, "com.valsalio.didi.main.im.collect.CollectDetailActivity")
                            intent.putExtra("collectBean1", uiMsg)
                            startActivity(intent)
                        }else if (uiMsg?.msgType == 40) {
                            // 合并的聊天记录
                            val message = ChatHistoryTable.getInstance(this@CollectMainActivity).buildMessageForCollect(uiMsg)
                            // The merged-record list opens only when the rebuilt message has a
                            // body. The message itself is handed over through Global.mergeMessage.
                            if (message.response.msgBody != null) {
                                Global.getInstance().mergeMessage = message
                                val conversationType = message.conversation.type.value
                                val intent = Intent().setClassName(this@CollectMainActivity, "com.valsalio.didi.main.im.mergesend.MergeRecordListActivity")
                                intent.putExtra("conversationType", conversationType)
                                intent.putExtra("collectBean1", uiMsg)
                                intent.putExtra("isFrom", 1)
                                startActivity(intent)
                            }
                        } else if (uiMsg?.msgType == 6) {
                            // A null or empty fileId collapses to the same value before the local
                            // file path is built from the id and the file name.
                            val fileId = if (!TextUtils.isEmpty(uiMsg.msgBody?.fileId)) uiMsg.msgBody?.fileId else ""
                            val filePath = FileUtils.getNewFilePath(fileId, uiMsg.msgBody?.fname)
                            // 若文件已存在, 则进入系统
                            val file = File(filePath)
                            if (file.exists()){
                                // If no viewing intent can be built for the existing file, the
                                // posted block returns and nothing opens.
                                val intentForw = FileUtils.getViewIntent(this@CollectMainActivity, file) ?: return@postDelayed
                                startActivity(intentForw)
                            }else {
                                //若文件不存在，则弹出文件下载页面
                                val intent = Intent(this@CollectMainActivity, FileDownloadActivity::class.java)
                                intent.putExtra("MediaMsgBean", uiMsg?.msgBody)
                                startActivity(intent)
                            }
                        }else if (uiMsg?.msgType == 2 || uiMsg?.msgType == 10) {
                            val message = ChatHistoryTable.getInstance(this@CollectMainActivity).buildMessageForCollect(uiMsg)
                            previewMM(message)
                        }
                    }, 100)

                }

            }

            // Stores the pressed item and its position before the pop-up is shown, because the
            // menu actions read collectBean1.
            override fun onItemLongClick(view: View, position: Int, uiMsg: CollectBean1) {
                collectBean1 = uiMsg
                pos = position
                showpop(view)
            }

        })
        initSearch()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_collect_main_layout
    }

    /**
     * Cancels any pending debounced search so that it does not run getCollect after the screen is
     * gone.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtil.closeKeyboard(this)
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtil.closeKeyboard(this)
    }

    /**
     * Runs the database query on the IO dispatcher and then switches to the UI thread to swap
     * collects and either show the list or show the empty view. It can be called from the search
     * timer's thread as well as from the main thread.
     */
    fun getCollect(searchContent: String?) {

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val collectList = MessageDBDao().getCollects(searchContent ?: "", searchType)

                // 回到主线程刷新列表或显示缺省页
                runOnUiThread {
                    collects = collectList!!
                    if (!collects.isEmpty()) {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.VISIBLE
                        recordAdapter!!.setNewData(collects)
                        findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.msg_recyclerView).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.VISIBLE
                        // 未筛选时显示暂无数据，否则显示搜索缺省图
                        if (searchType == 0 && StringUtil.isEmptyOrNull(searchContent)) {
                            findViewById<ImageView>(R.id.search_hint).setImageResource(R.mipmap.xxhdpi_zwsj)
                            findViewById<TextView>(R.id.nodat_tv).text = "暂无数据"
                            findViewById<TextView>(R.id.nodat_tv).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.search_hint).setImageResource(R.mipmap.queshengye)
                            findViewById<TextView>(R.id.nodat_tv).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts as a Timer with nothing scheduled. The text watcher replaces it on every edit.
     */
    private var timer: Timer? = Timer()
    /**
     * Debounce delay for search, in milliseconds.
     */
    private val DELAY: Long = 300

    /**
     * Debounces search input. Each change cancels the current timer in onTextChanged and then
     * schedules a fresh one in afterTextChanged, so only the text that stays unchanged for 300 ms
     * is queried. For example, typing "a" and then "b" within 300 ms cancels the query for "a" and
     * runs only "ab".
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // This local copy reads the field's current timer, so the cancel acts on the most
            // recently scheduled task.
            var timer = timer
            if (timer != null) {
                val mTimer = timer as Timer
                mTimer.cancel()
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Reads the trimmed text from the field itself rather than from the callback's
            // Editable. searchKey is updated immediately so that the quick filters see it even
            // before the delayed query runs.
            val searchString = findViewById<EditText>(R.id.search_edit).text.trim().toString()
            searchKey = searchString
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    getCollect(searchString.trim())
                }
            }, DELAY)
        }
    }

    /**
     * Wires the search field, the search icon, the cancel button and the four quick-filter
     * buttons. Three of these buttons set searchType and re-query, and the fourth opens a separate
     * screen.
     */
    private fun initSearch() {
        findViewById<EditText>(R.id.search_edit).addTextChangedListener(textWatcher)
        // The search icon opens an empty search bar with no filter label and resets searchType to
        // 0. It does not query until text is entered.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            findViewById<TextView>(R.id.tv_search_hit).visibility = View.GONE
            searchType = 0
            isSearch = true
            findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
            toolbar?.visibility = View.GONE
        }
        // Cancelling reloads the full list right away. setText also fires the text watcher, so a
        // second query with blank text runs after the delay and reads searchType after it has been
        // reset to 0.
        findViewById<TextView>(R.id.search_cancel).setOnClickListener {
            //取消搜索
            isSearch = false
            findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE
            toolbar?.visibility = View.VISIBLE
            getCollect("")
            searchKey = ""
            findViewById<EditText>(R.id.search_edit).setText("")
            searchType = 0
        }

        // Each quick filter shows its label, opens the search bar, sets its type code and
        // re-queries with the keyword already typed.
        findViewById<TextView>(R.id.tv_kuaijie1).setOnClickListener {
            findViewById<TextView>(R.id.tv_search_hit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_hit).text = "文件"
            isSearch = true
            findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
            toolbar?.visibility = View.GONE
            searchType = 6
            getCollect(searchKey)
        }

        findViewById<TextView>(R.id.tv_kuaijie2).setOnClickListener {
            findViewById<TextView>(R.id.tv_search_hit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_hit).text = "聊天记录"
            isSearch = true
            findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
            toolbar?.visibility = View.GONE
            searchType = 40
            getCollect(searchKey)
        }
        // This button opens a separate screen instead of filtering, and it ignores rapid repeated
        // taps.
        findViewById<TextView>(R.id.tv_kuaijie3).setOnClickListener {
            if (ViewUtil.fastDoubleClick()) return@setOnClickListener
            startActivity(CollectMediaActivity::class.java)
        }

        findViewById<TextView>(R.id.tv_kuaijie4).setOnClickListener {
            findViewById<TextView>(R.id.tv_search_hit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_hit).text = "语音"
            isSearch = true
            findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
            toolbar?.visibility = View.GONE
            searchType = 9
            getCollect(searchKey)
        }

    }


    /**
     * 移除收藏
     */
    fun collectionRemove(context: Context, mIds: Array<Long?>) {
        val service: ApiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)

        // The id array is serialised to JSON text and parsed back into a fastjson JSONArray, which
        // is the form the API call takes.
        val jsonArray: JSONArray =
            JSONArray.parseArray(JSON.toJSONString(mIds))


        var liveDataInfo = service.collectionRemove(jsonArray)
        liveDataInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.show(context, "删除成功")
                    if (collects.contains(collectBean1)){
                        collects.remove(collectBean1)
                    }
                    recordAdapter?.setNewData(collects)
                }
            })
    }

    /**
     * 移除收藏
     */
    fun collectionRemove1(context: Context, mIds: Array<Long?>) {
        val service: ApiService =
            RetrofitClient.get().retrofit.create(ApiService::class.java)

        val jsonArray: JSONArray =
            JSONArray.parseArray(JSON.toJSONString(mIds))

        val liveDataInfo = service.collectionRemove(jsonArray)
        liveDataInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.show(context, "删除成功")
                   for (bl in mSelectList){
                       if (collects.contains(bl)){
                           collects.remove(bl)
                       }
                   }
                    mSelectList.clear()
                    recordAdapter?.setNewData(collects)

                    mSelectList.clear()
                    recordAdapter?.setDuoXuan(false)
                    findViewById<TextView>(R.id.tv_title_left).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
                    findViewById<ShadowLayout>(R.id.sd_kuaijie).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_zf_sc).visibility = View.GONE

                    initToolbar(
                        false,
                        "我的收藏",
                        backIconRes()
                    )

                    if (isSearch){
                        findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
                        toolbar?.visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE
                        toolbar?.visibility = View.VISIBLE
                    }

                    isSelect = false
                }
            })
    }

    /**
     * 长按 弹出框
     */
    private fun showpop(view: View) {
        val context = this
        val customView = LayoutInflater.from(context).inflate(R.layout.add_popup_collect, null)
        customView.findViewById<LinearLayout>(R.id.ll_tab_1).setOnClickListener(MenuClickListener())
        customView.findViewById<LinearLayout>(R.id.ll_tab_2).setOnClickListener(MenuClickListener())
        customView.findViewById<LinearLayout>(R.id.ll_tab_3).setOnClickListener(MenuClickListener())

        mNormalPopup = QMUIPopups.popup(context)
            .view(customView).animStyle(3)
            .preferredDirection(1)
            .borderColor(resources.getColor(R.color.color_F2F2F2))
            .shadow(false)
            .radius(UIUtils.dip2Px(6))
            .shadowInset(0)
            .arrow(true).borderWidth(0)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(context, 5))
            .offsetX(QMUIDisplayHelper.getScreenWidth(context) / 2 - QMUIDisplayHelper.dp2px(context, 169))
            .dimAmount(0.5f)
            .onDismiss(null)
            .show(view)
    }

    /**
     * Handles the long-press menu entries, and all of them act on collectBean1. The pop-up is
     * dismissed after the chosen branch runs.
     */
    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ll_tab_1 -> {
                    if (ViewUtil.fastDoubleClick()) return
                    // 转发收藏
                    val intent = Intent(this@CollectMainActivity, com.valsalio.didi.main.contact.RelayRecentlyChatActivity::class.java)
                    // Merged records (type 40) are forwarded through Global.setMessageListBy with
                    // the noTransmitType extra. Every other type is passed as a single Parcelable
                    // message in the intent.
                    if (collectBean1?.msgType == 40){
                        val message = ChatHistoryTable.getInstance(this@CollectMainActivity).buildMessageForCollect(collectBean1)
                        Global.getInstance().setMessageListBy(message)
                        intent.putExtra("noTransmitType",1)
                        startActivity(intent)
                    }else{
                        val message = ChatHistoryTable.getInstance(this@CollectMainActivity).buildMessageForCollect(collectBean1)
                        intent.putExtra("message", message as Parcelable)
                        startActivity(intent)
                    }

                }
                R.id.ll_tab_2 -> {
                    //删除收藏
                    ConfirmDialog.showConfirmDialog(this@CollectMainActivity, "",
                        "确认删除已选的收藏项?\n 删除后,该收藏的内容将无法恢复。", true) { confirm ->

                        if (confirm){
                            val list = arrayOfNulls<Long>(1)
                            // The single-item delete sends a one-element id array to the same
                            // server call that the multi-delete uses.
                            list[0] = collectBean1?.num!!
                            collectionRemove(this@CollectMainActivity, list)
                        }

                    }

                }
                // Enters multi-select mode. The search bar is hidden even while a search is
                // active, and the cancel handler later restores it from isSearch. The title starts
                // at the current selection count.
                R.id.ll_tab_3 -> {
                    //多选
                    findViewById<View>(R.id.view_ss).visibility = View.VISIBLE

                    recordAdapter?.setDuoXuan(true)
                    isSelect = true
                    findViewById<TextView>(R.id.tv_title_left).text = "取消"
                    findViewById<TextView>(R.id.tv_title_left).visibility = View.VISIBLE

                    toolbar?.navigationIcon = null
                    findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
                    findViewById<ShadowLayout>(R.id.sd_kuaijie).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_zf_sc).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE
                    toolbar?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title)?.let {
                        it.text = "已选" + mSelectList.size + "条"
                    }

                }
            }
            mNormalPopup?.dismiss()
        }


    }


    /**
     * Builds a single MediaEntry from a rebuilt message and opens the media preview at index 0. It
     * returns early when the content is null or when its type is neither 2 nor 10.
     */
    fun previewMM(message: Message) {
        val mediaMessageContentList: MutableList<MediaEntry> =
            java.util.ArrayList()
        if (message.content == null) {
            Log.d("previewMM", "previewMM: fail message.content is null")
            return
        }
        if (message.content.type != 2
            && message.content.type != 10
        ) {
            return
        }

        val mediaMessageContent = MediaEntry()
        mediaMessageContent.mediaLocalPath = (message.content as MediaMessageContent).localPath
        mediaMessageContent.message = message

        // Type 2 is read as ImageMessageContent and marked as preview type 0, with the original
        // URL as the media URL. Type 10 is read as VideoMessageContent and marked as type 1.
        if (message.content.type == 2) {
            mediaMessageContent.setType(0)
            val imageMessageContent = message.content as ImageMessageContent
            mediaMessageContent.setThumbnailUrl(imageMessageContent.thumbUrl)
            mediaMessageContent.setLocalOriginalPath(imageMessageContent.localOriginalPath);

            mediaMessageContent.setMediaUrl(imageMessageContent.originUrl)

        } else {
            val videoMessageContent = message.content as VideoMessageContent
            mediaMessageContent.setType(1)
            mediaMessageContent.setThumbnailUrl(videoMessageContent.thumbUrl)

            // The video's local path comes from the response body. Any exception, such as a null
            // response, leaves the path empty.
            try {
                mediaMessageContent.mediaLocalPath = message.response.msgBody.localUrl
            }catch (e:Exception){
                mediaMessageContent.mediaLocalPath = ""
            }
            mediaMessageContent.mediaUrl = (message.content as MediaMessageContent).remoteUrl
        }
        mediaMessageContentList.add(mediaMessageContent)

        if (message.messageId == message.messageId && message.messageId == 0L
            && message.content.msgBody == message.content.msgBody
        ) {
            if (message.serverTime < message.serverTime) {
                -1
            } else if (message.serverTime == message.serverTime) {
                0
            } else {
                1
            }
        }
        if (mediaMessageContentList.isEmpty()) {
            return
        }

        MMPreviewActivity.startActivity(this, mediaMessageContentList, 0)
    }

    /**
     * A forward started with request code 30 that returns result code 200 clears the selection and
     * leaves multi-select mode. Any other result leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30 && resultCode == 200) {
            mSelectList.clear()
            recordAdapter?.setDuoXuan(false)
            findViewById<TextView>(R.id.tv_title_left).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.sd_kuaijie).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_zf_sc).visibility = View.GONE



            initToolbar(
                false,
                "我的收藏",
                backIconRes()
            )

            if (isSearch){
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
                toolbar?.visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE
                toolbar?.visibility = View.VISIBLE
            }

            isSelect = false

        }


    }


    /**
     * Runs on the main thread. For code 823 it removes the first item whose num matches the
     * event's payload and notifies the adapter of that single removal. If no item matches, nothing
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean){
        if (message.code == 823) {
            var indexTRemove = -1
            for (index in collects.indices) {
                if (collects[index].num == message.getmValue4().num) {
                    collects.removeAt(index)
                    indexTRemove = index
                    break
                }
            }
            if (indexTRemove != -1) {
                recordAdapter?.notifyItemRemoved(indexTRemove)
            }
        }
    }


}
