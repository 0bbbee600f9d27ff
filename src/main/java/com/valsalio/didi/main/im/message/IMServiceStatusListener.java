package com.valsalio.didi.main.im.message;

/**
 * Notified on the main thread when the socket service connection changes.
 */
public interface IMServiceStatusListener {
    void onServiceConnected();
}
