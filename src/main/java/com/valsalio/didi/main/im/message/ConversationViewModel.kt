package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.UiMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the open conversation as a whole (shared through the hosting activity): its unread state
 * and a reload of its newest page.
 */
class ConversationViewModel : BaseViewModel() {

    /** The conversation last opened through [clearUnreadStatus]; its type selects the history pages. */
    private var conversation: Conversation? = null
    private val messagesLiveData = MutableLiveData<List<UiMessage>>()

    /**
     * Opening a conversation reads it: its unread count and @-mark are cleared in the last-message table,
     * and, when it had unread messages, the conversation list is reloaded.
     */
    fun clearUnreadStatus(conversation: Conversation, unreadCount: Int) {
        this.conversation = conversation
        val table = LastMessageTable.getInstance(MainApp.getContext())
        table.updateUnreadCount(conversation.targetId, 0)
        table.updateAtStatus(conversation.targetId, 0)
        if (unreadCount > 0) {
            com.valsalio.didi.utils.ActivityUtil.getInstance().getActivity(com.valsalio.didi.main.MainActivity::class.java)
                ?.let { (it as com.valsalio.didi.main.MainActivity).conversaListViewModel?.reloadConversationList() }
        }
    }

    /** The newest page of the conversation's history, oldest first. */
    fun getMessages(targetId: Long): MutableLiveData<List<UiMessage>> {
        val type = conversation?.takeIf { it.targetId == targetId }?.type ?: Conversation.ConversationType.Single
        viewModelScope.launch {
            messagesLiveData.value = withContext(Dispatchers.IO) {
                loadOldMessages(type, targetId, 0, MESSAGE_LOAD_COUNT_PER_TIME)
            } ?: ArrayList()
        }
        return messagesLiveData
    }
}
