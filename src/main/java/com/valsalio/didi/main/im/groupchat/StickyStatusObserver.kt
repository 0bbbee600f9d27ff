/*
 * Handles the server reply to a change in a group chat's pin status. On success it applies
 * stickyStatus to the chat manager's group conversation and the local message database, then
 * refreshes the pin icon in GroupChatSettingActivity. On success or error it closes that
 * activity's loading dialog.
 */
package com.valsalio.didi.main.im.groupchat

import android.annotation.SuppressLint
import android.widget.ImageView
import com.valsalio.didi.R
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.GroupDataBean

/**
 * 置顶
 */
class StickyStatusObserver(private val groupId: String, private val stickyStatus: String, private val activity: GroupChatSettingActivity) : BaseObserver<GroupDataBean>() {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onSuccess(data: GroupDataBean?) {
        // groupId must be numeric, since toLong() throws on other text. stickyStatus must parse as
        // an integer.
        ChatManager.Instance().setTagStatus(Conversation(Conversation.ConversationType.Group, groupId, groupId.toLong(), groupId), stickyStatus.toInt())
        // The icon follows activity.topTag, not stickyStatus, so the activity must set topTag
        // before this runs.
        if (activity.topTag == 0) {
            activity.findViewById<ImageView>(R.id.tb_group_chat_setting_top1).background = activity.resources.getDrawable(R.drawable.ic_drawer_off_white)
        } else {
            activity.findViewById<ImageView>(R.id.tb_group_chat_setting_top1).background = activity.resources.getDrawable(R.drawable.ic_drawer_on)
        }
        activity.messageDBDao.updateGroupTopTag(groupId, stickyStatus.toInt())
        activity.dismissLoadingDialog()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        activity.dismissLoadingDialog()
    }
}
