/*
 * Relays transcription socket events to the RtTranscriptionActivity given at construction: open
 * and close are only logged, while each text message is logged and then passed to that activity's
 * doMessage.
 */
package com.valsalio.didi.main.transfer

import android.util.Log

import com.valsalio.didi.main.im.service.JWebSocketClient

import java.net.URI

import org.java_websocket.handshake.ServerHandshake

class RtTranscriptionSocketClient(uri: URI, activity: RtTranscriptionActivity) :
    JWebSocketClient(uri) {

    private lateinit var activity : RtTranscriptionActivity

    init {
        this.activity = activity
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        super.onOpen(handshakedata)
        Log.e("rtinitSocketClient", "websocket连接成功")
    }

    override fun onMessage(message: String?) {
        super.onMessage(message)
        Log.e("rtinitSocketClient", "" + message)
        // A null message throws here, before doMessage runs.
        this.activity.doMessage(message!!)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        super.onClose(code, reason, remote)
        // Code and reason are joined with no separator, so code 1000 with reason "bye" logs
        // "1000bye".
        Log.e("rtinitSocketClient", "$code" + reason)
    }

}
