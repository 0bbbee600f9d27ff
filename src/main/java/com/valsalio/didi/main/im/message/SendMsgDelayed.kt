/*
 * Sets an outgoing message's status to Sending or Send_Failure from the current network state and
 * stores it in the history and last-message tables. It then passes the message to sendNormalMsg,
 * waiting 100 ms first on a first send.
 */
package com.valsalio.didi.main.im.message

import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.utils.NetUtil
import kotlinx.coroutines.delay

suspend fun MessageViewModel.sendMsgDelayed(msgResponse:MessageResponse, first:Boolean, message:Message){
    when(msgResponse.fromType){
        // Messages with these fromType codes keep their existing status and skip local storage,
        // going straight to the send step.
        410,4011,4012,4013,9000,9200,9700->{}
        else->{
            if (!NetUtil.isConnected()){
                msgResponse.messageStatus = MessageStatus.Send_Failure
            }else{
                msgResponse.messageStatus = MessageStatus.Sending
            }
            ChatHistoryTable.getInstance(MainApp.getContext()).insertHistory(msgResponse)
            LastMessageTable.getInstance(MainApp.getContext()).insertLast(msgResponse)
        }
    }

    Log.d("sadsad","1111111")
    if (first){
        delay(100)
    }
    Log.d("sadsad","22222222")

    sendNormalMsg(message,msgResponse,first)
}
