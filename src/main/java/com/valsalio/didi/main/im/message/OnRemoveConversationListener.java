package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Conversation;

/**
 * Notified when a conversation is removed or its history is cleared.
 */
public interface OnRemoveConversationListener {
    void onConversationRemove(Conversation conversation);
}
