/*
 * Handles the server's reply to sending a chat message. On success, it fills the reply with the
 * body, direction and target known locally, stores it, and marks the message Sent. On failure, it
 * marks the message Send_Failure and saves it. Both paths skip forwarded messages and filtered
 * content types, and both push an updated UiMessage to the view model's live data.
 */
package com.valsalio.didi.main.im.message

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.MediaMsgBean
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NormalMsgObserver(
    private val msgBodyBean: MessageResponse.MsgBodyBean,
    private val targetName: String,
    private val targetIcon: String,
    private val forward: Boolean,
    private val viewModel: MessageViewModel,
    private val message: Message,
    private val msgBody: String,
) : BaseObserver<MessageResponse>() {

    /**
     * A null reply does nothing. The reply's body is replaced by the one held here, so the stored
     * rows and the UI carry the locally sent body.
     */
    override fun onSuccess(data: MessageResponse?) {
        data?.let {
            data.msgBody = msgBodyBean
            data.msgDirection = MessageDirection.Send.value()
            data.targetName = targetName
            data.targetIcon = targetIcon

            if (!forward
                && !MessageContentTypeManager.isReceiveSingleFilterType(data.fromType)
            ) {

                // The database writes run on the IO dispatcher inside the view model's scope, so
                // they are cancelled with the view model. The status change and UI update below do
                // not wait for them.
                viewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        ChatHistoryTable.getInstance(MainApp.getContext()).updateHistory(data)
                        LastMessageTable
                            .getInstance(MainApp.getContext())
                            .insertLast(data)
                        ChatManager.Instance().onSendMessageSuccess(message)
                        viewModel.msgDao.saveLastMsg(data)
                        viewModel.msgDao.updateMsg(data)
                    }
                }

                // The status is set on the caller's Message before it is merged with the reply for
                // the UI.
                message.status = MessageStatus.Sent

                viewModel.messageLiveData?.onNewMessage(UiMessage(Message.updateMessage(data, message)))
                Log.d("消息重发：", "上传成功了11111" + "msgBody:" + msgBody)
            }
        }
    }

    /**
     * There is no reply to merge, so updateMessage gets null and the message is saved with
     * Send_Failure.
     */
    override fun onError(e: Throwable) {
        val bean: MediaMsgBean = Gson().fromJson(message.content.msgBody, MediaMsgBean::class.java)
        Log.d("消息重发2-：", "开始上传失败了22222：" + Gson().toJson(bean))
        if (!forward
            && !MessageContentTypeManager.isReceiveSingleFilterType(message.content.fromType)
        ) {
            message.status = MessageStatus.Send_Failure

            viewModel.viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel.msgDao.saveMsg(message)
                }
            }

            viewModel.messageLiveData?.onNewMessage(UiMessage(Message.updateMessage(null, message)))
        }
    }

}
