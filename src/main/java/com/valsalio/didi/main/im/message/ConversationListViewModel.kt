package com.valsalio.didi.main.im.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.ConversationInfo

/**
 * Holds the conversation list and the friend request count for the chat list screen. The list is
 * read from the last-message table on ChatManager's work thread and posted to the LiveData.
 */
class ConversationListViewModel : ViewModel() {
    private val conversationListLiveData: MutableLiveData<List<ConversationInfo>> by lazy { MutableLiveData<List<ConversationInfo>>() }
    private val friendRequestCountLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Set when new messages arrived; ChatManager's message timer reloads the list once per second
     * while it is set and then clears it.
     */
    @Volatile
    var isHasNewMsg: Boolean = false

    fun conversationListLiveData(): MutableLiveData<List<ConversationInfo>> {
        return conversationListLiveData
    }

    /**
     * Posts the current friend request unread count from ChatManager and returns the LiveData.
     */
    fun friendRequestCountLiveData(): MutableLiveData<Int> {
        friendRequestCountLiveData.postValue(ChatManager.Instance().friendRequestUnreadCount)
        return friendRequestCountLiveData
    }

    fun reloadConversationList() {
        ChatManager.Instance().workHandler.post {
            val types = listOf(Conversation.ConversationType.Single, Conversation.ConversationType.Group)
            val list = ChatManager.Instance().getConversationList(types, listOf(0), true)
            conversationListLiveData.postValue(list)
        }
    }
}
