package com.valsalio.didi.main.im.message

import androidx.lifecycle.ViewModel
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.main.im.callback.OnNewMessageListener
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.SpUtil

/**
 * View model of a chat screen: the messages of the open conversation and what is sent and received
 * in it. History processing builds one with the no-arg constructor.
 */
class MessageViewModel : ViewModel() {

    /** The open chat's listener for new, sending and sent messages (set by the chat screen). */
    @JvmField
    var messageLiveData: OnNewMessageListener? = null

    fun setOnNewMessageListener(listener: OnNewMessageListener?) {
        messageLiveData = listener
    }

    /** The conversation a message belongs to, seen from the current user. */
    private fun conversationTargetId(response: MessageResponse): Long {
        if (response.targetType == Conversation.ConversationType.Group.value) {
            return response.targetId
        }
        if (!response.uniqueCode.isNullOrEmpty()) {
            return SpUtil.parseTargetId(response.uniqueCode)
        }
        return if (SpUtil.getUserId() == response.fromId.toString()) response.targetId else response.fromId
    }

    /**
     * A chat message received over the socket: stored in the history and as the conversation's last
     * message (one more unread unless its chat is open), its content processed, and the chat and the
     * conversation list told.
     */
    fun receiverMsg(response: MessageResponse) {
        val history = ChatHistoryTable.getInstance(MainApp.getContext())
        // hasMessage(long) reads the table selected last: select this chat's table first
        history.setMsgId(conversationTargetId(response).toString())
        if (response.msgId != 0L && history.hasMessage(response.msgId)) {
            return
        }
        val fromMe = SpUtil.getUserId() == response.fromId.toString()
        response.msgDirection = if (fromMe) MessageDirection.Send.value() else MessageDirection.Receive.value()
        response.messageStatus = if (fromMe) MessageStatus.Sent else MessageStatus.Recevied
        response.isReceiveMsg = !fromMe
        response.isLastMsg = true
        history.insertHistory(response)
        val last = LastMessageTable.getInstance(MainApp.getContext())
        last.insertLast(response)
        val targetId = conversationTargetId(response)
        val open = ChatManager.Instance().currentTargetId == targetId
        if (open) {
            last.updateUnreadCount(targetId, 0)
        }
        val message = Message.parseData(response)
        message.content?.processMessageContent(false)
        ChatManager.Instance().onReceiveMessage(listOf(message), !open)
        if (open) {
            messageLiveData?.onNewMessage(UiMessage(message))
        }
    }

    /** Tells the server that a received message arrived (c.c.ack), so it is not delivered again. */
    fun sendReceiveAck(response: MessageResponse) {
        val service = ChatManager.Instance().socketService ?: return
        service.sendSingleACKMsg(arrayOf(response.msgId.toString()), response.targetId.toString(), response.msgOrder, response.uniqueCode)
    }
}
