/*
 * Shows a group's members from the local message database in a searchable list, and lets an owner
 * or admin mute members or change their admin role from a long-press popup. initView reads the
 * intent, wires up the search box and list, and calls loadGroupMember. loadGroupMember reads the
 * members on an io thread and hands them to loadGroupMemberOnView on the main thread. mList holds
 * the loaded members and searchList the filtered rows the list shows. postion, set by showpop,
 * tells the menu listener and the two network callbacks which searchList entry to change, and
 * EventBus codes 100 and 801 trigger a reload or a redraw.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.opinion.NewBlogUserDetailActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupMembersBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.GetQRtypeUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.Locale

import kotlinx.android.synthetic.main.activity_group_chat_friends_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupChatContactFriendsListActivity : BaseActivity() {
    private var mPopWindow: PopupWindow? = null
    var ll_tab_1: LinearLayout? = null
    var pop_jy: TextView? = null
    var pop_gly: TextView? = null
    var ll_tab_2: LinearLayout? = null
    private var mAdapter: GroupChatContactFriendsAdapter? = null
    private var mNormalPopup: QMUIPopup? = null
    /**
     * Count of members placed ahead of ordinary ones; it is passed to the adapter at creation and
     * updated through setIndex by compareList.
     */
    private var topNum = 0
    private var mFriendsList = ArrayList<GroupMembersBean>()
    /**
     * Rows the list shows: either every member of mList or only those matching the search text, so
     * list positions index into this list.
     */
    private var searchList = ArrayList<GroupMembersBean>()
    var groupId="";//会话id
    var groupName="";//会话名称
    var groupMembers= ArrayList<GroupMembersBean>()//获取群成员
    var authStatus=1//1群主，2群管理，3群员
    var groupType=1//0讨论组，1群
    /**
     * Set by showpop when the menu opens for a member that can be changed; MenuClickListener and
     * both update callbacks read searchList at this index, so it must still point at that member
     * when the request returns.
     */
    var postion=-1//点击的item下标


    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_friends_list
    }

    override fun initView() {
        EventBusUtil.register(this)
        groupId = intent.getStringExtra("groupId")?:""
        groupName = intent.getStringExtra("groupName")?:""
        // The caller's role arrives as "type"; when the extra is missing it falls back to 3, for
        // which showpop never opens a menu.
        authStatus = intent.getIntExtra("type", 3)
        groupType=intent.getIntExtra("groupType", 1)
        // Only forwarded to the add-members screen; defaults to 0.
        var addCheck = intent.getIntExtra("addCheck", 0)

        val ic_back_white =
            backIconRes()
        if(groupType==0){
            initToolbar(
                false, R.string.discussion_group_people, ic_back_white
            )
        }else{
            initToolbar(
                false, R.string.group_num_people, ic_back_white
            )
        }

        iv_title_right.visibility = View.VISIBLE
        // Reads the icon from the current theme's ic_into_group_white attribute, falling back to
        // R.mipmap.ic_into_group when the theme leaves it unset.
        val obtainStyledAttributes1 = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_into_group_white))
        val ic_back_white1 =
            obtainStyledAttributes1.getResourceId(0, R.mipmap.ic_into_group)
        iv_title_right.setImageResource(ic_back_white1)

        iv_title_right.visibility=View.GONE
        et_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val searchName = s.toString().trim()
                if (!TextUtils.isEmpty(searchName)) {
                    searchList.clear()
                    // Matches are case-insensitive substring hits on nickname, pinyin name or
                    // member notes, and a null field counts as no match; for example "li" keeps a
                    // member whose pinyinName is "Lili" even when the nickname has no Latin
                    // letters.
                    for (item in mList) {
                        val nameFlag = item.nickName?.toLowerCase(Locale.getDefault())
                            ?.contains(searchName.toLowerCase())?:false
                        val pinyinFlag = item.pinyinName?.toLowerCase(Locale.getDefault())
                            ?.contains(searchName.toLowerCase())?:false
                        val noteNameFlag = item.memberNotes?.toLowerCase(Locale.getDefault())?.contains(searchName.toLowerCase())?:false
                        if (nameFlag || pinyinFlag||noteNameFlag) {
                            searchList.add(item)
                        }
                    }
                    mAdapter?.setData(searchList)
                    if (searchList.size == 0) {
                        search_hint.visibility = View.VISIBLE
                    } else {
                        search_hint.visibility = View.GONE
                    }
                } else {
                    // Blank text restores the full member list.
                    searchList.clear()
                    searchList.addAll(mList)
                    mAdapter?.setData(searchList)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                val search_text = et_search.text.toString().trim()
                // Also hides the no-results hint, which the blank branch of onTextChanged leaves
                // as it was.
                if (search_text.isEmpty()) {
                    searchList.clear()
                    searchList.addAll(mList)
                    mAdapter?.setData(searchList)
                    search_hint.visibility = View.GONE
                }
            }
        })

        iv_title_right.setOnClickListener {
            run {
                if(groupType==0){
                    var intent = Intent(mContext, GroupChatAddContactFriendsActivity::class.java)
                    intent.putExtra("groupId", groupId)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("authStatus", authStatus)
                    intent.putExtra("addCheck", addCheck)
                    intent.putExtra("groupType", 0)
                    intent.putExtra("isAdd", 0)
                    // Passes the whole loaded list rather than the filtered one, so the next
                    // screen receives every current member.
                    intent.putExtra("groupMembers", mList as Serializable)
                    startActivity(intent)
                }
            }
        }

        my_quick_index_bar.visibility = View.GONE
        tv_text.visibility = View.GONE
        listview.setOnItemLongClickListener { parent, view, position, id ->
            val ll_part = view.findViewById<View>(R.id.ll_part)
            // Uses searchList because the adapter shows that list; showpop decides whether a menu
            // appears at all.
            showpop(ll_part,authStatus,searchList.get(position),position)
            true
        }
        listview.setOnItemClickListener { parent, view, position, id ->
            var intent = Intent(mContext, NewBlogUserDetailActivity::class.java)
            //通过userID查详情
            var member=if (searchList.size!=0)searchList[position] else mList[position]
          GetQRtypeUtils.queryFriendsByLo(member.userId,mContext)

        }
        // Must run before any long press, because showpop reads mPopWindow?.isShowing with !!,
        // which throws if the window has not been created.
        showPopupWindow()
        // The adapter starts with searchList, which is still empty here; loadGroupMemberOnView
        // supplies the data later.
        mAdapter = GroupChatContactFriendsAdapter(mContext, searchList, topNum, authStatus, groupType)
        if(listview!=null){
            listview.adapter = mAdapter
        }

        // Without a groupId the list stays empty and no loading dialog is shown.
        if (!TextUtils.isEmpty(groupId)) {
            loadGroupMember()
        }
    }

    private var mList = ArrayList<GroupMembersBean>()
    private fun loadGroupMember() {
        showLoadingDialog()
        // realLoadGroup runs on an io thread, then the single emitted item switches to the main
        // thread to update the view; errors are only logged.
        Observable.create<Any> { emitter ->
            realLoadGroup()
            emitter.onNext(1)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            loadGroupMemberOnView()
        }, { e -> Logger.d("loadGroupMember", "error->" + e.message) })
    }

    // Runs on the io thread: it fills a new list and swaps it in, so the list that the adapter and
    // the search read on the main thread is never changed under them.
    private fun realLoadGroup() {
        // The limit of Int.MAX_VALUE asks for every member, and a null result yields an empty
        // list.
        val groupMembers = messageDBDao.getGroupMebers(groupId, Int.MAX_VALUE)
        val list = ArrayList<GroupMembersBean>()
        if (null != groupMembers) {
            list.addAll(groupMembers)
        }
        mList = list
    }

    private fun loadGroupMemberOnView() {
        // Copies pinyinName into the sort key before the adapter sees the data. It then resets
        // searchList to all members, which drops any active filter, and closes the dialog opened
        // by loadGroupMember or by a menu action.
        setPinYin(mList)
        mAdapter?.setData(mList)
        searchList.clear()
        searchList.addAll(mList)
        dismissLoadingDialog()
    }

    /**
     * 用pinyinName设置拼音
     *
     * @param userList
     */
    private fun setPinYin(userList: ArrayList<GroupMembersBean>) {
        // Members with an empty pinyinName keep whatever pinyin they already had.
        for (item in userList) {
            if (!TextUtils.isEmpty(item.pinyinName)) {
                item.setPinYin(item.pinyinName)
            }
        }
    }

    /**
     * 群主和管理员排在前面
     *
     * @param sortFriends
     * @return
     */
    private fun compareList(sortFriends: ArrayList<GroupMembersBean>): ArrayList<GroupMembersBean> {
        val topList = ArrayList<GroupMembersBean>()//结果集合
        val sortList = ArrayList<GroupMembersBean>()//群主和管理员集合
        val bottomList = ArrayList<GroupMembersBean>()//普通成员集合
        val size = sortFriends.size
        // Owners are inserted at index 0 and admins appended. With input [member, admin A, owner,
        // admin B], sortList becomes [owner, A, B], bottomList becomes [member] and topNum is 3;
        // input order is kept, except that a later owner goes ahead of an earlier one.
        for (i in 0 until size) {
            if (sortFriends[i].authStatus == 1) {
                sortList.add(0, sortFriends[i])
            } else if (sortFriends[i].authStatus == 2) {
                sortList.add(sortFriends[i])
            } else {
                bottomList.add(sortFriends[i])
            }
        }
        topList.addAll(sortList)
        topList.addAll(bottomList)
        topNum = sortList.size
        mAdapter?.setIndex(topNum)
        return topList
    }

    private val messageDBDao: MessageDBDao by lazy { MessageDBDao() }

    private fun updateGroupPersonalauthStatus(
        id: String,
        groupId: String,
        authStatus: String
    ) {
        val client = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // On success the change is applied locally and loadGroupMember rereads the database, and
        // its view update closes the loading dialog.
        client.updateGroupPersonalauthStatus(id, groupId, authStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    data?.let {
                        // The status is written into the member at postion of searchList and into
                        // the same member in mList. loadGroupMember then rereads the members from
                        // the database.
                        mList.get(mList.indexOf(searchList.get(postion))).authStatus = authStatus.toInt()
                        searchList.get(postion).authStatus = authStatus.toInt()
                        val messageDBDao = MessageDBDao()
                        loadGroupMember()
                        mNormalPopup?.dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    private fun updateGroupPersonalforbidden(
        id: String,
        groupId: String,
        authStatus: String
    ) {
        val client = RetrofitClient.get().retrofit.create(ApiService::class.java)
        client.updateGroupPersonalforbidden(id, groupId, authStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    data?.let {
                        // Only a row that is on screen gets its view patched: with postion 7 and
                        // rows 5 to 10 visible, child 2 is updated, while off-screen rows get no
                        // direct view change here.
                        var firstVisiblePosition= listview.firstVisiblePosition
                        var lastVisiblePosition=
                            listview.lastVisiblePosition
                        if (postion>=firstVisiblePosition&&postion<=lastVisiblePosition){
                            var viewHolder= listview.getChildAt(postion-firstVisiblePosition)
                            var tag: GroupChatContactFriendsAdapter.ViewHolder = viewHolder.tag as GroupChatContactFriendsAdapter.ViewHolder
                            // The mute icon follows the value just sent: "1" shows it and anything
                            // else hides it.
                            if (authStatus=="1"){
                                tag.iv_jy.visibility=View.VISIBLE
                            }else{
                                tag.iv_jy.visibility=View.GONE
                            }
                        }
                        // searchList entries are taken from mList, so indexOf locates the same
                        // member there and both lists carry the new status.
                        mList.get(mList.indexOf(searchList.get(postion))).forbiddenWordsStatus = authStatus.toInt()
                        searchList.get(postion).forbiddenWordsStatus = authStatus.toInt()
                        mNormalPopup?.dismiss()
                    }

                    // Runs even when data is null, whereas the role update relies on the reload to
                    // close the dialog.
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }


    //刷新页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        // Code 100 rereads members from the database; code 801 only redraws the current mList
        // without reading again.
        if (message.code == 100) {
            if (!TextUtils.isEmpty(groupId)) {
                loadGroupMember()
            }
        }
        if (message.code == 801) {
            loadGroupMemberOnView()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView.
        EventBusUtil.unregister(this)
    }

    private fun showPopupWindow() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.add_popup_group_setting, null)
        // The window gets the same layout and menu listeners as the QMUI popup; showpop only
        // checks whether it is showing and dismisses it.
        mPopWindow = PopupWindow(view)
        mPopWindow?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置PopuWindow是否能响应焦点事件
        mPopWindow?.isFocusable = true
        // 设置PopupWindow是否能响应外部点击事件
        mPopWindow?.isOutsideTouchable = true
        // 如果要点击外部，PopupWindow消失，进行以下设置
        val dw = ColorDrawable(0x00000000)
        mPopWindow?.setBackgroundDrawable(dw)
        // Each showpop call overwrites these fields, so afterwards they point at the views of the
        // latest popup.
        ll_tab_1 = view.findViewById(R.id.ll_tab_1)
        pop_jy = view.findViewById(R.id.pop_jy)
        pop_gly = view.findViewById(R.id.pop_gly)
        ll_tab_1?.setOnClickListener(MenuClickListener())
        ll_tab_2 = view.findViewById(R.id.ll_tab_2)
        ll_tab_2?.setOnClickListener(MenuClickListener())

    }

    private fun showpop(view: View,authStatus: Int,isAuth: GroupMembersBean,position: Int) {
        val mContentView = LayoutInflater.from(this)
            .inflate(R.layout.add_popup_group_setting, null)
        ll_tab_1 = mContentView.findViewById(R.id.ll_tab_1)
        pop_jy = mContentView.findViewById(R.id.pop_jy)
        pop_gly = mContentView.findViewById(R.id.pop_gly)
        ll_tab_1?.setOnClickListener(MenuClickListener())
        ll_tab_2 = mContentView.findViewById(R.id.ll_tab_2)
        ll_tab_2?.setOnClickListener(MenuClickListener())
        // Only the owner or an admin of a group with groupType 1 gets a menu; no one can act on an
        // owner, and an admin cannot act on another admin.
        if ((authStatus == 1 || authStatus == 2)&& groupType == 1) {//是群主/或者是管理员才执行操作
           if (isAuth.authStatus==1){
               return
           }else if(isAuth.authStatus==2||isAuth.authStatus==3){
                if (authStatus==2&&isAuth.authStatus==2){
                    return
                }
                // When mPopWindow is not showing, the labels are set and postion is recorded for
                // the menu listener.
                if(mPopWindow?.isShowing!!) {//如果显示着弹窗就隐藏
                    mPopWindow?.dismiss();
                }else{//没有显示弹窗就显示弹窗
                    if (isAuth.forbiddenWordsStatus==1){
                        pop_jy?.text = "取消禁言"
                    }else{
                        pop_jy?.text = "禁言"
                    }

                    // Only the owner sees the admin item, and its label depends on whether the
                    // target already has authStatus 2.
                    if (authStatus==1){
                        ll_tab_2?.visibility = View.VISIBLE
                        if (isAuth.authStatus==2){
                            pop_gly?.text = "取消管理员"
                        }else{
                            pop_gly?.text = "设为管理员"
                        }
                    }else{
                        ll_tab_2?.visibility = View.GONE
                    }
                    postion=position
                }
            }
            // offsetX places the popup at half the screen width less 89dp: on a 1080px-wide screen
            // at density 3 that is 540 - 267 = 273px.
            mNormalPopup=QMUIPopups.popup(this)
                .view(mContentView)
                .animStyle(3)
                .preferredDirection(1)
                .shadow(false)
                .radius(0)
                .shadowInset(0)
                .arrow(false)
                .borderWidth(0)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this,-30))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(this,-30))
                .offsetX(QMUIDisplayHelper.getScreenWidth(this)/2-QMUIDisplayHelper.dp2px(this,89))
                .onDismiss(null)
                .show(view)
        }
    }
    /**
     * Each action sends the opposite of the stored value: forbiddenWordsStatus 0 sends "1" and any
     * other value sends "0", while authStatus 2 sends "3" and any other value sends "2". The
     * loading dialog stays until the callback or the reload closes it.
     */
    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                //禁言操作
                R.id.ll_tab_1 -> {
                    updateGroupPersonalforbidden(searchList.get(postion).id, groupId,
                        if(searchList.get(postion).forbiddenWordsStatus==0)1.toString() else 0.toString()
                    )
                    showLoadingDialog()
                }
                //设为管理员
                R.id.ll_tab_2 -> {
                    updateGroupPersonalauthStatus(searchList.get(postion).id, groupId,
                        if(searchList.get(postion).authStatus==2) 3.toString() else 2.toString()
                    )
                    showLoadingDialog()
                }
            }
            // Closes the menu right away, before the request answers.
            mNormalPopup?.dismiss()
        }
    }
}
