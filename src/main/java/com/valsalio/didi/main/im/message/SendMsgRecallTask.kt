/*
 * Holds a message, its reply and the forward flag until run is called, then hands them to the view
 * model's sendNormalMsg.
 */
package com.valsalio.didi.main.im.message

import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse

class SendMsgRecallTask(
    private val viewModel: MessageViewModel,
    private val message: Message,
    private val msgResponse: MessageResponse,
    private val forward: Boolean,
) {

    fun run() {
        viewModel.sendNormalMsg(message, msgResponse, forward)
    }

}
