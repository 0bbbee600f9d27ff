/*
 * Chat WebSocket client built on the Java-WebSocket library, speaking the RFC 6455 protocol. Each
 * callback only writes to logcat. Errors are also recorded through the app's socket log.
 */
package com.valsalio.didi.main.im.service;

import android.util.Log;

import com.valsalio.didi.log.LogMessage;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat socket client. JWebSocketClientService subclasses it inline and overrides the callbacks
 * it needs; the defaults here only log.
 */
public class JWebSocketClient extends WebSocketClient {
    private static final String TAG = "JWebSocketClient";

    /**
     * The constructor only stores the URI and protocol draft; the connection opens when the caller
     * invokes connect().
     */
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose() code:" + code + " reason:" + reason + " remote:" + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError()", ex);
        // ex.getMessage() may be null, which the string concatenation prints as "null".
        LogMessage.log_socket("JWebSocketClient->onError():" + ex.getMessage());
    }
}
