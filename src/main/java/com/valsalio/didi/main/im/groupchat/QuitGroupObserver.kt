/*
 * After the server confirms that the user left a group, this drops the group's conversation and
 * deletes the local group record and the user's own membership row. It then opens the main screen
 * and finishes the settings activity.
 */
package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.db.GroupChatDB
import com.valsalio.didi.db.GroupMemberDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.utils.SpUtil

import org.litepal.LitePal

class QuitGroupObserver(private val id: String, private val activity: GroupChatSettingActivity) :
    BaseObserver<Any>() {
    override fun onSuccess(data: Any?) {
        // When the response data is null, none of the cleanup runs and the activity stays open.
        data?.run {
            val conversation = Conversation(
                Conversation.ConversationType.Group,
                null,
                id.toLong(),
                null
            )
            ChatManager.Instance().cleanAndRemoveConversation(conversation, false)
            LitePal.deleteAll(GroupChatDB::class.java, "ids = ?", id)
            // Only the current user's row for this group is deleted, and other members' rows stay.
            LitePal.deleteAll(GroupMemberDB::class.java, "userId=? and groupId=?",
                SpUtil.getUserId(), id)
            activity.startActivity(MainActivity::class.java)
            activity.finish()
        }
    }

}
