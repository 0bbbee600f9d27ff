package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Conversation;

/**
 * Notified when all messages of a conversation are cleared.
 */
public interface OnClearMessageListener {
    void onClearMessage(Conversation conversation);
}
