package com.valsalio.didi.main.im.message

import androidx.lifecycle.viewModelScope

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.helper.GlobalSearchHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通过http发送普通消息的观察者
 */
class SendNormalMsgObserver(
    private val msgBodyBean: MessageResponse.MsgBodyBean?
    , private val targetName: String?
    , private val targetIcon: String?
    , private val forward: Boolean //是否转发
    , private val message: Message
    , private val viewModel: MessageViewModel
    , private val msgResponse: MessageResponse
) : BaseObserver<MessageResponse?>() {
    /**
     * A null response changes nothing. Otherwise the response is given the body, direction and
     * target name and icon held by this observer before it is stored or shown.
     */
    override fun onSuccess(data: MessageResponse?) {
        if (data != null && (data.msgType == MessageContentType.ContentType_Recall || data.msgType == MessageContentType.ContentType_Add_Recall)) {
            // a recall (SendMsgRecallTask): this phone applies it as the receiving side does, the
            // recalled message's row becoming the recall notice
            data.msgBody = msgBodyBean
            viewModel.receiverMsg(data)
            return
        }
        if (data != null) {
            data.msgBody = msgBodyBean
            data.msgDirection = MessageDirection.Send.value()
            data.targetName = targetName
            data.targetIcon = targetIcon
            // the answer carries no local status: stored as what it is now, sent
            data.messageStatus = MessageStatus.Sent
            if (data.readList == null) data.readList = ArrayList()
            // Forwarded messages and sender types that the filter matches get no local storage and
            // no UI update here.
            if (!forward && !MessageContentTypeManager.isReceiveSingleFilterType(data.fromType)) {
                // The database writes run on IO in GlobalScope, so they do not end when the view
                // model is cleared. The status change below does not wait for them.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        ChatHistoryTable.getInstance(MainApp.getContext()).updateHistory(data)
                        // with the server's id and expiry it can now be indexed for the local search
                        if (GlobalSearchHelper.isInsertMsg(data.msgType, data.fromType)) {
                            GlobalSearchHelper.insertMsg(data)
                        }
                        LastMessageTable.getInstance(MainApp.getContext())
                            .insertLast(data)
                        ChatManager.Instance().onSendMessageSuccess(message)
                        viewModel.msgDao.saveLastMsg(data)
                        viewModel.msgDao.updateMsg(data)
                    }
                }
                message.status = (MessageStatus.Sent)
                // the message shown carries what is stored of it (the snapshot of the members it went
                // to, which the read-status detail opened from its row reads)
                message.response = data
                viewModel.messageLiveData?.onNewMessage(
                    UiMessage(
                        Message.updateMessage(
                            data,
                            message
                        )
                    )
                )
            }
        }
    }

    override fun onError(e: Throwable) {
        // On failure the original request, msgResponse, is stored in place of a server reply. The
        // message reaches the UI marked Send_Failure with no response data.
        if (!forward && !MessageContentTypeManager.isReceiveSingleFilterType(message.content.fromType)) {
            message.status = (MessageStatus.Send_Failure)
            msgResponse.messageStatus = MessageStatus.Send_Failure
            viewModel.viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    ChatHistoryTable.getInstance(MainApp.getContext()).updateHistory(msgResponse)
                    LastMessageTable.getInstance(MainApp.getContext()).insertLast(msgResponse)
                    ChatManager.Instance().onSendMessageSuccess(message)
                }
            }
            viewModel.messageLiveData?.onNewMessage(UiMessage(Message.updateMessage(null, message)))
        }
    }


}
