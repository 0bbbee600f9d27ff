package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import android.app.Activity
import android.content.Context
import com.valsalio.didi.base.mvp.IView
import com.valsalio.didi.model.UploadMedia
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.im.collect.bean.CollectBean1
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedPacketStatus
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
        openChatListener = listener
    }

    companion object {
        /**
         * The rows listener of the chat screen opened last: a message received over the socket (by
         * the conversation list's view model) for the open chat is shown through it.
         */
        @Volatile
        private var openChatListener: OnNewMessageListener? = null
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
            readList = ArrayList()
        }
    }

    /**
     * Sends a signalling content that is not kept (a call started, 9700) to [conversation]: posted to
     * the send endpoint like a chat message, but neither shown nor stored here.
     */
    fun send9700Msg(conversation: Conversation, content: MessageContent) {
        val message = Message()
        message.conversation = conversation
        message.content = content
        message.direction = MessageDirection.Send
        message.status = MessageStatus.Sending
        message.senderId = SpUtil.getUserId().toLongOrNull() ?: 0L
        message.msgUuid = message.getUUID()
        message.serverTime = System.currentTimeMillis()
        message.fromType = content.fromType
        val r = buildResponse(message)
        val gson = Gson()
        @Suppress("UNCHECKED_CAST")
        addSubscribe(
            create(ChatService::class.java).sendMessage(
                r.reqId, r.targetType, r.targetId, r.fromType, r.fromId, r.msgType,
                gson.toJson(r.msgHeader), content.msgBody ?: "", ""
            ) as Observable<BaseResponse<MessageResponse?>>,
            object : BaseObserver<MessageResponse?>() {
                override fun onSuccess(data: MessageResponse?) {}
            }
        )
    }

    /**
     * Tells the user's other devices (the PC client) that the account moved to another company: [body]
     * as a switch message (2000) to [conversation], the user's own chat; like a 9700 it is neither
     * shown nor stored here.
     */
    fun sendSwitchCompany(conversation: Conversation, body: com.valsalio.didi.main.login.SwitchCompanyBody) {
        send9700Msg(conversation, MessageSwitchContent(Gson().toJson(body)))
    }

    private val downloading = java.util.Collections.synchronizedSet(HashSet<String>())

    /**
     * Fetches an image message's picture (its thumbnail, else the image) to where FileUtils.getLochPath
     * keeps a url's file, then updates the row so it shows from the file. One download a url at a time.
     */
    fun downloadImage(message: UiMessage) {
        val content = message.message.content as? MediaMessageContent ?: return
        downloadImage(message, if (!content.thumbUrl.isNullOrEmpty()) content.thumbUrl else content.remoteUrl)
    }

    /**
     * Fetches a received expression (sticker) as an image message's picture is fetched: its thumbnail, else the
     * original, to where FileUtils.getLochPath keeps the url's file, where the expression holder looks for it.
     */
    fun downloadExpression(message: UiMessage) {
        downloadImage(message)
    }

    /** Fetches [url] to where FileUtils.getLochPath keeps its file; whether the file is there now. */
    private suspend fun fetchToLocal(url: String): Boolean = withContext(Dispatchers.IO) {
        if (com.valsalio.didi.utils.FileUtils.fileExists(url)) return@withContext true
        if (!downloading.add(url)) return@withContext false
        try {
            val request = okhttp3.Request.Builder().url(url).build()
            okhttp3.OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return@use false
                val file = File(com.valsalio.didi.utils.FileUtils.getLochPath(url))
                file.parentFile?.mkdirs()
                val tmp = File(file.path + ".tmp")
                tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
                tmp.renameTo(file)
            }
        } catch (e: Exception) {
            false
        } finally {
            downloading.remove(url)
        }
    }

    /** Fetches an image a card message shows (by its key) and updates the message's row so it shows from the file. */
    fun downloadImage(message: UiMessage, url: String?) {
        if (url.isNullOrEmpty()) return
        viewModelScope.launch { if (fetchToLocal(url)) postMessageUpdate(message) }
    }

    /** As downloadImage(message, url): a card's private-bucket image, fetched when not stored yet. */
    fun downloadImageForExist(message: UiMessage, url: String?) {
        downloadImage(message, url)
    }

    /** Fetches a card's image and hands its local path to [callback] (on the main thread). */
    fun downloadImage1(message: UiMessage, url: String?, callback: com.valsalio.didi.help.OnCommonSuccess) {
        if (url.isNullOrEmpty()) return
        viewModelScope.launch {
            if (fetchToLocal(url)) callback.onSuccess(com.valsalio.didi.utils.FileUtils.getLochPath(url))
        }
    }

    /** Fetches a sticker of the sticker grids and shows it in [imageView] once stored. */
    fun downloadImage2(url: String?, imageView: android.widget.ImageView, activity: Activity) {
        if (url.isNullOrEmpty()) return
        viewModelScope.launch {
            if (fetchToLocal(url) && !activity.isFinishing) {
                com.bumptech.glide.Glide.with(activity).load(File(com.valsalio.didi.utils.FileUtils.getLochPath(url))).into(imageView)
            }
        }
    }

    /** Tells the chat screen that a card message changed (its body after a card callback). */
    fun postMessageUpdateNew(message: UiMessage) {
        postMessageUpdate(message)
    }

    // ---- encrypted texts: the RSA keys kept by the server ----
    /** Whether the current user's private key is backed up on the server (checkRsaPrivate). */
    fun checkKeyBackup(observer: BaseObserver<Any>) {
        addSubscribe(create(ApiService::class.java).checkRsaPrivate(), observer)
    }

    /** The public key (and its version) the server holds for [userId]. */
    fun getRsaPub(userId: String, observer: BaseObserver<com.valsalio.didi.model.RsaBean>) {
        addSubscribe(create(ApiService::class.java).getRsaPub(userId), observer)
    }

    /** Uploads the current user's new public key; the answer carries its version. */
    fun sendPublicKey(publicKey: String, observer: BaseObserver<com.valsalio.didi.model.RsaBean>) {
        addSubscribe(create(ApiService::class.java).sendRsaPub(publicKey), observer)
    }

    /** The backed-up private key of [userId], released with the backup [password]. */
    fun getRsaPrivate(userId: String, password: String, observer: BaseObserver<com.valsalio.didi.model.PrivateKeyBean>) {
        addSubscribe(create(ApiService::class.java).getRsaPrivate(userId, password), observer)
    }

    /** Translates a text into the app's language; TranslateTextObserver shows the translation under it. */
    fun translateText(view: IView, message: Message) {
        val content = message.content as? TextMessageContent ?: return
        addSubscribe(create(ApiService::class.java).getTranslateText(content.content ?: "", com.valsalio.didi.utils.I18NUtils.getLanguageCountry()),
            TranslateTextObserver(view, message, this))
    }

    /** Shows a translated text as it was written again: the translation is dropped and the row updated. */
    fun viewOriginText(message: Message) {
        val content = message.content as? TextMessageContent ?: return
        content.isTranslation = false
        content.traslationText = null
        postMessageUpdate(UiMessage(message))
    }

    // ---- media published through the vod uploader (pictures, expressions): where they go ----
    /** The storage bucket chat media are published to (pictures under "<bucket>/pic"). */
    @JvmField
    val bucket = "didisit"

    /** The storage region of [bucket]. */
    @JvmField
    val region = "ap-northeast-1"

    /** The app server the uploader asks for its upload credentials. */
    @JvmField
    val mAppServerUrl = "https://appserver.example/"

    /** Friends' key versions and group state, read when a message is built. */
    @JvmField
    val messageDBDao = com.valsalio.didi.db.MessageDBDao()

    /** Sends an expression (sticker) message once its picture is published: posted like any chat message. */
    fun sendExpressionNormalMsg(message: Message, msgResponse: MessageResponse, forward: Boolean) {
        sendNormalMsg(message, msgResponse, forward)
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
        // a message the server delivered has been sent (as UserMsgObserver stores history); Recevied marks an opened red packet
        response.messageStatus = MessageStatus.Sent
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
        // a recall is shown in place of the recalled message (ChatManager.onRecallMessage), not as a row of its own
        if (open && message.content !is com.valsalio.didi.main.im.message.notification.RecallNotificationMessageContent) {
            (messageLiveData ?: openChatListener)?.onNewMessage(UiMessage(message))
        }
    }

    /**
     * A message that only changes the conversation's last line (a contact's profile update, 222):
     * stored as the last message, not in the history; the list is told when [notify].
     */
    fun handleReceiveMessageOnlySaveLastMessage(response: MessageResponse, targetType: Int, isReceive: Boolean, notify: Boolean) {
        response.isReceiveMsg = isReceive
        response.isLastMsg = true
        LastMessageTable.getInstance(MainApp.getContext()).insertLast(response)
        if (notify) {
            ChatManager.Instance().onReceiveMessage(null, false)
        }
    }

    /**
     * Counts a stored message as unread in its conversation when [count] (another member sent it)
     * and its chat is not open; the list is told when [notify].
     */
    fun handleReceiveCountMessage(response: MessageResponse, targetType: Int, count: Boolean, notify: Boolean) {
        val targetId = conversationTargetId(response)
        val open = ChatManager.Instance().currentTargetId == targetId
        if (count && !open) {
            LastMessageTable.getInstance(MainApp.getContext()).updateUnreadCountByAdd(targetId, 1)
        }
        if (notify) {
            ChatManager.Instance().onReceiveMessage(null, false)
        }
    }

    /** A group made public/secret, enabled/disabled (2003-2006): the notice is kept in the group's history and shown if open. */
    fun handleReceiveGroupStatusMessage(response: MessageResponse) {
        saveNotice(response)
    }

    /** A colleague left the company (2100): the notice is kept in that chat's history and shown if open. */
    fun handleReceiveLeaveJobMessage(response: MessageResponse) {
        saveNotice(response)
        ChatManager.Instance().onReceiveMessage(null, false)
    }

    /** A friend left (2101) or rejoined (2104): the notice is kept in that chat's history and shown if open. */
    fun handleReceiveLeaveFriendMessage(response: MessageResponse) {
        saveNotice(response)
        ChatManager.Instance().onReceiveMessage(null, false)
    }

    /** A friend joined the company (2103): the notice is kept in that chat's history and shown if open. */
    fun handleReceiveJionFriendMessage(response: MessageResponse) {
        saveNotice(response)
        ChatManager.Instance().onReceiveMessage(null, false)
    }

    private fun saveNotice(response: MessageResponse) {
        val targetId = conversationTargetId(response)
        val history = ChatHistoryTable.getInstance(MainApp.getContext())
        history.setMsgId(targetId.toString())
        if (response.msgId != 0L && history.hasMessage(response.msgId)) {
            return
        }
        response.isReceiveMsg = true
        history.insertHistory(response)
        if (ChatManager.Instance().currentTargetId == targetId) {
            (messageLiveData ?: openChatListener)?.onNewMessage(UiMessage(Message.parseData(response)))
        }
    }

    /** Tells the server that a received message arrived (c.c.ack), so it is not delivered again. */
    fun sendReceiveAck(response: MessageResponse) {
        val service = ChatManager.Instance().socketService ?: return
        service.sendSingleACKMsg(arrayOf(response.msgId.toString()), response.targetId.toString(), response.msgOrder, response.uniqueCode)
    }

    // ---- the open chat's group: membership, mute and red-packet switches ----
    private val groupMemberLiveData = MutableLiveData<Boolean>()
    private val muteMemberLiveData = MutableLiveData<Int>()
    private val forbiddenSingleLiveData = MutableLiveData<Int>()
    private val redPacketLiveData = MutableLiveData<Int>()
    private val muteAllLiveData = MutableLiveData<Int>()
    private val disableSendImgLiveData = MutableLiveData<Int>()
    private val disableCopyLiveData = MutableLiveData<Int>()

    /** The open group's copy-messages switch as the server keeps it (copyMessagesStauts); unset in a single chat. */
    fun getDisableCopy(): MutableLiveData<Int> = disableCopyLiveData

    /** The open group's mute-all switch (1: everyone but the managers is muted); unset in a single chat. */
    fun getMuteAll(): MutableLiveData<Int> = muteAllLiveData

    /** The open group's picture switch (1: pictures and videos may not be sent); unset in a single chat. */
    fun getDisableSendIMGLive(): MutableLiveData<Int> = disableSendImgLiveData

    /** false once the server answers that the group does not exist (or the user is not in it). */
    fun isGroupMember(): MutableLiveData<Boolean> = groupMemberLiveData

    /** 1 while the current user is muted in the open group. */
    fun getMuteMember(): MutableLiveData<Int> = muteMemberLiveData

    /** The group's member-single-chat switch (1: members may chat one to one). */
    fun getForbiddenSingle(): MutableLiveData<Int> = forbiddenSingleLiveData

    /** The group's red-packet switch: 1 when red packets may be sent. */
    fun getRedPacket(): MutableLiveData<Int> = redPacketLiveData

    /** Reads the group's settings from the server into the LiveData above. */
    fun queryGroupInfo(groupId: String) {
        addSubscribe(create(ApiService::class.java).queryGroupByGroupId(groupId), object : BaseObserver<GroupDataBean>() {
            override fun onSuccess(data: GroupDataBean?) {
                if (data == null) {
                    groupMemberLiveData.value = false
                    return
                }
                groupMemberLiveData.value = true
                forbiddenSingleLiveData.value = data.memberSingleChatStatus
                muteAllLiveData.value = data.mutedStatus
                disableSendImgLiveData.value = data.sendPicturesStatus
                disableCopyLiveData.value = data.copyMessagesStauts
                // sendRedpacketStatus 0 allows sending
                redPacketLiveData.value = if (data.sendRedpacketStatus == 0) 1 else 0
            }
        })
    }

    /** Reads the current user's own settings in the group (mute). */
    fun queryGroupMyInfo(groupId: String) {
        addSubscribe(create(ApiService::class.java).queryPersonalOfGroup(groupId), object : BaseObserver<GroupDataBean>() {
            override fun onSuccess(data: GroupDataBean?) {
                if (data == null) {
                    groupMemberLiveData.value = false
                    return
                }
                muteMemberLiveData.value = data.forbiddenWordsStatus
            }
        })
    }

    /** Deletes a sent or received message from this device's history (kept as deleted) and removes its row. */
    fun deleteMessage(message: Message) {
        ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessage(message.conversation.targetId, message.messageId)
        removedLiveData.value = UiMessage(message)
    }

    /** A message that never reached the server has no server id: it is removed by its request id. */
    fun deleteFailMessage(message: Message) {
        ChatHistoryTable.getInstance(MainApp.getContext()).deleteMessageByReqid(message.conversation.targetId, message.msgUuid)
        removedLiveData.value = UiMessage(message)
    }

    fun checkRedPacketStatus(redPacketId: String, observer: BaseObserver<RedPacketStatus>) {
        addSubscribe(create(ChatService::class.java).checkRedPacketStatus(redPacketId), observer)
    }

    fun receiveRedPacketRecord(redPacketId: String, observer: BaseObserver<RedPacketRecord>) {
        addSubscribe(create(ChatService::class.java).receiveRedPacketRecord(redPacketId), observer)
    }

    /** Stores a red-packet message's new status (e.g. Clicked once opened) and redraws its row. */
    fun updateRedMessageStatus(message: Message, status: Int) {
        ChatHistoryTable.getInstance(MainApp.getContext()).updateRedMessageStatus(message.conversation.targetId, message.messageId, status)
        MessageStatus.status(status)?.let { message.status = it }
        updateLiveData.value = UiMessage(message)
    }

    /** Adds the chosen messages to the user's favourites. */
    fun collectAdd(context: Context, beans: List<CollectBean1>) {
        val array = com.alibaba.fastjson.JSON.parseArray(Gson().toJson(beans))
        addSubscribe(create(ApiService::class.java).collectionAdd(array), CollectAddObserver(context))
    }

    /** Uploads the picture at [path] (photo upload: the image and its thumbnail) and sends it to [conversation]. */
    fun sendImgMsg2(conversation: Conversation, path: String, activity: Activity?) {
        val file = File(path)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fileFlag", "true")
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            .build()
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ChatService::class.java).uploadImPhoto(body) as Observable<BaseResponse<List<UploadMedia>>>,
            ImageUploadObserver(activity as IView, file, conversation, this))
    }

    /**
     * Uploads [file] as a file message and sends it to [conversation]. [isFile]: the file was picked from the
     * file list and [uriStr] is its name; otherwise [uriStr] is the picked uri and the file keeps its own name.
     * [size] is the file's size in bytes (0 is refused by the caller).
     */
    fun sendFileMsg(conversation: Conversation, file: File, activity: Activity?, size: Double, isFile: Boolean, uriStr: String?) {
        val name = if (isFile && !uriStr.isNullOrEmpty()) uriStr else file.name
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fileFlag", "true")
            .addFormDataPart("fileSize", size.toLong().toString())
            .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        addSubscribe(create(ChatService::class.java).uploadImFile(body),
            FileUploadObserver(activity as IView, file, this, conversation))
    }

    /** Uploads the video [file] (the video and its cover) and sends it to [conversation]. */
    fun sendVideoMsg(conversation: Conversation, file: File, activity: Activity?) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fileFlag", "true")
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("video/*"), file))
            .build()
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ChatService::class.java).uploadImVideo(body) as Observable<BaseResponse<List<UploadMedia>>>,
            UploadVideoObserver(activity as IView, file, this, conversation))
    }

    /** Uploads the recorded voice [file] and sends it to [conversation] as a voice message of [duration] seconds. */
    fun sendAudioMsg(conversation: Conversation, file: File, duration: Int, activity: Activity?) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fileFlag", "true")
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("audio/*"), file))
            .build()
        @Suppress("UNCHECKED_CAST")
        addSubscribe(create(ChatService::class.java).uploadImVoice(body) as Observable<BaseResponse<UploadMedia?>>,
            UploadAudioObserver(activity as? IView, duration, file, this, conversation))
    }

    /** Stops the voice message playing (if any). */
    /** The voice message queued to play next (cleared when playback stops or completes). */
    private var audioToPlay: UiMessage? = null

    fun setToPlayAudioMessage(message: UiMessage?) {
        audioToPlay = message
    }

    fun getToPlayAudioMessage(): UiMessage? = audioToPlay

    fun stopPlay() {
        com.valsalio.didi.main.im.audio.AudioPlayManager.getInstance().stopPlay()
    }

    /** Whether a voice message is playing now. */
    val isPlaying: Boolean
        get() = com.valsalio.didi.main.im.audio.AudioPlayManager.getInstance().isPlaying

    /**
     * Where a media message's file is on this phone: its local path while that file exists, else the place its
     * remote url is downloaded to (FileUtils.getLochPath); null for other messages or when it has neither.
     */
    fun mediaMessageContentFile(message: UiMessage): File? {
        val content = message.message.content as? MediaMessageContent ?: return null
        if (!content.localPath.isNullOrEmpty() && File(content.localPath).exists()) {
            return File(content.localPath)
        }
        if (content.remoteUrl.isNullOrEmpty()) {
            return if (content.localPath.isNullOrEmpty()) null else File(content.localPath)
        }
        return File(com.valsalio.didi.utils.FileUtils.getLochPath(content.remoteUrl))
    }

    /** Where a forwarded voice message (merged record) is on this phone: its local file while it exists, else the download place of its media url. */
    fun mediaMessageContentFileMM(bean: com.valsalio.didi.model.MediaMsgBean): File? {
        if (!bean.localUrl.isNullOrEmpty() && File(bean.localUrl).exists()) {
            return File(bean.localUrl)
        }
        if (bean.mediaId.isNullOrEmpty()) return null
        return File(com.valsalio.didi.utils.FileUtils.getLochPath(bean.mediaId))
    }

    /** Plays a forwarded voice message of a merged record; [sort] (its row) tells two rows of one file apart. */
    fun MMplayAudioMessage(bean: com.valsalio.didi.model.MediaMsgBean, sort: Int) {
        val file = mediaMessageContentFileMM(bean) ?: return
        val uri = android.net.Uri.fromFile(file)
        com.valsalio.didi.main.im.audio.AudioPlayManager.getInstance()
            .startPlay(MainApp.getContext(), uri, PlayAudioListener(uri, bean, sort, this))
    }

    /** Fetches a forwarded voice message's file to [target] (through a ".tmp" file renamed when complete). */
    fun downloadMediaMM(bean: com.valsalio.didi.model.MediaMsgBean, target: File) {
        val url = bean.mediaId
        if (url.isNullOrEmpty()) return
        com.valsalio.didi.main.im.media.DownloadManager.get().download(url, target.parent, target.name + ".tmp",
            object : com.valsalio.didi.main.im.media.DownloadManager.OnDownloadListener {
                override fun onSuccess(file: File) {
                    file.renameTo(target)
                }

                override fun onProgress(progress: Int) {}

                override fun onFail() {}
            })
    }

    /** Whether the voice playing now is this message's file. */
    fun isThisMessagePlaying(message: UiMessage): Boolean {
        val manager = com.valsalio.didi.main.im.audio.AudioPlayManager.getInstance()
        val file = mediaMessageContentFile(message) ?: return false
        return manager.isPlaying && manager.playingUri == android.net.Uri.fromFile(file)
    }
}
