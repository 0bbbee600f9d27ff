/*
 * Shows a group's profile for a group id passed in the intent and lets the user join the group or
 * open its conversation. initView reads the groupId and groupCode extras, requests the group data
 * and wires two click handlers. The response fills fields such as groupName, groupAvatar, inGroup
 * and addCheck, which those handlers read later. A click that happens before the response arrives
 * therefore sees the defaults: inGroup 0, addCheck 0 and an empty groupNumPeople.
 */
package com.valsalio.didi.main.im.groupchat

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.contact.AddContactFriendsActivity
import com.valsalio.didi.main.im.ConversationActivity
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 群信息
 */
class GroupChatDetailActivity: BaseActivity(){
    /**
     * Join mode from the server, used when the user is not a member: 1 opens a join-request
     * screen, 0 joins directly, and any other value shows the private-group toast.
     */
    var addCheck = 0
    var groupName = ""
    var groupAvatar = ""
    var groupProfile = ""
    var groupNumPeople = ""
    var groupCode = ""
    var groupMaxPeople = 0
    /**
     * 0 means the user is not a member, and the button joins; any other value means a member, and
     * the button opens the chat.
     */
    var inGroup = 0



    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_info
    }

    override fun initView() {
        initToolbar(
            false,
            R.string.group_chat_main,
            backIconRes()
        )

        // A missing extra becomes an empty string, so the query is sent with an empty id.
        val groupId = intent.getStringExtra("groupId") ?: ""
        groupCode = intent.getStringExtra("groupCode") ?: ""
        queryGroupByGroupId(groupId)

        findViewById<TextView>(R.id.tv_add_group).setOnClickListener {
            if (inGroup == 0) {
                when (addCheck) {
                    1-> {
                        val intent =  Intent(mContext, AddContactFriendsActivity::class.java)
                        intent.putExtra("friendId", groupId)
                        intent.putExtra("type", 2)
                        startActivity(intent)
                    }
                    0-> {
                        // tips only shows a warning when the group looks full; addGroupByQr is
                        // called whether or not the dialog appears.
                        tips()
                        addGroupByQr(groupId)
                    }
                    else -> {
                        ToastUtil.showToast(getResourcesString(R.string.group_addcheck_private))
                    }
                }
            } else {
                val intent = ConversationActivity.buildConversationIntent(
                    this,
                    Conversation.ConversationType.Group,
                    groupName,
                    groupId.toLong(),
                    groupAvatar
                )
                startActivity(intent)
            }
        }

        findViewById<ImageView>(R.id.iv_group_qr).setOnClickListener {

            // The invitation screen is addressed by its class-name string, so renaming or moving
            // that class would not be caught at compile time.
            val inviteIntent = Intent().setClassName(mContext, "com.valsalio.didi.main.me.InvitationFriendActivity")
            inviteIntent.putExtra("inviteTypeName", 2)
            inviteIntent.putExtra("nickName", groupName)
            inviteIntent.putExtra("avatar", groupAvatar)
            inviteIntent.putExtra("groupId", groupId)
            inviteIntent.putExtra("groupCode", groupCode)
            inviteIntent.putExtra("groupNumPeople", groupNumPeople)
            startActivity(inviteIntent)
        }
    }

    private fun queryGroupByGroupId(groupId: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val observable = apiService.queryGroupByGroupId(groupId)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: BaseObserver<GroupDataBean>() {
                override fun onSuccess(data: GroupDataBean?) {
                    if (data != null) {
                        // An empty id together with an empty name is treated as a dismissed group.
                        // The activity closes when the dialog is cancelled, or after 3000 ms in
                        // any case, while the fields below are still filled.
                        if (TextUtils.isEmpty(data.id) && TextUtils.isEmpty(data.groupName)) {
                            val builder = QMUIDialogUtil.getErrorTipDialog(mContext, getString(R.string.group_is_dismiss))
                            builder.setOnCancelListener { finish() }
                            builder.show()
                            findViewById<CircleImageView>(R.id.iv_group_avater)?.postDelayed( {finish()  }, 3000)
                        }
                        // Fields are overwritten only by non-empty values, so a groupCode from the
                        // intent survives an empty server value; the label at 186 still shows
                        // data.groupCode directly.
                        if (!TextUtils.isEmpty(data.groupCode)) {
                            groupCode = data.groupCode
                        }
                        if (!TextUtils.isEmpty(data.groupAvatar)) {
                            groupAvatar = data.groupAvatar
                        }
                        // The avatar is loaded even when data.groupAvatar is empty, with the
                        // default group icon as placeholder.
                        GlideUtils.loadsrc(findViewById<CircleImageView>(R.id.iv_group_avater), data.groupAvatar, R.mipmap.icon_def_group_avatar)
                        if (!TextUtils.isEmpty(data.groupName)) {
                            groupName = data.groupName
                            findViewById<TextView>(R.id.tv_group_name).text = data.groupName
                        }
                        if (!TextUtils.isEmpty(data.groupProfile)) {
                            groupProfile = data.groupProfile
                        }
                        findViewById<TextView>(R.id.tv_group_id).text = mContext.resources.getString(R.string.group_to_pass_1) + data.groupCode
                        findViewById<TextView>(R.id.tv_group_content).text = if (TextUtils.isEmpty(data.groupProfile)) mContext.resources.getString(R.string.group_def_sign) else data.groupProfile
                        // A null people count becomes "0". For example, people "12" with maxPeople
                        // 50 yields "12/50", which is inserted into the people_nums format.
                        groupNumPeople = data.people ?: "0"
                        groupMaxPeople = data.maxPeople
                        findViewById<TextView>(R.id.tv_group_num).text = String.format(mContext.resources.getString(R.string.people_nums), groupNumPeople + "/" + groupMaxPeople)
                        // groupStatus 1 shows the public label; every other value shows the
                        // private label.
                        if (data.groupStatus == 1) {
                            findViewById<TextView>(R.id.tv_group_type).text = mContext.resources.getString(R.string.type_public)
                        } else {
                            findViewById<TextView>(R.id.tv_group_type).text = mContext.resources.getString(R.string.type_private)
                        }
                        inGroup = data.inGroup
                        addCheck = data.addCheck
                        if (inGroup == 0) {
                            findViewById<TextView>(R.id.tv_add_group).text = mContext.resources.getString(R.string.enter_group_add)
                        } else {
                            findViewById<TextView>(R.id.tv_add_group).text = mContext.resources.getString(R.string.enter_group_enter)
                        }
                    }
                }
            })
    }

    private fun addGroupByQr(id: String) {
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val observable = apiService.addGroupByQr(id)

        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: BaseObserver<Any>() {
                // A null result shows nothing and stays on this screen. On success, the
                // conversation opens and this activity finishes, so Back does not return to the
                // join page.
                override fun onSuccess(data: Any?) {
                    if (data != null) {
                        ToastUtil.showToast(mContext.resources.getString(R.string.enter_group_add_success))

                        val intent = ConversationActivity.buildConversationIntent(
                            this@GroupChatDetailActivity,
                            Conversation.ConversationType.Group,
                            groupName,
                            id.toLong(),
                            groupAvatar
                        )
                        startActivity(intent)
                        finish()
                    }
                }
            })

    }

    private fun tips() {
        var messageTips = ""
        // An empty count means the group data has not arrived yet, so no warning is shown; toInt
        // throws if the server sent a non-numeric count.
        if (groupNumPeople.isEmpty()) return
        val numPeople = groupNumPeople.toInt()
        // Example: 50 people with a maximum of 50 gives 50 >= 50, so the dialog reports the limit
        // of 50.
        if (numPeople >= groupMaxPeople) {
            messageTips = String.format(
                getResourcesString(R.string.tips_message2),
                groupMaxPeople
            )
            val dailog_tip_message = getResourcesString(R.string.dailog_tip)
            val dailog_tip_enter_group_room =
                getResourcesString(R.string.i_know)
            DialogUtil.showDialog(
                mContext, dailog_tip_message,
                messageTips, true, "", dailog_tip_enter_group_room,
                true, TipsOnBtnListener()
            )
        }
    }
}
