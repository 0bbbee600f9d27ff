package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.db.ChatHistoryTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the chat setting screens (one-to-one, discussion and group): clearing a chat's
 * local history.
 */
class MessageSettingViewModel : BaseViewModel() {

    /** true once a clear has run (posted after the rows are deleted). Also reachable as getClearMsgStatus(). */
    @get:JvmName("clearMsgStatusLiveData")
    val clearMsgStatus = MutableLiveData<Boolean>()

    fun getClearMsgStatus(): MutableLiveData<Boolean> = clearMsgStatus

    /**
     * Deletes every stored message of the chat with [targetId] (a friend's or a group's id).
     */
    fun clearMessages(targetId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                ChatHistoryTable.getInstance(MainApp.getContext()).deleteAllMessages(targetId)
            }
            clearMsgStatus.value = true
        }
    }
}
