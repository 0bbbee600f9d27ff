/*
 * Fetches one page of chat history for a conversation from ChatHistoryTable, using the target id
 * as a string plus an order value and page size. The page is returned reversed.
 */
package com.valsalio.didi.main.im.message

import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage

suspend fun loadOldMessages(
    conversationType: Conversation.ConversationType,
    targetId: Long,
    msgOrder: Long,
    pageSize: Int
): MutableList<UiMessage>? {
    Log.d("dsadasd","0000000D2-----")
    System.currentTimeMillis()

    var transformData: MutableList<UiMessage>? = null
    transformData =
        ChatHistoryTable.getInstance(MainApp.context).findHistory(conversationType, targetId.toString(), msgOrder, pageSize)
    // A null or empty result becomes a new empty list, so this never returns null.
    if (transformData == null || transformData.isEmpty()) return ArrayList<UiMessage>()
    // Reverses in place, so the list the table returned is the one handed back.
    transformData.reverse()
    return transformData

}
