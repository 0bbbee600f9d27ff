/*
 * Loads the history around a selected message on the IO dispatcher through loadSelectMessagesValue
 * and delivers the combined list to a listener.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.main.im.callback.OnSelectHistoryMsgListener
import com.valsalio.didi.model.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSelectMessages(
    listener: OnSelectHistoryMsgListener?,
    MessageViewModel: MessageViewModel,
    conversationType: Conversation.ConversationType,
    targetId: Long,
    msgOrder: Long,
    pageSize: Int
) {
    val uiMessages =  withContext(Dispatchers.IO) {
        loadSelectMessagesValue(conversationType, targetId, msgOrder, pageSize)
    }

    // A passed listener wins. When it is null, mOnSelectHistoryMsgListener on the view model is
    // used, and if that is also null the result is dropped.
    if(listener == null) {
        MessageViewModel.mOnSelectHistoryMsgListener?.onHistoryMsg(uiMessages)
    } else {
        listener.onHistoryMsg(uiMessages)
    }

}
