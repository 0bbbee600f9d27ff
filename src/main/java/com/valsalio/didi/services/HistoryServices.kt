package com.valsalio.didi.services

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.DbInfoHelper
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.db.MessageDbHelper
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.im.message.ConversationListViewModel
import com.valsalio.didi.main.im.message.MessageViewModel
import com.valsalio.didi.model.BaseDBJson
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.SpUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valsalio.didi.main.im.message.MessageDirection
import com.valsalio.didi.main.im.message.MessageStatus
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage

/**
 * Stores the offline history batches that the socket delivers after login (sessions, personal
 * history, notices and read receipts). Each entry of baseJson.dt is one message; messages are
 * written to the chat history and the conversation list, receipts go through the same handler
 * as live receipts. The conversation list is asked to reload once a batch is stored.
 */
object HistoryServices {

    private fun messages(baseJson: BaseDBJson): List<MessageResponse> {
        if (baseJson.dt.size() == 0) {
            return emptyList()
        }
        return GsonUtils.buildGson().fromJson(baseJson.dt, Array<MessageResponse>::class.java).toList()
    }

    private fun store(response: MessageResponse) {
        ChatHistoryTable.getInstance(MainApp.context).insertHistory(response)
        LastMessageTable.getInstance(MainApp.context).insertLast(response)
    }

    /**
     * Session list (last message per conversation, with the top and mute flags when given).
     * updateProgress is called per entry and onEnd once at the end.
     */
    @JvmStatic
    fun processHistorySession(
        baseJson: BaseDBJson,
        conversationListViewModel: ConversationListViewModel?,
        messageViewModel: MessageViewModel?,
        callback: DbInfoHelper.OnBatchFinishCallBack
    ) {
        val gson = GsonUtils.buildGson()
        for (index in 0 until baseJson.dt.size()) {
            val element = baseJson.dt.get(index)
            if (element.isJsonObject) {
                val obj: JsonObject = element.asJsonObject
                val response = gson.fromJson(obj, MessageResponse::class.java)
                if (obj.has("reqId") || obj.has("msgId")) {
                    store(response)
                }
                applySessionFlags(response, obj)
            }
            callback.updateProgress(index)
        }
        ChatManager.Instance().onReceiveMessage(null, false)
        callback.onEnd()
    }

    /**
     * The session list without progress reporting to the loading dialog.
     */
    @JvmStatic
    fun processHistorySession1(
        baseJson: BaseDBJson,
        conversationListViewModel: ConversationListViewModel?,
        messageViewModel: MessageViewModel?,
        callback: DbInfoHelper.OnBatchFinishCallBack
    ) {
        processHistorySession(baseJson, conversationListViewModel, messageViewModel, callback)
    }

    /**
     * The session list of a single conversation.
     */
    @JvmStatic
    fun processHistorySingleSession1(
        baseJson: BaseDBJson,
        conversationListViewModel: ConversationListViewModel?,
        messageViewModel: MessageViewModel?,
        callback: DbInfoHelper.OnBatchFinishCallBack
    ) {
        processHistorySession(baseJson, conversationListViewModel, messageViewModel, callback)
    }

    /**
     * Sticky (top) and mute flags of a session entry, when the entry carries them.
     */
    private fun applySessionFlags(response: MessageResponse, obj: JsonObject) {
        if (!obj.has("stickyStatus") && !obj.has("muteNotifications")) {
            return
        }
        val targetId = if (response.uniqueCode.isNullOrEmpty()) response.targetId else SpUtil.parseTargetId(response.uniqueCode)
        val table = LastMessageTable.getInstance(MainApp.context)
        if (obj.has("stickyStatus")) {
            table.updateConversationTagStatus(targetId, obj.get("stickyStatus").asInt)
        }
        if (obj.has("muteNotifications")) {
            table.updateConversationDisturbType(targetId, obj.get("muteNotifications").asInt)
        }
    }

    /**
     * Offline personal (single chat) history.
     */
    @JvmStatic
    fun processHistorySingle(
        baseJson: BaseDBJson,
        conversationListViewModel: ConversationListViewModel?,
        messageViewModel: MessageViewModel?
    ) {
        val list = messages(baseJson)
        for (response in list) {
            store(response)
        }
        if (list.isNotEmpty()) {
            ChatManager.Instance().onReceiveMessage(null, false)
        }
    }

