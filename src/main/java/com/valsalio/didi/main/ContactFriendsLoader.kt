/*
 * Reads all friend records from the message database on the IO dispatcher and assigns them to
 * ChatManager's shared contactFriends. load returns at once, so readers see the previous value
 * until the query finishes.
 */
package com.valsalio.didi.main

import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.main.im.message.ChatManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactFriendsLoader {

    @OptIn(DelicateCoroutinesApi::class)
    fun load() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                ChatManager.Instance().contactFriends =
                    MessageDBDao().getAllFriendsDBInfo()
            }
        }
    }
}
