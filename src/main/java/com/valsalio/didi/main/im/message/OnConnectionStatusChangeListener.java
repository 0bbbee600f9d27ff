package com.valsalio.didi.main.im.message;

/**
 * Receives every connection status change as an int code.
 */
public interface OnConnectionStatusChangeListener {
    /**
     * 连接状态回调
     * @param connectionStatus 连接状态
     */
    void onConnectionStatusChange(int connectionStatus);
}
