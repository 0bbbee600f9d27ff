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
import com.google.gson.JsonObject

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
}
