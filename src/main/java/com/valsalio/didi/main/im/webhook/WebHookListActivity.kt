/*
 * Shows a group's bots in two lists and lets the user add, remove, open or search them. The first
 * list holds the bots already in the group, read from the local database by queryBots, and the
 * second holds the bots returned by the server through botList. Each list has a master copy (webs,
 * webso) and a filtered copy (mwebs, mwebso) that its adapter displays. The search key is kept in
 * mkey, so every reload keeps the current filter. botAdd, botRemove and an EventBus event with
 * code 1004 each reload both lists.
 */
package com.valsalio.didi.main.im.webhook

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
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.BotDetailDB
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.MyListDiv1Dialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebHookListActivity : BaseActivity() {

    /**
     * Adapter for the group's bots; it first shows webs directly, and later it is given mwebs or a
     * freshly built filtered list.
     */
    var adapter: WebHookAdapter? = null
    /**
     * Adapter for the server-provided bots, shown in hook_own_list under the tv_ktjd label.
     */
    var adapterOwn: WebHook1Adapter? = null
    /**
     * Options dialog for a group bot; a new one is built each time onItemClick1 fires.
     */
    private var dialog: MyListDiv1Dialog? = null
    /**
     * These four defaults hold until initView reads the intent extras; forbiddenWordsStatus
     * changes only if a member record is found.
     */
    var groupId = ""
    var groupType = 1
    var authStatus = 1
    var forbiddenWordsStatus = 1
    /**
     * Master list of group bots from the database, sorted by botInviterTime; searching never
     * removes entries from it.
     */
    var webs=ArrayList<BotDetailDB>()
    /**
     * Master list of server bots, replaced whole on each successful botList response.
     */
    var webso=ArrayList<WebHookBean>()
    /**
     * Filtered copies actually handed to the adapters; queryBots and botList assign new list
     * instances here, so a reference kept elsewhere may go stale.
     */
    var mwebs=ArrayList<BotDetailDB>()
    var mwebso=ArrayList<WebHookBean>()
    /**
     * Trimmed search text, updated on every edit; the two reload methods filter against it so a
     * refresh keeps the user's search.
     */
    var mkey=""

    /**
     * Every time the screen returns to the foreground, the server list is fetched again; botList
     * dismisses the loading dialog on both success and error.
     */
    override fun onResume() {
        super.onResume()
        showLoadingDialog()
        botList(groupId)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web_hook_list
    }

    override fun initView() {
        // Needed so onUpdateMembers receives events.
        EventBusUtil.register(this)
        initToolbar(false, "机器人", backIconRes())
        findViewById<TextView>(R.id.confirm_text).setText("创建")
        findViewById<TextView>(R.id.confirm_text).setTextColor(resources.getColor(R.color.color_FF5000))
        // The listener reads groupId, groupType and authStatus when the user taps, so it gets the
        // intent values assigned below.
        findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            val intent = Intent(mContext,CreateWebHookActivity::class.java)
            intent.putExtra("groupType", groupType)
            intent.putExtra("groupId", groupId)
            intent.putExtra("authStatus", authStatus)
            startActivity(intent)
        }
        groupId = intent.getStringExtra("groupId")?:""
        groupType = intent.getIntExtra("groupType", 1)
        authStatus = intent.getIntExtra("authStatus", 1)

        // Looks up the member record using groupId as the key; with no record,
        // forbiddenWordsStatus stays 1.
        val user = MessageDBDao().loadGroupMemberByUserId("" + groupId)
        if(user!=null){
            forbiddenWordsStatus = user.forbiddenWordsStatus//0不禁言1禁言
        }
        // For groupType 1, the create button shows only when forbiddenWordsStatus is 0 and
        // authStatus is not 3. For example, status 0 with auth 3 hides it, and so does status 1
        // with auth 1. Any other groupType always shows it.
        if(groupType == 1){
            if(forbiddenWordsStatus == 0&&authStatus!=3){
                findViewById<TextView>(R.id.confirm_text).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.confirm_text).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.confirm_text).visibility = View.VISIBLE
        }
        adapter = WebHookAdapter(webs)
        adapter!!.bindToRecyclerView(findViewById(R.id.hook_list))
        adapterOwn = WebHook1Adapter(webso)
        adapterOwn!!.bindToRecyclerView(findViewById(R.id.hook_own_list))
        // Hands the permission values to the own-list adapter after they are read from the intent
        // and the member record.
        adapterOwn!!.setsfd(authStatus,forbiddenWordsStatus,groupType)
        // Runs after groupId has been read, so the database query uses the intent value.
        queryBots(groupId)

        adapter!!.setItemClickListener(object : WebHookAdapter.ItemClickListener {
            override fun onItemClick(uiMsg: BotDetailDB, position: Int) {
                val intent = Intent(mContext,WebHookDetailActivity::class.java)
                intent.putExtra("groupType", groupType)
                intent.putExtra("groupId", groupId)
                intent.putExtra("botId", uiMsg!!.botId)
                intent.putExtra("authStatus", authStatus)
                startActivity(intent)
            }

            // Dialog choices: 0 opens the detail screen, 1 opens AddBotRecentlyActivity, and 2
            // asks for confirmation before calling botRemove with this bot's id.
            override fun onItemClick1(uiMsg: BotDetailDB, position: Int) {
                dialog = MyListDiv1Dialog(this@WebHookListActivity,uiMsg!!.botCreatorId,uiMsg.botInviterId,groupType,authStatus,forbiddenWordsStatus,MyListDiv1Dialog.OnClick{data->
                    if(data == 0){
                        val intent = Intent(mContext, WebHookDetailActivity::class.java)
                        intent.putExtra("groupType", groupType)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("botId", uiMsg.botId)
                        intent.putExtra("authStatus", authStatus)
                        startActivity(intent)
                    }
                    if(data == 1){
                        val intent = Intent(mContext, AddBotRecentlyActivity::class.java)
                        intent.putExtra("groupType", groupType)
                        intent.putExtra("groupId", groupId)
                        intent.putExtra("botId", uiMsg.botId)
                        intent.putExtra("authStatus", authStatus)
                        startActivity(intent)
                    }
                    if(data == 2){
                        ConfirmDialog.showConfirmDialog(this@WebHookListActivity,"提示","移出后将无法推送消息到群",true,object : ConfirmDialog.DialogClickListener{
                            override fun onButtonClick(confirm: Boolean) {
                                if(confirm){
                                    val botId = uiMsg.botId
                                    botRemove(botId)
                                }
                            }

                        })
                    }
                })
                dialog!!.show()
            }
        })

        adapterOwn!!.setItemClickListener(object : WebHook1Adapter.ItemClickListener {
            override fun onItemClick(uiMsg: WebHookBean, position: Int) {
                val intent = Intent(mContext,WebHookDetailActivity::class.java)
                intent.putExtra("groupType", groupType)
                intent.putExtra("groupId", groupId)
                intent.putExtra("botId", uiMsg!!.id)
                intent.putExtra("authStatus", authStatus)
                // fromWhere 1 tells the detail screen that the bot came from the server list, not
                // from the group's bots.
                intent.putExtra("fromWhere", 1)
                startActivity(intent)
            }

            // Asks for confirmation first; only a confirmed tap calls botAdd with the bot id
            // converted to a string.
            override fun onItemClick1(uiMsg: WebHookBean, position: Int) {
                ConfirmDialog.showConfirmDialog(this@WebHookListActivity,"提示","添加机器人“"+uiMsg?.botName+"”，机器人将可推送消息到当前群",true,object : ConfirmDialog.DialogClickListener{
                    override fun onButtonClick(confirm: Boolean) {
                        if(confirm){
                            botAdd(""+uiMsg!!.id)
                        }
                    }
                })
            }
        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            // Records mkey for every edit, but changes the view only when the trimmed text is
            // empty. It repeats the reset that onTextChanged does and also hides search_hint,
            // which the empty branch of onTextChanged does not touch.
            override fun afterTextChanged(p0: Editable?) {
                val data = findViewById<EditText>(R.id.et_search).text.toString().trim()
                mkey = data
                if(data.isEmpty()){
                    mwebs.clear()
                    mwebso.clear()
                    mwebs.addAll(webs)
                    mwebso.addAll(webso)
                    adapter?.setNewData(mwebs)
                    adapterOwn?.setNewData(mwebso)
                    adapter?.setSearchText("")
                    adapterOwn?.setSearchText("")
                    findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    if (mwebso.size > 0) {//系统推荐机器人
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.GONE
                    }
                    if (mwebs.size > 0) {
                        findViewById<RecyclerView>(R.id.hook_list).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.hook_list).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.VISIBLE
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Trimming means a key made only of spaces takes the reset branch below.
                val key = p0.toString().trim()
                if(key.isNotEmpty()){
                    mwebs.clear()
                    mwebso.clear()
                    for (bots in webs){
                        val name = bots.botName
                        // Case-insensitive substring match; for example the key "HO" matches a bot
                        // named "WebHook". A bot with a null botName never matches.
                        if(name?.lowercase(Locale.getDefault())?.contains(key.toLowerCase()) == true){
                            mwebs.add(bots)
                        }
                    }
                    for (bots in webso){
                        val name = bots.botName
                        if(name?.lowercase(Locale.getDefault())?.contains(key.toLowerCase()) == true){
                            mwebso.add(bots)
                        }
                    }
                    adapterOwn?.setNewData(mwebso)
                    adapter?.setNewData(mwebs)
                    adapter?.setSearchText(key)
                    adapterOwn?.setSearchText(key)
                    // If any server bot matches, hook_empty is hidden, so the empty placeholder
                    // does not show beside the matching results.
                    if (mwebso.size > 0) {//系统推荐机器人
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.GONE
                    }
                    // When neither list matches, only search_hint is visible, and hook_empty stays
                    // hidden.
                    if (mwebs.size == 0&&mwebso.size == 0) {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.search_hint).visibility = View.GONE
                    }
                }else{
                    // Empty key: both filtered lists are restored in full from the masters, and
                    // the highlight text is cleared.
                    mwebs.clear()
                    mwebso.clear()
                    mwebs.addAll(webs)
                    mwebso.addAll(webso)
                    adapter?.setNewData(mwebs)
                    adapterOwn?.setNewData(mwebso)
                    adapter?.setSearchText("")
                    adapterOwn?.setSearchText("")
                    if (mwebs.size > 0) {
                        findViewById<RecyclerView>(R.id.hook_list).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.hook_list).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.hook_empty).visibility = View.VISIBLE
                    }
                    if (mwebso.size > 0) {
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.GONE
                    }
                }
            }

        })
    }
    /**
     * 查询机器人
     */
    fun queryBots(groupId:String){
        // Rebuilds webs from scratch on every call, so repeated reloads do not add the same bot
        // twice.
        webs.clear()
        // The !! throws if the DAO returns null. An empty list is handled by the else branch
        // below.
        val webs1 = MessageDBDao().getBotsDB(groupId)!!
        val te=ArrayList<BotDetailDB>()
        if(webs1.size > 0){
            for (web in webs1){
                webs.add(web)
            }
            if (webs.size>1){
                // Ascending sort, so the bot invited earliest comes first.
                webs.sortBy { it.botInviterTime }
            }
            // Applies the stored search key, so a reload after an add or remove still shows only
            // matching bots.
            if(StringUtil.isNotEmptyOrNull(mkey)){
                for (bots in webs){
                    val name = bots.botName
                    if(name?.lowercase(Locale.getDefault())?.contains(mkey.toLowerCase()) == true){
                        te.add(bots)
                    }
                }
            }else{
                te.addAll(webs)
            }
            mwebs = te
            adapter?.setNewData(te)
            // The list stays visible even when the filter leaves te empty, because this branch
            // checks only the unfiltered database result.
            findViewById<RecyclerView>(R.id.hook_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.hook_empty).visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.hook_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.hook_empty).visibility = View.VISIBLE
        }
    }

    /**
     * 获取机器人列表
     */
    fun botList(groupId:String){
        val apiService = RetrofitClientTask.get().retrofit.create(ApiService::class.java)
        // Runs the request on the IO scheduler and delivers the result on the main thread, so the
        // view updates below happen on the UI thread.
        apiService.botList(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<WebHookBean>>() {
                override fun onSuccess(data: java.util.ArrayList<WebHookBean>?) {
                    webso.clear()
                    // The !! throws on a null body while still inside onSuccess, before
                    // dismissLoadingDialog runs.
                    webso.addAll(data!!)
                    val temp=ArrayList<WebHookBean>()
                    dismissLoadingDialog()
                    if(StringUtil.isNotEmptyOrNull(mkey)){
                        for (bots in webso){
                            val name = bots.botName
                            if(name?.lowercase(Locale.getDefault())?.contains(mkey.toLowerCase()) == true){
                                temp.add(bots)
                            }
                        }
                    }else{
                        temp.addAll(webso)
                    }
                    mwebso = temp
                    // When nothing matches, the adapter keeps its previous data, but the list and
                    // its label are hidden.
                    if (mwebso.size > 0) {
                        adapterOwn?.setNewData(mwebso)
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_ktjd).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.hook_own_list).visibility = View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 快速添加机器人
     */
    fun botAdd(id:String){
        // Sends botId and groupId as a map. The loading dialog stays up until onSuccess or onError
        // dismisses it.
        showLoadingDialog()
        val contactMap = java.util.HashMap<String, String>()
        contactMap["botId"] = ""+id
        contactMap["groupId"] = groupId
        val apiService = RetrofitClientTask.get().retrofit.create(ApiService::class.java)
        apiService.botAdd(contactMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    // Only a non-null response body is treated as success. Then both the database
                    // list and the server list are reloaded so both sections reflect the addition.
                    if (data!=null){
                        ToastUtil.showToast("添加成功")
                        queryBots(groupId)
                        botList(groupId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 移除机器人
     */
    fun botRemove(id:String){
        // Same request shape as botAdd: the bot id and the current groupId.
        showLoadingDialog()
        val contactMap = java.util.HashMap<String, String>()
        contactMap["botId"] = ""+id
        contactMap["groupId"] = groupId
        val apiService = RetrofitClientTask.get().retrofit.create(ApiService::class.java)
        apiService.botRemove(contactMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    // A null response body dismisses the dialog silently, with no toast and no
                    // reload.
                    if (data!=null){
                        ToastUtil.showToast("移除成功")
                        queryBots(groupId)
                        botList(groupId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Delivered on the main thread, so the reloads below can update views directly. Events with
     * any other code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 1004){
            queryBots(groupId)
            botList(groupId)
        }
    }
}
