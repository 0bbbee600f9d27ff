package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.valsalio.didi.api.ChatService
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.base.BaseViewModel
import io.reactivex.Observable
import com.valsalio.didi.model.MessageContent
import androidx.lifecycle.viewModelScope
import com.valsalio.didi.db.MsgDao
import com.valsalio.didi.main.im.callback.OnSelectHistoryMsgListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.main.im.callback.OnNewMessageListener
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.UiMessage
import com.valsalio.didi.utils.SpUtil

/** One page of a chat's history. */
const val MESSAGE_LOAD_COUNT_PER_TIME = 30

/**
 * View model of a chat screen: the messages of the open conversation and what is sent and received
 * in it. History processing builds one with the no-arg constructor.
 */
class MessageViewModel : BaseViewModel() {

    /** The open chat's listener for new, sending and sent messages (set by the chat screen). */
    @JvmField
    var messageLiveData: OnNewMessageListener? = null

    fun setOnNewMessageListener(listener: OnNewMessageListener?) {
        messageLiveData = listener
    }

    /** The listener of pages loaded around a chosen message (set by the chat screen). */
    @JvmField
    var mOnSelectHistoryMsgListener: OnSelectHistoryMsgListener? = null

    fun setOnSelectHistoryMsgListener(listener: OnSelectHistoryMsgListener?) {
        mOnSelectHistoryMsgListener = listener
    }

    /** The store of sent messages by request id (kept until the server confirms them). */
    @JvmField
    val msgDao = MsgDao()

    /** The newest page of the open chat; every getMessages call refills this same LiveData. */
    private val messagesLiveData = MutableLiveData<List<UiMessage>>()
    private val loadNewMessagesLiveData = MutableLiveData<List<UiMessage>>()
    private val statusLiveData = MessageStatusLiveData()
    private val updateLiveData = MutableLiveData<UiMessage>()
    private val removedLiveData = MutableLiveData<UiMessage>()

    fun messageStatusLiveData(): MutableLiveData<String> = statusLiveData
    fun messageUpdateLiveData(): MutableLiveData<UiMessage> = updateLiveData
    fun messageRemovedLiveData(): MutableLiveData<UiMessage> = removedLiveData
    fun loadNewMessageLiveData(): MutableLiveData<List<UiMessage>> = loadNewMessagesLiveData

    /** Tells the chat screen that a shown message changed (status, content or progress). */
    fun postMessageUpdate(message: UiMessage) {
        updateLiveData.postValue(message)
    }

    /** Tells the chat screen that a shown message is gone (deleted or recalled). */
    fun postMessageRemoved(message: UiMessage) {
        removedLiveData.postValue(message)
    }

    fun getMessages(type: Conversation.ConversationType, targetId: Long): MutableLiveData<List<UiMessage>> =
        getMessages(type, targetId, MESSAGE_LOAD_COUNT_PER_TIME)

    /** The newest [count] messages of the chat, oldest first, read from the local history. */
    fun getMessages(type: Conversation.ConversationType, targetId: Long, count: Int): MutableLiveData<List<UiMessage>> {
        viewModelScope.launch {
            messagesLiveData.value = withContext(Dispatchers.IO) { loadOldMessages(type, targetId, 0, count) } ?: ArrayList()
        }
        return messagesLiveData
    }

    /** The page of [count] messages before [msgOrder], oldest first (pull down for older messages). */
    fun loadOldMessagesNew(type: Conversation.ConversationType, beforeMessageId: Long, targetId: Long, beforeMessageUid: Long,
                           msgOrder: Long, count: Int): MutableLiveData<List<UiMessage>> {
        val result = MutableLiveData<List<UiMessage>>()
        viewModelScope.launch {
            result.value = withContext(Dispatchers.IO) { loadOldMessagesNew(type, targetId, msgOrder, count) } ?: ArrayList()
        }
        return result
    }

    /** The messages around [msgOrder] (a searched or dated message), given to [listener] or the set listener. */
    fun loadSelectMessages(type: Conversation.ConversationType, beforeMessageId: Long, targetId: Long, beforeMessageUid: Long,
                           msgOrder: Long, count: Int, listener: OnSelectHistoryMsgListener?) {
        viewModelScope.launch { loadSelectMessages(listener, this@MessageViewModel, type, targetId, msgOrder, count) }
    }

    /** The newest page again, given to [listener] (jump back to the bottom). */
    fun loadOldMessagesNewToBottom(type: Conversation.ConversationType, beforeMessageId: Long, targetId: Long, beforeMessageUid: Long,
                                   msgOrder: Long, count: Int, listener: OnSelectHistoryMsgListener?) {
        viewModelScope.launch { loadOldMessagesNewToBottom(listener, this@MessageViewModel, type, targetId, msgOrder, count) }
    }

    /** The page after [msgOrder] (pull up for newer messages when the chat was opened at an older one). */
    fun loadSelectMessagesDown(type: Conversation.ConversationType, beforeMessageId: Long, targetId: Long, beforeMessageUid: Long,
                               msgOrder: Long, count: Int, listener: OnSelectHistoryMsgListener?) {
        viewModelScope.launch { loadSelectMessagesDown(listener, type, targetId, msgOrder, count) }
    }

