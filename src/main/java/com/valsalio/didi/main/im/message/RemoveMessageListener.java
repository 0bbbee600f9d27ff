package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Message;

/**
 * Notified after a message is deleted from local history.
 */
public interface RemoveMessageListener {
    void onMessagedRemove(Message message);
}
