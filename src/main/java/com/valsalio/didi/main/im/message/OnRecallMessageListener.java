package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.Message;

/**
 * Notified on the main thread when a message is recalled.
 */
public interface OnRecallMessageListener {
    void onRecallMessage(Message message);
}
