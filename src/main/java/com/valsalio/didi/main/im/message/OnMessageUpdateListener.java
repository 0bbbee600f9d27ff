package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.MessageResponse;

/**
 * Notified on the main thread when a stored message changes.
 */
public interface OnMessageUpdateListener {
    void onMessageUpdate(MessageResponse message);
}
