/*
 * Sends one message content to several chosen users and groups at once. For each target it builds
 * one Message, plus an optional text message for the note, collects them in a single list and
 * hands that list to the view model. ChatManager.isBuilderMessage is set just before the send
 * call. Afterwards it shows a toast and closes the calling activity, along with the relay
 * recent-chat screen.
 */
package com.valsalio.didi.utils

import android.app.Activity
import android.text.TextUtils
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.contact.RelayRecentlyChatActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.FileMessageContent
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.main.im.message.sendMessages
import com.valsalio.didi.main.im.message.TextMessageContent
import com.valsalio.didi.main.im.message.VideoMessageContent
import com.valsalio.didi.model.AddFriendGroupBean
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageContent

//消息构建帮助类
class BuilderMessageHelper {
    companion object {
        //发送消息
        fun builderSendMessage(userAndGroupBeanList: ArrayList<AddFriendGroupBean>, messageContent: MessageContent, noteText: String, messageViewModel: MessageViewModel?, iView: Activity?) {
            val messageList = ArrayList<Message>()
            for (bean in userAndGroupBeanList) {
                val message = Message()
                var conversation: Conversation? = null
                val userId: String = bean.userId
                val groupId: String = bean.groupId
                // A bean with a non-empty userId becomes a Single conversation even when groupId
                // is also set. With both ids empty, no conversation is made and the bean is
                // skipped. toLong throws NumberFormatException for a non-numeric id.
                when {
                    !TextUtils.isEmpty(userId) -> {
                        conversation = Conversation(Conversation.ConversationType.Single, "", userId.toLong(), null)
                    }
                    !TextUtils.isEmpty(groupId) -> {
                        conversation = Conversation(Conversation.ConversationType.Group, "", groupId.toLong(), null)
                    }
                }
                conversation?.let {
                    message.conversation = it
                    // Only video and file contents are assigned here. Any other MessageContent
                    // type still produces a message that is added to the list, but its content
                    // stays as Message() created it.
                    when (messageContent) {
                        is VideoMessageContent -> {
                            message.content = messageContent
                        }
                        is FileMessageContent -> {
                            message.content = messageContent
                        }
                    }
                    // Each target adds its main message first and its note second, so the note
                    // always follows the content in send order.
                    messageList.add(message)
                    //构建文本消息
                    if (!TextUtils.isEmpty(noteText)) {
                        val textMessage = Message()
                        textMessage.conversation = it
                        textMessage.content = TextMessageContent(noteText)
                        messageList.add(textMessage)
                    }
                }
            }

            // With no valid targets nothing is sent and only a debug log is written; the toast and
            // activity closing below still run.
            if (messageList.size > 0) {
                ChatManager.isBuilderMessage = true
                messageViewModel?.sendMessages(messageList)

            } else {
                Logger.d("BuilderMessageHelper", "消息构建出错!")
            }
            iView?.let {
                ToastUtil.show(it, "已发送")
                // When the caller is the relay screen itself, finishing it is enough. Otherwise
                // the relay screen is finished by class first, and then the caller.
                if (iView is RelayRecentlyChatActivity) {
                    ActivityUtil.getInstance().finishActivity(iView)
                } else {
                    ActivityUtil.getInstance().finishActivity(RelayRecentlyChatActivity::class.java)
                    ActivityUtil.getInstance().finishActivity(iView)
                }
            }
        }
    }
}
