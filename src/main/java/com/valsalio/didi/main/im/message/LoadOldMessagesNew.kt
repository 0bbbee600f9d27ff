/*
 * Loads one page of chat history for a conversation from ChatHistoryTable and returns it reversed
 * in place, writing a debug log line on each call.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage

suspend fun loadOldMessagesNew(
    conversationType: Conversation.ConversationType,
    targetId: Long,
    msgOrder: Long,
    pageSize: Int
): MutableList<UiMessage>? {
    System.currentTimeMillis()


    var transformData  = ChatHistoryTable.getInstance(MainApp.context).findHistory(conversationType, targetId.toString(), msgOrder, pageSize)
    // Null or empty results are swapped for a fresh empty list, so the reverse and return below
    // always act on a non-null list.
    if (transformData == null || transformData.isEmpty())
        transformData=  ArrayList<UiMessage>()

    transformData.reverse()
    Logger.d("测试刷新","刷新会话了2221")
    return transformData
}
