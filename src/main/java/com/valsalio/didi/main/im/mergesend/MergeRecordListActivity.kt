/*
 * Shows a merged chat record as a scrolling list. The messages come either from the msgs embedded
 * in a message body or from a JSON body that CacheUtils returns on a background coroutine.
 * initView picks the body from the Global singleton by the isFirst extra, turns each entry of msgs
 * into a MergeMessageModel in the shared mergeList, binds that list to MergeMessageAdapter and
 * sets the title. On the remote path, mergeList is filled later by callbacks posted to the main
 * thread, and the list is then handed to the adapter again. The isFrom extra decides whether the
 * toolbar button opens the relay screen directly or opens a dialog offering relay or deletion of
 * the collected item, which calls collectionRemove and reports the result over EventBus.
 */
package com.valsalio.didi.main.im.mergesend

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.help.OnCommonSuccess
import com.valsalio.didi.main.im.audio.AudioPlayManager
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.main.im.mergesend.adapter.MergeMessageAdapter
import com.valsalio.didi.main.im.mergesend.model.MergeMessageModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.utils.CacheUtils
import com.valsalio.didi.utils.Global
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.TimeUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.MyListDialog
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MergeRecordListActivity : BaseActivity() {
    /**
     * Copied from the "isFirst" extra; 0 reads the body from Global's merge message, and any other
     * value reads Global's stored msgBody.
     */
    private var isFirst: Int = 0
    private var mAdapter: MergeMessageAdapter? = null
    private var dialogHeadPhoto: MyListDialog? = null
    /**
     * Dialog positions map to the handlers built in initView: index 0 relays the record and index
     * 1 asks to delete the collected item.
     */
    private val items = arrayOf("转发", "删除")
    // 标题
    private var titleStr: String = ""
    /**
     * Filled by either load path and given to the adapter; on the remote path it is still empty
     * when first bound and is filled afterwards.
     */
    private var mergeList: ArrayList<MergeMessageModel> = ArrayList<MergeMessageModel>()
    private var conversationType = 0
    private var msgResponse: MessageResponse? = null
    private var msgBody: MessageResponse.MsgBodyBean? = null
    /**
     * Set only when isFirst is 0, so it stays null otherwise, and that null is what gets stored on
     * Global when relaying.
     */
    private var msgMessage: Message? = null
    /**
     * Read only when the collectBean1 extra exists, yet the isFrom == 1 branch and deletion
     * dereference it with !!, so that caller must supply it.
     */
    var collectBean1 : CollectBean1? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_merge_message_list
    }

    /**
     * Resolves a theme attribute to the resource id it points to and returns def when the current
     * theme does not define it; the TypedArray must be recycled after the single read.
     */
    private fun attrResId(attr: Int, def: Int): Int {
        val a = theme.obtainStyledAttributes(intArrayOf(attr))
        val id = a.getResourceId(0, def)
        a.recycle()
        return id
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isFirst = intent.getIntExtra("isFirst", 0)
        val isFrom = intent.getIntExtra("isFrom", 0)
        if (intent.hasExtra("collectBean1")) {
            collectBean1 = intent.getParcelableExtra("collectBean1")
        }

        // msgMessage!! throws here if Global holds no merge message, so the sender must set it
        // before starting this screen with isFirst 0.
        if (isFirst == 0) {
            msgMessage = Global.getInstance().mergeMessage
            msgBody = msgMessage!!.response.msgBody
        } else {
            msgBody = Global.getInstance().getMsgBody()
        }
        // A non-empty jsonURL sends loading down the asynchronous path behind a loading dialog;
        // otherwise the body's own msgs are used synchronously.
        if (StringUtil.isNotEmptyOrNull(msgBody?.jsonURL)) {
            showLoadingDialog()
            try {
                // initView returns before this callback's UI work runs, because every UI change
                // below is posted with runOnUiThread; by the time those posts run, the adapter
                // created later in initView already exists.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        CacheUtils.getJsonToFile(msgBody?.jsonURL, object : OnCommonSuccess {
                            override fun onSuccess(token: String) {
                                if (StringUtil.isNotEmptyOrNull(token)) {
                                    // A body that Gson cannot parse closes the loading dialog and
                                    // returns from onSuccess, so the bottom bar stays hidden and
                                    // the list keeps what it already holds.
                                    val body: MessageResponse.MsgBodyBean = try {
                                        Gson().fromJson(token, MessageResponse.MsgBodyBean::class.java)
                                    } catch (e: Exception) {
                                        runOnUiThread { dismissLoadingDialog() }
                                        return
                                    }
                                    // This post is queued before the one below, so the main thread
                                    // fills mergeList and refreshes the adapter before the bottom
                                    // bar appears and the dialog closes.
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            if (body.msgs != null) {
                                                for (temp in body.msgs) {
                                                    val model = MergeMessageModel()
                                                    // leaves the index at its previous value
                                                    model.index = model.index++
                                                    model.fromName = temp.fromName
                                                    model.fromIcon = temp.fromIcon
                                                    model.fromId = temp.fromId
                                                    model.timestamp = temp.timestamp
                                                    model.msgType = temp.msgType
                                                    model.fromType = temp.fromType
                                                    // Only non-empty strings are copied, so a null or ""
                                                    // field in the source leaves the model's own default
                                                    // in place.
                                                    if (!TextUtils.isEmpty(temp.inviteCodeType)) {
                                                        model.inviteCodeType = temp.inviteCodeType
                                                    }
                                                    if (!TextUtils.isEmpty(temp.inviteCode)) {
                                                        model.inviteCode = temp.inviteCode
                                                    }
                                                    if (!TextUtils.isEmpty(temp.vipType)) {
                                                        model.vipType = temp.vipType
                                                    }
                                                    if (!TextUtils.isEmpty(temp.userRank)) {
                                                        model.userRank = temp.userRank
                                                    }
                                                    if (!TextUtils.isEmpty(temp.reqId)) {
                                                        temp.reqId = temp.reqId
                                                    }
                                                    temp.msgId = temp.msgId
                                                    temp.targetId = temp.targetId
                                                    // Serializing the nested body to JSON and parsing it
                                                    // back gives the model a fresh MsgBodyBean, built
                                                    // only from the fields that map onto that class.
                                                    model.msgBody = Gson().fromJson(Gson().toJson(temp.msgBody),
                                                            MessageResponse.MsgBodyBean::class.java)
                                                    mergeList.add(model)
                                                }
                                            }
                                            // setMessages is called again with the now-filled
                                            // list, because the first binding in initView saw it
                                            // empty.
                                            if (mAdapter != null) {
                                                mAdapter!!.setMessages(mergeList)
                                            }
                                            if (mAdapter != null) {
                                                mAdapter!!.notifyDataSetChanged()
                                            }
                                        }
                                    })
                                }
                                // Runs for any token except one that fails to parse, so the bottom
                                // bar is shown even when the token is empty or the fetched body
                                // has no msgs.
                                runOnUiThread {
                                    findViewById<LinearLayout>(R.id.merge_bottom).setVisibility(View.VISIBLE)
                                    dismissLoadingDialog()
                                }
                            }
                        })
                    }
                }
            } catch (e: Exception) {
                dismissLoadingDialog()
            }
        } else {
            // The inline path builds the same models synchronously, so they are already in
            // mergeList when the adapter is bound below.
            if (msgBody != null) {
                if (msgBody!!.msgs != null) {
                    for (temp in msgBody!!.msgs) {
                        val model = MergeMessageModel()
                        // leaves the index at its previous value
                        model.index = model.index++
                        model.fromName = temp.fromName
                        model.fromIcon = temp.fromIcon
                        model.fromId = temp.fromId
                        model.timestamp = temp.timestamp
                        model.msgType = temp.msgType
                        model.fromType = temp.fromType
                        if (!TextUtils.isEmpty(temp.inviteCodeType)) {
                            model.inviteCodeType = temp.inviteCodeType
                        }
                        if (!TextUtils.isEmpty(temp.inviteCode)) {
                            model.inviteCode = temp.inviteCode
                        }
                        if (!TextUtils.isEmpty(temp.vipType)) {
                            model.vipType = temp.vipType
                        }
                        if (!TextUtils.isEmpty(temp.userRank)) {
                            model.userRank = temp.userRank
                        }
                        if (!TextUtils.isEmpty(temp.reqId)) {
                            temp.reqId = temp.reqId
                        }
                        temp.msgId = temp.msgId
                        temp.targetId = temp.targetId
                        model.msgBody = Gson().fromJson(Gson().toJson(temp.msgBody), MessageResponse.MsgBodyBean::class.java)
                        mergeList.add(model)
                    }
                    // Here the bottom bar appears only when msgs is non-null, unlike on the remote
                    // path.
                    findViewById<LinearLayout>(R.id.merge_bottom).setVisibility(View.VISIBLE)
                }
            }
        }

        // msgBody must be non-null here; a non-empty title gets the mergesend_title_str suffix,
        // and otherwise the generic group title is used.
        titleStr = if (!TextUtils.isEmpty(msgBody!!.title)) {
            msgBody!!.title + resources.getString(R.string.mergesend_title_str)
        } else {
            resources.getString(R.string.mergesend_title_group)
        }
        initToolbar(false, titleStr, backIconRes())


        // The relay shortcut is shown only when isFirst and isFrom are both 0; the relay screen is
        // started for a result with request code 30.
        if (isFirst == 0 && isFrom == 0) {
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_title_right)
                    .setImageResource(attrResId(R.attr.icon_merge_title_white, R.mipmap.merge_share_icon))
            findViewById<ImageView>(R.id.iv_title_right).setOnClickListener(View.OnClickListener {
                // The message to relay is handed over through the Global singleton and the title
                // through the mergeSendTitle extra.
                Global.getInstance().setMessageListBy(msgMessage)
                val intent = Intent(this@MergeRecordListActivity, com.valsalio.didi.main.contact.RelayRecentlyChatActivity::class.java)
                intent.putExtra("noTransmitType", 1)
                intent.putExtra("mergeSendTitle", msgBody!!.title)
                startActivityForResult(intent, 30)
            })
        } else {
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
        }
        // With isFrom 1, the button opens the relay/delete dialog and two detail rows show the
        // source and collection time from collectBean1; any isFrom other than 0 or 1 leaves the
        // button and rows hidden.
        if (isFrom == 1) {
            findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_title_right)
                    .setImageResource(R.drawable.ic_more_horiz_white_24dp)
            findViewById<ImageView>(R.id.iv_title_right).setOnClickListener(View.OnClickListener {
                dialogHeadPhoto?.show()
            })
            findViewById<TextView>(R.id.tv_detail_collect).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_detail_collect1).visibility = View.VISIBLE
            var time = ""
            // A targetType of 2 adds the group name after the sender name, so name A and group G
            // give "来自  A-G ".
            if (collectBean1?.targetType == 2) {
                time = "来自  " + collectBean1!!.name + "-" + collectBean1!!.groupName + " "
            } else {
                time = "来自  " + collectBean1!!.name + "  "
            }
            findViewById<TextView>(R.id.tv_detail_collect).text = time
            // collectionTime is converted to a Long and formatted by TimeUtils.getMsgFormatTime.
            val temp = collectBean1!!.collectionTime.toLong()
            findViewById<TextView>(R.id.tv_detail_collect1).text = TimeUtils.getMsgFormatTime(temp)
        } else {
            findViewById<TextView>(R.id.tv_detail_collect).visibility = View.GONE
            findViewById<TextView>(R.id.tv_detail_collect1).visibility = View.GONE
        }

        mAdapter = MergeMessageAdapter(this@MergeRecordListActivity)
        if (findViewById<View>(R.id.msgRecyclerView) != null) {
            (findViewById<View>(R.id.msgRecyclerView) as RecyclerView).adapter = mAdapter
        }
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.msgRecyclerView).layoutManager = manager
        // Binds mergeList as built so far; on the remote path it stays empty until the posted
        // callback fills it.
        mAdapter!!.setMessages(mergeList)
        mAdapter!!.notifyDataSetChanged()

        // The button listener above reaches this dialog through dialogHeadPhoto?.show(), which
        // works because taps are handled only after initView returns.
        dialogHeadPhoto = MyListDialog(this, items) { which ->
            when (which) {
                0 -> {
                    // Drops the tap when ViewUtil.fastDoubleClick() returns true, before anything
                    // is written to Global.
                    if (ViewUtil.fastDoubleClick()) {
                        return@MyListDialog
                    }
                    // msgMessage is null here when the screen was opened with an isFirst other
                    // than 0.
                    Global.getInstance().setMessageListBy(msgMessage)
                    val intent = Intent(this@MergeRecordListActivity, com.valsalio.didi.main.contact.RelayRecentlyChatActivity::class.java)
                    intent.putExtra("noTransmitType", 1)
                    intent.putExtra("mergeSendTitle", msgBody!!.title)
                    startActivityForResult(intent, 30)
                }
                // Deletion waits for the confirm dialog, and only a true answer sends the request.
                1 -> ConfirmDialog.showConfirmDialog(this, "", "确认删除已选的收藏项?\n 删除后,该收藏的内容将无法恢复。", true) { z ->
                    if (z) {
                        // num must be non-null; it is sent as a one-element array.
                        collectionRemove(this, arrayOf(collectBean1?.num!!))
                        //采用事件总线通知
                    }
                }
            }
        }

    }



    /**
     * Sends the collection numbers to the collectionRemove endpoint on the IO scheduler and
     * handles the reply on the main thread. On success it shows a toast, posts an EventBusBean
     * with code 823 carrying collectBean1, and closes this screen.
     */
    fun collectionRemove(context: Context, messages: Array<Long>) {
        val api = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // Round-trips through fastjson to turn the Array<Long> into a JSONArray, so arrayOf(42L)
        // becomes "[42]" and then a one-element JSONArray; this local shadows the mergeList field.
        val mergeList = JSONArray.parseArray(JSON.toJSONString(messages))
        api.collectionRemove(mergeList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtil.show(context, "删除成功")
                        EventBus.getDefault().post(EventBusBean(823, collectBean1))
                        finish()
                    }
                })
    }

    /**
     * Delivered on the main thread, so code 1006 can redraw the list directly; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 1006)
            if (mAdapter != null)
                mAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Calls stopPlay on the shared AudioPlayManager before the base class teardown runs.
        AudioPlayManager.getInstance().stopPlay()
        super.onDestroy()
    }
}
