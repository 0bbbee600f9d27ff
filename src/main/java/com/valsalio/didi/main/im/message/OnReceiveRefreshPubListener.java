package com.valsalio.didi.main.im.message;

/**
 * Notified on the main thread when public keys must be refreshed.
 */
public interface OnReceiveRefreshPubListener {
    void onReceiveRefreshPub();
}
