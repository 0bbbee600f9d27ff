/*
 * Handles the server reply to a group do-not-disturb change. On success it stores the mode from
 * tag in both the chat manager and the local message database, then sets the toggle button image
 * and closes the loading dialog. On error it only closes the dialog.
 */
package com.valsalio.didi.main.im.groupchat

import android.widget.Button

import com.valsalio.didi.R
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupDataBean

class GroupMuteObserver(
    private val groupId: String,
    private val tag: String,
    private val activity: GroupChatSettingActivity
) : BaseObserver<GroupDataBean>() {
    override fun onSuccess(data: GroupDataBean?) {
        // Both tag and groupId must be numeric strings. Otherwise toInt or toLong throws, and the
        // loading dialog is never dismissed.
        ChatManager.Instance().setDisturbType(
            Conversation(
                Conversation.ConversationType.Group, groupId,
                groupId.toLong(), groupId
            ),
            tag.toInt()
        )
        activity.messageDBDao.updateGroupMuteNotification(
            groupId,
            tag.toInt()
        )
        // The button image follows the activity's distrubTag, not tag. A value of 0 gives the off
        // image, and any other value gives the on image.
        if (activity.distrubTag == 0) {
            val tbMute: Button = activity.findViewById(R.id.tb_group_chat_setting_disturb1)
            tbMute.background = activity.resources.getDrawable(R.drawable.ic_drawer_off_white)
        } else {
            val tbMute: Button = activity.findViewById(R.id.tb_group_chat_setting_disturb1)
            tbMute.background = activity.resources.getDrawable(R.drawable.ic_drawer_on)
        }
        activity.dismissLoadingDialog()
    }

    /**
     * The base handler runs first, and then the dialog is closed whether or not the request
     * failed.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        // 不管是否请求成功 都更新ui
        activity.dismissLoadingDialog()
    }
}
