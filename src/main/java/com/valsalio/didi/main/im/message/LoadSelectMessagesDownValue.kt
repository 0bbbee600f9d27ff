/*
 * Returns the page found by findSelectHistoryDown for a conversation from a given order value. If
 * the query yields null or nothing, a new empty list is returned instead.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage

suspend fun loadSelectMessagesDownValue(
    conversationType: Conversation.ConversationType,
    targetId: Long,
    msgOrder: Long,
    pageSize: Int
): MutableList<UiMessage>? {

    var transformData = ArrayList<UiMessage>()


    var transformDatas = ChatHistoryTable.getInstance(MainApp.context).findSelectHistoryDown(conversationType, targetId.toString(), msgOrder, pageSize)

    // A non-empty result is returned as the table built it, with no reversal.
    if (transformDatas != null && transformDatas.isNotEmpty()){
        return transformDatas
    }

    return transformData
}
