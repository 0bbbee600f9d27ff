/*
 * Shows the groups of the requested type that the bot given in the intent is not already in,
 * filters them as the user types, and on a tap confirms through a dialog before sending a bot-add
 * request. initView reads the extras, wires the search watcher and item click, then loads the list
 * through getGroups4DB. That load builds the adapter and stores the full-list counts that the
 * watcher restores when the query is cleared. Owner, manager and joined counts travel as a
 * comma-joined string from sortGroup and are split back into three integers. A non-null success
 * response closes the screen.
 */
package com.valsalio.didi.main.im.webhook

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClientTask
import com.valsalio.didi.main.contact.RelayGroupChatAdapter
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.utils.ToAddBotDialogUtils
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_relay_group.*

import java.util.Locale

class RelayGroupActivity : BaseActivity() {

    var botId = ""
    /**
     * These three counts describe the full unfiltered mlist and are set only in getGroups4DB.
     */
    var manageSize = 0
    var ownerSize = 0 
    var joinSize = 0 
    private val mlist = arrayListOf<GroupChatListBean.ChatListBean>()
    private var searchLists = arrayListOf<GroupChatListBean.ChatListBean>()
    private var mAdapter: RelayGroupChatAdapter? = null
    private var messageViewModel: MessageViewModel? = null
    private var mAddList = arrayListOf<AddFriendGroupBean>()
    private val messageDBDao by lazy { MessageDBDao() }
    /**
     * Stays 1 when the extra is absent; an extra that is present but unreadable falls back to 0. A
     * value of 0 picks the discussion-group title and hint, and any other value picks the
     * group-chat ones.
     */
    private var groupType: Int? = 1
    override fun getLayoutResId(): Int = R.layout.activity_relay_group
    override fun initView() {
        if(intent.hasExtra("groupType")){
            groupType = intent.getIntExtra("groupType", 0)
        }
        botId = intent.getStringExtra("botId") ?: ""
        if (groupType == 0){
            initToolbar(false,R.string.select_group_cheat_discuss,backIconRes())
            et_search.hint = "输入讨论组名称搜索"
        }else{
            initToolbar(false,R.string.group_chat_list,backIconRes())
            et_search.hint = "输入群聊名称搜索"
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                delete_img.visibility = if (p0.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val s = p0.toString().trim()
                // A query that is only whitespace trims to empty and takes the else branch, which
                // restores the full list.
                if (s.isNotEmpty()) {
                    searchLists.clear()
                    val lang = Locale.getDefault()
                    val search = s.toLowerCase()
                    for (bean in mlist) {
                        // A group matches on its lowercased name, its pinyin name, its uppercased
                        // name, or its group code, and the code is checked only when groupType is
                        // 1. For example, the query "Ab" becomes "ab" and matches the name "xAbc"
                        // through the lowercase check.
                        if (bean.groupName?.lowercase(lang)?.contains(search) == true
                                || (groupType == 1 && bean.groupCode?.lowercase(lang)?.contains(search) == true)
                                || bean.groupName?.uppercase(lang)?.contains(search) == true
                                || bean.pinyinName?.lowercase(lang)?.contains(search) == true
                        ) {
                            searchLists.add(bean)
                        }
                    }
                    if (searchLists.size == 0) {
                        tv_no_search_result.visibility = View.VISIBLE
                    } else {
                        tv_no_search_result.visibility = View.GONE
                    }
                    // For example, "2,1,4" splits into 2 owned, 1 managed and 4 joined, and is
                    // passed in the same order as the class-level counts.
                    val sortGroup = sortGroup(searchLists).split(",")
                    mAdapter?.setData2(searchLists, sortGroup[0].toInt(), sortGroup[1].toInt(),sortGroup[2].toInt())
                } else {
                    searchLists.clear()
                    tv_no_search_result.visibility = View.GONE
                    // The full list goes back with the class-level counts, computed from mlist
                    // when it was loaded.
                    mAdapter?.setData2(mlist, ownerSize, manageSize,joinSize)
                }
            }

        })
        listview.setOnItemClickListener { _, _, position, _ ->
            mAddList.clear()
            // The position indexes whatever list the adapter currently holds, which is the
            // filtered list while a search is active.
            val item = mAdapter?.getItem(position)!!
            // Only groupType 1 items are checked against the locally stored member record. Without
            // a record the add goes ahead; a forbiddenWordsStatus of 1 or an authStatus of 3
            // blocks it with a toast.
            if (item.groupType == 1) {
                var groupMember = MessageDBDao().loadGroupMemberByUserId("" + item.id)
                if (groupMember != null && groupMember.forbiddenWordsStatus == 1){
                    ToastUtil.showToast("该群聊已被禁言，不可添加机器人")
                    return@setOnItemClickListener
                }
                if (groupMember != null && groupMember.authStatus==3){
                    ToastUtil.showToast("机器人不能被添加到当前群聊")
                    return@setOnItemClickListener
                }
            }
            // mAddList is cleared on every tap, so the dialog receives exactly the tapped group.
            mAddList.add(AddFriendGroupBean("",item.id, item.groupAvatar, item.groupName,"","").setGroupType(item.groupType))
            ToAddBotDialogUtils.showForwardDialog(
                mContext,
                mAddList
            ) { tag, b ->
                if (b) {
                    // The tag the dialog returns is sent as the group id.
                    botAdd(botId, tag)
                }
            }

        }
        // This must run before any search or tap, because both use mAdapter and mlist, which are
        // set here.
        getGroups4DB()
        messageViewModel = ViewModelProvider(this).get(MessageViewModel::class.java)

    }
    /**
     * A tag of 1 counts as owned and 2 as managed, and every other value, including null, counts
     * as joined. For example, tags [1, 3, 2, 1] give "2,1,1".
     */
    private fun sortGroup(list: ArrayList<GroupChatListBean.ChatListBean>): String {
        var ownerSize = 0
        var manageSize = 0
        var joinSize = 0
        for (bean in list) {
            when (bean.tag) {
                1 -> {
                    ownerSize++
                }
                2 -> {
                    manageSize++
                }
                else -> {
                    joinSize++
                }
            }
        }
        return "$ownerSize,$manageSize,$joinSize"
    }

    /**
     * 从数据库获取群组列表
     */
    private fun getGroups4DB() {
        mlist.clear()
        val groupList = messageDBDao.getGroupList("${groupType}")
        val listExist = MessageDBDao().getBotsById(botId)
        for (bean in groupList!!){
            // A group is dropped if any of the bot's stored entries has a groupId whose string
            // form equals its id. The !! assertions throw if the DAO returns null.
            if (!listExist!!.any { bean.id == "" + it.groupId }) {
                mlist.add(bean)
            }
        }
        val counts = sortGroup(mlist).split(",")
        ownerSize = counts[0].toInt()
        manageSize = counts[1].toInt()
        joinSize = counts[2].toInt()
        mAdapter = RelayGroupChatAdapter(mContext,mlist,ownerSize,manageSize,joinSize,false)
        listview?.adapter = mAdapter
    }

    fun botAdd(id: String, groupId:String) {
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["botId"] = "$id"
        map["groupId"] = "$groupId"
        RetrofitClientTask.get().retrofit.create(ApiService::class.java)
            .botAdd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    // With null data the dialog still closes, but no toast is shown and the screen
                    // stays open.
                    if (null != data) {
                        ToastUtil.showToast("添加成功")
                        finish()
                    }
                }

                // The BaseObserver error handling runs first, then the loading dialog is
                // dismissed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
