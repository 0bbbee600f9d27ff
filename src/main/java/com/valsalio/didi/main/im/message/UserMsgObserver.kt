/*
 * Processes a server list of messages for one conversation. Each message is marked Sent.
 * Single-chat text or quote bodies between ordinary users are checked for a decrypt failure.
 * Messages that are not filtered are saved off the main thread. The first item then goes to
 * ChatManager.updateMessage, and errors are ignored.
 */
package com.valsalio.didi.main.im.message

import androidx.lifecycle.viewModelScope
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserMsgObserver(private val targetId: Long, private val fromId: Long, private val model: MessageViewModel): BaseObserver<List<MessageResponse>>() {
    override fun onSuccess(data: List<MessageResponse>?) {
        if (data != null) {
            val list = data
            if (!list.isEmpty()) {
                for (response in list) {
                    // 不管成不成功   响应消息的都是成功的
                    response.setMessageStatus(MessageStatus.Sent)
                    val targetType = response.getTargetType()
                    val msgType = response.getMsgType()
                    val msgBody = response.getMsgBody()
                    // True for any non-group message and for group messages that are neither text
                    // nor quote; the Single test below narrows it to single-chat text and quote.
                    if (targetType != Conversation.ConversationType.Group.value || msgType != MessageContentType.ContentType_Text && msgType != MessageContentType.ContentType_Quote) {
                        // 单聊时，双方都是普通用户，才会展示文案，否者不展示
                        if (targetId != ChatManager.Instance().getSuperAdmin() && fromId != ChatManager.Instance().getSuperAdmin() &&
                                targetId != ChatManager.Instance().getBusinessAssistant() && fromId != ChatManager.Instance().getBusinessAssistant()) {
                            if (targetType == Conversation.ConversationType.Single.value && (msgType == MessageContentType.ContentType_Text || msgType == MessageContentType.ContentType_Quote)) {
                                var text = msgBody?.text
                                // When the body text equals the decrypt_fail string, that same
                                // text is also stored as the encrypt text, and setText writes it
                                // back unchanged.
                                if (text == MainApp.getContext().getString(R.string.decrypt_fail)) {
                                    msgBody?.setEncryptText(msgBody.text)
                                }
                                msgBody?.setText(text)
                            }
                        }
                    }
                    // Filtered fromType responses are still marked Sent but are never stored,
                    // though one may still be list[0].
                    if (MessageContentTypeManager.isSingleFilterType(response.getFromType())) {
                        continue
                    }

                    // There is one launch per response, so saves finish after onSuccess returns
                    // and may complete in any order.
                    model. viewModelScope.launch {
                        withContext(Dispatchers.IO){
                            // Type 13 bypasses the history and last-message tables but still
                            // reaches the DAO; a null msgType is stored everywhere.
                            if (response.msgType?.toInt() != 13) {
                                ChatHistoryTable.getInstance(MainApp.getContext()).insertHistory(response)
                                LastMessageTable.getInstance(MainApp.getContext()).insertLast(response)
                            }
                            model.msgDao.saveMsg(response)
                        }


                    }

                }
                ChatManager.Instance().updateMessage(list[0])

            }
        }
    }

    override fun onError(e: Throwable) {}

}
