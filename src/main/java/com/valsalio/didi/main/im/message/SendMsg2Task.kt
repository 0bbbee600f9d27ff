/*
 * Marks a reply as Sending and writes it to the chat history table on the IO dispatcher; run must
 * be called from a coroutine.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.model.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMsg2Task(private val msgResponse: MessageResponse) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            msgResponse.messageStatus = MessageStatus.Sending
            ChatHistoryTable.getInstance(MainApp.getContext()).updateHistory(msgResponse)
        }
    }

}