    /**
     * Offline voice messages and their data, delivered as one batch (msgType 38): each entry is
     * stored in its chat's history and conversation like any offline message.
     */
    @JvmStatic
    fun processHistoryAudioAndData(
        baseJson: BaseDBJson,
        conversationListViewModel: ConversationListViewModel?,
        messageViewModel: MessageViewModel?
    ) {
        processHistorySingle(baseJson, conversationListViewModel, messageViewModel)
    }

    /**
     * Offline notices (announcements), stored like messages.
     */
    @JvmStatic
    fun processNoticeHistory(baseJson: BaseDBJson) {
        val list = messages(baseJson)
        for (response in list) {
            store(response)
        }
        if (list.isNotEmpty()) {
            ChatManager.Instance().onReceiveMessage(null, false)
        }
    }

    /**
     * Offline read receipts of single chats.
     */
    @JvmStatic
    fun processSingleACKHistory(baseJson: BaseDBJson) {
        for (response in messages(baseJson)) {
            MessageDbHelper.onReceiveAck(response, MainApp.context)
        }
    }

    /**
     * Offline read receipts of group chats.
     */
    @JvmStatic
    fun processGroupACKHistory(baseJson: BaseDBJson) {
        for (response in messages(baseJson)) {
            MessageDbHelper.onReceiveAck(response, MainApp.context)
        }
    }

    /** A page of the open chat's history from the history endpoints, with the local fields set as seen by this user. */
    private fun apiMessages(array: JsonArray?): List<MessageResponse> {
        if (array == null || array.size() == 0) {
            return emptyList()
        }
        val me = SpUtil.getUserId()
        val list = GsonUtils.buildGson().fromJson(array, Array<MessageResponse>::class.java).toList()
        for (response in list) {
            val fromMe = me == response.fromId.toString()
            response.msgDirection = if (fromMe) MessageDirection.Send.value() else MessageDirection.Receive.value()
            if (response.messageStatus == null) {
                response.messageStatus = MessageStatus.Sent // as UserMsgObserver: what the server returns was sent
            }
            if (response.readList == null) {
                response.readList = ArrayList()
            }
        }
        return list.sortedBy { it.msgOrder }
    }

    /**
     * Older or missed single-chat messages pulled from the server while the chat is open: the ones not yet
     * stored are stored and shown at the chat's tail.
     */
    @JvmStatic
    fun processApiHistorySingle(array: JsonArray?, messageViewModel: MessageViewModel?) {
        val table = ChatHistoryTable.getInstance(MainApp.context)
        val added = ArrayList<UiMessage>()
        for (response in apiMessages(array)) {
            table.setMsgId(chatTableId(response).toString())
            val known = table.hasMessage1(response.reqId)
            table.insertHistory(response)
            if (!known) {
                added.add(UiMessage(Message.parseData(response)))
            }
        }
        if (added.isNotEmpty()) {
            messageViewModel?.loadNewMessageLiveData()?.postValue(added)
        }
    }

    /** Group history pulled from the server: stored where missing (the chat reloads from the store). */
    @JvmStatic
    fun processApiHistoryGroup(array: JsonArray?) {
        val table = ChatHistoryTable.getInstance(MainApp.context)
        for (response in apiMessages(array)) {
            table.insertHistory(response)
        }
    }

    /**
     * The newest single-chat page again (after reconnecting): stored rows take the server's state (order,
     * reads), missing ones are added and shown.
     */
    @JvmStatic
    fun processApiHistorySingle1(array: JsonArray?, messageViewModel: MessageViewModel?) {
        val table = ChatHistoryTable.getInstance(MainApp.context)
        val added = ArrayList<UiMessage>()
        for (response in apiMessages(array)) {
            table.setMsgId(chatTableId(response).toString())
            val known = table.hasMessage1(response.reqId)
            table.updateHistory(response)
            if (!known) {
                added.add(UiMessage(Message.parseData(response)))
            }
        }
        if (added.isNotEmpty()) {
            messageViewModel?.loadNewMessageLiveData()?.postValue(added)
        }
    }

    /** The newest group page again: stored rows updated, missing ones added. */
    @JvmStatic
    fun processApiHistoryGroup1(array: JsonArray?) {
        val table = ChatHistoryTable.getInstance(MainApp.context)
        for (response in apiMessages(array)) {
            table.updateHistory(response)
        }
    }

    /** The table a message is kept in: the group, or the other user of a single chat. */
    private fun chatTableId(response: MessageResponse): Long {
        val group = response.targetType == com.valsalio.didi.model.Conversation.ConversationType.Group.value
        return if (group || SpUtil.getUserId() == response.fromId.toString()) response.targetId else response.fromId
    }
}