    /** The messages after [msgOrder], oldest first. */
    fun fetchMessages(type: Conversation.ConversationType, targetId: Long, msgOrder: Long, pageSize: Int): List<Message> {
        val rows = ChatHistoryTable.getInstance(MainApp.getContext())
            .findSelectHistoryDown(type, targetId.toString(), msgOrder, pageSize) ?: return ArrayList()
        return rows.map { it.message }
    }

    /** The message the user chose to quote; its sender and digest go out as the next message's refMsgBody. */
    private val quoteMessage = MutableLiveData<Message?>()

    fun getQuoteMessage(): MutableLiveData<Message?> = quoteMessage

    /** The header of an outgoing message: the key version it is encrypted for (1 = plain) and its expiry. */
    fun createMsgHeader(pubKeyVersion: String?): String {
        val header = MessageResponse.MsgHeaderBean()
        header.msgSeqTotal = 1
        header.msgSeqNo = 1
        val json = Gson().toJsonTree(header).asJsonObject
        json.addProperty("pubKeyVersion", pubKeyVersion ?: "1")
        return json.toString()
    }

    /** The quoted message as a refMsgBody (sender and digest), or "" when nothing is quoted. */
    fun createRefMsgBody(): String {
        val quoted = quoteMessage.value ?: return ""
        val ref = MessageResponse.RefMsgBodyBean()
        ref.fromName = quoted.sender
        ref.fromIcon = quoted.senderIcon
        ref.fromUser = quoted.senderId.toString()
        ref.content = quoted.content?.digest(quoted)
        return Gson().toJson(ref)
    }

    /**
     * Sends [content] to [conversation]: the message shows at once as Sending, is stored, and goes
     * out over HTTP; the server's answer marks it Sent (or Send_Failure).
     */
    fun sendMsg(conversation: Conversation, content: MessageContent) {
        val message = Message()
        message.conversation = conversation
        message.content = content
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.senderId = SpUtil.getUserId().toLongOrNull() ?: 0L
        message.msgUuid = message.getUUID()
        message.serverTime = System.currentTimeMillis()
        message.fromType = content.fromType
        val response = buildResponse(message)
        message.response = response
        quoteMessage.value = null
        messageLiveData?.onNewMessage(UiMessage(message))
        viewModelScope.launch { sendMsgDelayed(response, false, message) }
    }

    /** The request form of [message] as the send endpoint takes it and the history stores it. */
    private fun buildResponse(message: Message): MessageResponse {
        val gson = Gson()
        val header = createMsgHeader("1")
        val ref = if (message.content.refMsgBody.isNullOrEmpty()) createRefMsgBody() else message.content.refMsgBody
        message.content.refMsgBody = ref
        val conversation = message.conversation
        return MessageResponse().apply {
            reqId = message.msgUuid
            targetType = conversation.type.value
            targetId = conversation.targetId
            fromId = message.senderId
            fromType = message.content.fromType
            msgType = message.content.type
            timestamp = message.serverTime
            msgHeader = gson.fromJson(header, MessageResponse.MsgHeaderBean::class.java)
            msgBody = gson.fromJson(message.content.msgBody, MessageResponse.MsgBodyBean::class.java)
            refMsgBody = if (ref.isNullOrEmpty()) null else gson.fromJson(ref, MessageResponse.RefMsgBodyBean::class.java)
            msgDirection = MessageDirection.Send.value()
            messageStatus = message.status
            targetIcon = conversation.targetIcon
            targetName = conversation.target
        }
    }

    /** Posts [msgResponse] to the send endpoint; SendNormalMsgObserver stores and shows the answer. */
    fun sendNormalMsg(message: Message, msgResponse: MessageResponse, forward: Boolean) {
        val gson = Gson()
        val header = msgResponse.msgHeader?.let { gson.toJson(it) } ?: createMsgHeader("1")
        val body = message.content?.msgBody ?: gson.toJson(msgResponse.msgBody)
        val ref = msgResponse.refMsgBody?.let { gson.toJson(it) } ?: ""
        // the observer takes a nullable answer (the server may send no data)
        @Suppress("UNCHECKED_CAST")
        addSubscribe(
            create(ChatService::class.java).sendMessage(
                msgResponse.reqId, msgResponse.targetType, msgResponse.targetId, msgResponse.fromType,
                msgResponse.fromId, msgResponse.msgType, header, body, ref
            ) as Observable<BaseResponse<MessageResponse?>>,
            SendNormalMsgObserver(msgResponse.msgBody, msgResponse.targetName, msgResponse.targetIcon, forward, message, this, msgResponse)
        )
    }

    /** Sends a stored message again (a failed one, or one still Sending when the chat reopened). */
    fun sendMsg2(message: Message, forward: Boolean, resend: Boolean) {
        val response = message.response ?: buildResponse(message)
        message.status = MessageStatus.Sending
        if (resend) {
            messageLiveData?.onNewMessage(UiMessage(message))
        }
        viewModelScope.launch {
            SendMsg2Task(response).run()
            sendNormalMsg(message, response, forward)
        }
    }

    /** Like sendMsg2, for the messages found unsent when the chat's first page loads (the rows are shown already). */
    fun sendMsg21(message: Message, forward: Boolean, resend: Boolean) {
        sendMsg2(message, forward, false)
    }

    /** Shows a stored message in the open chat: a new row, or the row with the same request id replaced. */
    fun notifyMessageNewOrCover(msgResponse: MessageResponse) {
        val message = Message.parseData(msgResponse)
        messageLiveData?.onNewMessage(UiMessage(message))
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
