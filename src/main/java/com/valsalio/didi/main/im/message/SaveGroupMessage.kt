/*
 * Persists a received group message on the IO dispatcher. It writes to chat history first, then to
 * the last-message table, then to the view model's message DAO.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.model.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageViewModel.saveGroupMessage(messageResponse:MessageResponse){
    withContext(Dispatchers.IO){
        ChatHistoryTable.getInstance(MainApp.getContext()).insertHistory(messageResponse)
        LastMessageTable.getInstance(MainApp.getContext()).insertLast( messageResponse)
        msgDao.saveMsg(messageResponse)

    }

}
