/*
 * Fetches a page of messages on the IO dispatcher, packs them into UiMessage items and hands them
 * to a history listener.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.main.im.callback.OnSelectHistoryMsgListener
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 下方加载
 */
suspend fun MessageViewModel.loadSelectMessagesDown( listener: OnSelectHistoryMsgListener?,type: Conversation.ConversationType,targetId:Long,msgOrder:Long,pageSize:Int){
    val messagesDown = withContext(Dispatchers.IO){
        UiMessage.packUiMessages(fetchMessages( type, targetId, msgOrder,pageSize))
    }
    // A non-null listener argument takes priority; the view model's stored listener gets the page
    // only when that argument is null.
    listener?.run {
        onHistoryMsg(messagesDown)
    }?: run {
        mOnSelectHistoryMsgListener?.onHistoryMsg(messagesDown)
    }
}
