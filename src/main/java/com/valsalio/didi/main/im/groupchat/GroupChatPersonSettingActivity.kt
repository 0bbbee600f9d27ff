/*
 * Shows one member's settings inside a group and lets the viewer change that member's manager role
 * and mute flag, remove them from the group, or delete them as a friend. initView reads the
 * extras, wires the buttons and asks the server for the member's current state. loadDataOnView
 * then sets the switches and row visibility from that response and the viewer's layout type.
 * Toggling a switch goes through onCheckedChanged, which sends the matching update request, while
 * a successful removal or deletion closes this screen. Role codes are 1 for the group owner, 2 for
 * a manager and 3 for a member without manager rights.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.GroupMembersSearchListActivity
import com.valsalio.didi.main.im.FriendsInfoActivity
import com.valsalio.didi.main.im.message.MessageSettingViewModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_group_chat_person_setting.*
import org.greenrobot.eventbus.EventBus

class GroupChatPersonSettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Set in initView and also read by DeleteFriendObserver to clear the deleted friend's
     * messages, so it must exist before any deletion response arrives.
     */
    internal lateinit var messageSettingViewModel: MessageSettingViewModel
    var groupId: String = ""
    var userId: String = ""
    var inviteCode: String = ""
    var nickName: String = ""
    var avatar: String = ""
    /**
     * Role of the displayed member as last reported by the server; authStatus below is the code
     * from the "type" extra that picks the owner (1) or manager (2) layout.
     */
    var personAuthStatus = 3
    var userRank = 1
    var isFriend = false
    var authStatus = 3
    /**
     * setManger and silentType are overwritten in onCheckedChanged before each request is sent, so
     * they hold the requested value rather than a confirmed one.
     */
    var setManger = 0
    var silentType = 0
    var inviteCodeType = 0
    private var vipType = 0
    private val messageDBDao: MessageDBDao by lazy {
        MessageDBDao()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_person_setting
    }

    override fun initView() {
        val backImage = backIconRes()
        initToolbar(false, R.string.set, backImage)
        messageSettingViewModel = ViewModelProvider(this).get(MessageSettingViewModel::class.java)
        // Defaults to 1, so a missing "type" extra gives the owner layout with the manager row
        // visible.
        authStatus = intent.getIntExtra("type", 1)
        inviteCode = intent.getStringExtra("inviteCode") ?: ""
        groupId = intent.getStringExtra("groupId") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        inviteCodeType = intent.getIntExtra("inviteCodeType", 0)
        userRank = intent.getIntExtra("userRank", 1)
        vipType = intent.getIntExtra("vipType", 0)
        if (intent.hasExtra("nickName")) {
            nickName = intent.getStringExtra("nickName") ?: ""
        }
        if (intent.hasExtra("isFriend")) {
            isFriend = intent.getBooleanExtra("isFriend", false)
        }
        if (intent.hasExtra("avatar")) {
            avatar = intent.getStringExtra("avatar") ?: ""
        }
        val url =
            "/#/invite/personal?inviteCode=" + inviteCode + "&userId=" + userId + "&language=" + AppLanguageUtils.getHttpHeardLanguage() + "&category=fgg"
        // Any value other than 1 or 2 leaves rl_set_manager at its layout default here and in
        // loadDataOnView.
        when (authStatus) {
            1 -> {
                rl_set_manager.visibility = View.VISIBLE
            }
            2 -> {
                rl_set_manager.visibility = View.GONE
            }
        }
        // Removes the displayed member (userId) from the group, not the viewer; see
        // quitPersonGroup.
        tv_set_out.setOnClickListener {
            quitPersonGroup(groupId, userId)
        }
        val groupMemberDB = messageDBDao.loadGroupMemberByUserId(groupId, userId)
        when (authStatus) {
            1 -> ll_member_notes.visibility = View.GONE
            2 -> {
                if (groupMemberDB != null && groupMemberDB.authStatus == 3) {
                    ll_member_notes.visibility = View.GONE
                } else {
                    ll_member_notes.visibility = View.GONE
                }
            }
            else -> ll_member_notes.visibility = View.GONE
        }
        // Asynchronous: the switches get their listeners only when this response arrives, so a
        // toggle before then changes the view without sending a request.
        queryPersonalDataGroup(groupId, userId)
        tv_share.setOnClickListener {
            // Started by class name, so the string must match the declared activity exactly.
            val intent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
            intent.putExtra("nickName", nickName)
            intent.putExtra("userId", userId)
            intent.putExtra("inviteCode", inviteCode)
            intent.putExtra("avatar", avatar)
            intent.putExtra("inviteCodeType", inviteCodeType)
            intent.putExtra("userRank", userRank)
            intent.putExtra("vipType", vipType)
            startActivity(intent)
        }
        tv_report.setOnClickListener {
            val intent = Intent(mContext, GroupChatReportActivity::class.java)
            intent.putExtra("type", "1")
            intent.putExtra("othersId", userId)
            startActivity(intent)
        }
        tv_report.visibility = View.GONE
        // isFriend comes only from the launch extra and is never refreshed, so this button
        // reflects the state at launch.
        if (isFriend) {
            tv_delete_friend.visibility = View.VISIBLE
        } else {
            tv_delete_friend.visibility = View.GONE
        }
        tv_delete_friend.setOnClickListener {
            if (isFriend) {
                // Only the positive button of this confirmation dialog sends the delete request;
                // cancel just closes it.
                MaterialDialog.Builder(mContext)
                    .content(
                        String.format(
                            "%s",
                            mContext.resources.getString(
                                R.string.contact_delete_tips,
                                nickName
                            )
                        )
                    )
                    .negativeText(mContext.resources.getString(R.string.cancel))
                    .positiveText(mContext.resources.getString(R.string.make_contact_delete))
                    .onPositive { dialog, which ->
                        deleteFriend(userId)
                    }
                    .build().show()

            }
        }
        ll_member_notes.setOnClickListener {
            val intent = Intent(mContext, ChangeRemarkNameActivity::class.java)
            intent.putExtra("friendId", userId)
            intent.putExtra("groupId", groupId)
            intent.putExtra("remarkName", tv_member_notes.text.toString())
            // Whatever result comes back, including cancel, onActivityResult reloads the member,
            // which refreshes the remark text shown here.
            startActivityForResult(intent, 10001)
        }
    }


    private fun getGroupMember(): GroupDataBean? {
        var groupMemberDB = messageDBDao.loadGroupMemberById(groupId, userId)
        val permissionDB = messageDBDao.loadGroupMemberPermission(groupId, userId)
        if (groupMemberDB != null) {
            val groupDataBean = GroupDataBean()
            groupDataBean.id = groupMemberDB.ids
            groupDataBean.authStatus = groupMemberDB.authStatus
            groupDataBean.memberNotes = groupMemberDB.memberNotes
            groupDataBean.forbiddenWordsStatus =
                (if (permissionDB != null) permissionDB.forbiddenWordsStatus else 0) as (Int)
            return groupDataBean

        }
        return null
    }


    /**
     * Request and result codes are not checked, so every returning result reloads the member from
     * the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        queryPersonalDataGroup(groupId, userId)
    }

    /**
     * Only the success path is overridden; the response is delivered on the main thread and passed
     * to loadDataOnView.
     */
    private fun queryPersonalDataGroup(groupid: String, queryId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.queryPersonalOfGroup(groupid, queryId).subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<GroupDataBean>() {
                override fun onSuccess(data: GroupDataBean?) {
                    loadDataOnView(data)
                }
            })
    }

    private fun deleteFriend(id: String) {
        // This local userId is the signed-in user's id from SpUtil and shadows the field; id is
        // the member being removed as a friend.
        val userId = SpUtil.getUserId()
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.deleteFriend(id, userId).subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(DeleteFriendObserver(id, this))
    }

    private fun loadDataOnView(data: GroupDataBean?) {
        if (data != null) {
            // Role 2 checks the manager switch and role 3 unchecks it; any other role, such as 1,
            // leaves the switch as it was.
            if (data.authStatus == 2) {
                tb_set_manager.isChecked = true
            } else if (data.authStatus == 3) {
                tb_set_manager.isChecked = false
            }
            // Requires authStatus and forbiddenWordsStatus in the response, because the !!
            // operators here and below throw on null.
            personAuthStatus = data.authStatus!!
            when (authStatus) {
                1 -> {//群主 个人权限查询
                    // Owner layout: a manager (2) shows the manager row but hides the mute row,
                    // while a role-3 member shows both rows.
                    when (data.authStatus) {
                        2 -> {
                            rl_set_manager.visibility = View.VISIBLE
                            rl_set_silent.visibility = View.GONE
                        }
                        3 -> {
                            rl_set_manager.visibility = View.VISIBLE
                            rl_set_silent.visibility = View.VISIBLE
                        }
                    }
                }
                2 -> {//管理
                    // Manager layout: the manager row is always hidden, and only a role-3 member
                    // shows the mute row and the remove button.
                    if (data.authStatus != 3) {
                        rl_set_manager.visibility = View.GONE
                        rl_set_silent.visibility = View.GONE
                        tv_set_out.visibility = View.GONE
                    } else {
                        rl_set_manager.visibility = View.GONE
                        rl_set_silent.visibility = View.VISIBLE
                        tv_set_out.visibility = View.VISIBLE
                    }
                }
            }
            tv_member_notes.text = if (TextUtils.isEmpty(data.memberNotes)) "" else data.memberNotes
            // Any nonzero mute value checks the switch, not just 1.
            tb_set_silent.isChecked = data.forbiddenWordsStatus != 0
            setManger = data.authStatus!!
            silentType = data.forbiddenWordsStatus!!
            // Attached after the initial values are set, so filling in the switches on the first
            // load sends no update requests.
            tb_set_manager.setOnCheckedChangeListener(this)
            tb_set_silent.setOnCheckedChangeListener(this)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            com.vonechain.zhiyun.R.id.tb_set_silent -> {
                // Mute is sent as the string "1" or "0".
                silentType = if (isChecked) 1 else 0
                updateGroupPersonalforbidden(
                    userId,
                    groupId,
                    (if (isChecked) "1" else "0").toString()
                )
            }
            com.vonechain.zhiyun.R.id.tb_set_manager -> {
                // The limit is checked only when promoting. Resetting the switch here re-enters
                // this method with isChecked false, which passes this check and sends a demotion
                // request with status 3.
                if (isGroupManagersUpperLimit() && isChecked) {
                    MyToast.showToastLong(R.string.tips_message4)
                    tb_set_manager.isChecked = false
                    return
                }
                // Promotion sends 2 and demotion sends 3, the same codes loadDataOnView reads
                // back.
                setManger = if (isChecked) 2 else 3
                updateGroupPersonalauthStatus(
                    userId,
                    groupId,
                    setManger.toString()
                )
            }
        }
    }

    private fun updateGroupPersonalauthStatus(userid: String, groupid: String, status: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // status is the role code string produced in onCheckedChanged, and
        // UpdateGroupPersonalAuthStatusObserver receives the response.
        apiService.updateGroupPersonalauthStatus(userid, groupid, status)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(UpdateGroupPersonalAuthStatusObserver())
    }

    private fun updateGroupPersonalforbidden(userid: String, groupid: String, status: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // status is "1" or "0" from the mute switch, and UpdateGroupPersonalForbiddenObserver
        // receives the response.
        apiService.updateGroupPersonalforbidden(userid, groupid, status)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(UpdateGroupPersonalForbiddenObserver())
    }


    /**
     * On a non-null success body, posts EventBus code 100, closes the member search and contact
     * list screens if open and finishes the friend info screen. It then opens
     * GroupChatSettingActivity for the same group and closes this screen; a null body does
     * nothing.
     */
    private fun quitPersonGroup(groupid: String, uersid: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService.quitPersonGroup(groupid, uersid).subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        EventBus.getDefault().post(EventBusBean(100))
                        ToastUtil.showToast(mContext.resources.getString(R.string.discussion_group_set_out_ok))
                        val mFriendsInfoActivity =
                            ActivityUtil.getInstance()
                                .getActivity(FriendsInfoActivity::class.java)
                        val mGroupMembersSearchListActivity =
                            ActivityUtil.getInstance()
                                .getActivity(GroupMembersSearchListActivity::class.java)
                        val mGroupChatContactFriendsListActivity =
                            ActivityUtil.getInstance()
                                .getActivity(GroupChatContactFriendsListActivity::class.java)
                        if (mGroupMembersSearchListActivity != null)
                            ActivityUtil.getInstance()
                                .finishActivity(mGroupMembersSearchListActivity)
                        if (mGroupChatContactFriendsListActivity != null)
                            ActivityUtil.getInstance()
                                .finishActivity(mGroupChatContactFriendsListActivity)
                        ActivityUtil.getInstance().finishActivity(mFriendsInfoActivity)
                        val intent = Intent()
                        intent.putExtra("groupId", "" + groupid)
                        intent.setClass(
                            this@GroupChatPersonSettingActivity,
                            GroupChatSettingActivity::class.java
                        )
                        startActivity(intent)
                        finish()
                    }
                }
            })
    }


    /**
     * 当前群是否群超过上限
     */
    fun isGroupManagersUpperLimit(): Boolean {
        // Reads maxPeople from the locally stored group info, not from the server.
        var maxPeople = messageDBDao.loadGroupInfo4DB(groupId).maxPeople
        var groupMemberDBList = messageDBDao.loadGroupMember(groupId, Int.MAX_VALUE)
        var groupManagerCount = 0
        groupMemberDBList?.forEach {
            // The owner (1) counts toward the limit as well as managers (2).
            if (it.authStatus == 1 || it.authStatus == 2) {
                groupManagerCount++
            }
        }
        // Integer division: maxPeople 500 gives a limit of 5, so a promotion is refused once 5
        // owner-or-manager members exist, and maxPeople below 100 gives 0, which refuses every
        // promotion.
        return groupManagerCount >= (maxPeople / 100)
    }
}
