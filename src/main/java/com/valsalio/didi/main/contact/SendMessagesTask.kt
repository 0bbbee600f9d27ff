/*
 * Runs the activity's sendMessages on the IO dispatcher, then posts dismissLoading to the UI
 * thread, because views must only be changed there.
 */
package com.valsalio.didi.main.contact

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMessagesTask(private val activity: RelayRecentlyChatActivity){
    suspend fun run(){
        withContext(Dispatchers.IO){
            activity.sendMessages()
            activity.runOnUiThread {
                activity.dismissLoading()
            }
        }
    }
}
