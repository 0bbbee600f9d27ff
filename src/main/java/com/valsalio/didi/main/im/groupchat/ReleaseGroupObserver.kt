/*
 * After the server confirms that a group is dissolved, this removes its conversation and all local
 * group, member and permission rows. It then shows a toast naming the group, opens the main
 * screen, posts an EventBus event and finishes the settings activity. Nothing happens when the
 * response data is null.
 */
package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.R
import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.db.GroupMemberPermissionDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class ReleaseGroupObserver(private val id: String, private val activity: GroupChatSettingActivity) :
    BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        data?.run {
            val conversation = Conversation(
                Conversation.ConversationType.Group,
                null,
                id.toLong(),
                null
            )
            ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", id)
            // Unlike leaving a group, this deletes every member row and every permission row that
            // has this group id, not just the current user's.
            LitePal.deleteAll(GroupMemberDB::class.java, "groupId = ?", id)
            LitePal.deleteAll(GroupMemberPermissionDB::class.java, "groupId = ?", id)
            // A groupType of 1 selects the delete_group_success text, and any other value selects
            // delete_group_success1. Both texts are formatted with activity.groupName as their
            // single argument.
            if (activity.groupType == 1) {
                var member_information =
                    activity.mContext.resources.getString(R.string.delete_group_success)
                member_information = String.format(member_information, activity.groupName)
                ToastUtil.showToast(member_information)
            } else {
                var member_information =
                    activity.mContext.resources.getString(R.string.delete_group_success1)
                member_information =
                    String.format(member_information, activity.groupName)
                ToastUtil.showToast(member_information)
            }
            activity.startActivity(MainActivity::class.java)
            // Subscribers on the default bus receive event code 104 after MainActivity is started
            // and before this activity finishes.
            EventBus.getDefault().post(EventBusBean(104))
            activity.finish()
        }
    }

}
