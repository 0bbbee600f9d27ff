package com.valsalio.didi.main.im.message;

import com.valsalio.didi.model.UiMessage;

/**
 * Notified on the main thread when a message should be decrypted again.
 */
public interface OnRetryDecryptListener {
    void onRetryDecrypt(UiMessage message);
}
