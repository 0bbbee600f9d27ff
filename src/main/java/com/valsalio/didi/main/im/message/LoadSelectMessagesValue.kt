/*
 * Builds the message window around a selected order value by running the upward and downward
 * history queries and joining them. The reversed upward page comes first and the downward page is
 * appended after it.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage

suspend fun loadSelectMessagesValue(
    conversationType: Conversation.ConversationType,
    targetId: Long,
    msgOrder: Long,
    pageSize: Int
): MutableList<UiMessage>? {

    var transformData: MutableList<UiMessage> = ArrayList<UiMessage>()

    var transformData1 = ChatHistoryTable.getInstance(MainApp.context).findSelectHistoryUp(conversationType, targetId.toString(), msgOrder, pageSize)
    // Each query gets the same pageSize, so two full pages give 2 × pageSize rows; for example, 20
    // gives 40.
    var transformData2 = ChatHistoryTable.getInstance(MainApp.context).findSelectHistoryDown(conversationType, targetId.toString(), msgOrder, pageSize)

    // Older messages come first, reversed into ascending order
    if (transformData1 != null && transformData1.isNotEmpty()){
        transformData1.reverse()
        // The upward list itself becomes the result, so the downward rows are appended into it.
        transformData = transformData1
    }
    // If the upward page was empty, the downward rows go into the fresh empty list.
    transformData2?.let{
        if(transformData2.isNotEmpty()){
            transformData.addAll(transformData2)
        }
    }

    return transformData
}
