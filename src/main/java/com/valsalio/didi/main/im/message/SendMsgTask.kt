/*
 * Decides on the IO dispatcher whether the view model is told about a reply. Forwarded replies and
 * filtered content types are never passed on, whatever their status.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMsgTask(
    private val msgResponse: MessageResponse,
    private val forward: Boolean,
    private val viewModel: MessageViewModel,
    private val message: Message,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Both branches end in the same call. For example, a non-forwarded, unfiltered reply
            // in Sending status also reaches notifyMessageNewOrCover.
            if (msgResponse.messageStatus == MessageStatus.Sent) {
                if (!forward && !MessageContentTypeManager.isReceiveSingleFilterType(msgResponse.fromType)) {
                    viewModel.notifyMessageNewOrCover(msgResponse)
                }
                return@withContext
            }
            if (forward) {
                return@withContext
            }
            if (MessageContentTypeManager.isReceiveSingleFilterType(msgResponse.fromType)) {
                return@withContext
            }
            viewModel.notifyMessageNewOrCover(msgResponse)
        }
    }

}
