/*
 * Loads the first page of stored messages for a target and wraps each parsed row in a UiMessage; a
 * null query result yields an empty list.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.model.Message
import com.valsalio.didi.model.UiMessage

suspend fun MessageViewModel.loadNewMessages(targetId: Long): List<UiMessage> {
    val list = ArrayList<UiMessage>()
    msgDao.findMsg(targetId, 1, MESSAGE_LOAD_COUNT_PER_TIME)?.forEach {
        list.add(UiMessage(Message.parse(it)))
    }
    return list
}
