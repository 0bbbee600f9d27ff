/*
 * Runs a screen that opens a WebSocket connection to a transcription service when a button is
 * tapped and appends each received message to a result view. All sends share the single client
 * field and silently do nothing unless that client exists and is open.
 */
package com.valsalio.didi.main.transfer

import android.util.Log
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.service.JWebSocketClient
import java.net.URI
import java.util.Base64
import kotlin.text.Charsets

class RtTranscriptionActivity : BaseActivity() {

    private var client: JWebSocketClient? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_rt_transcription
    }

    /**
     * 转写服务推来的一条消息: 显示在结果区 (socket线程回调, 切回主线程)
     */
    fun doMessage(msg: String) {
        runOnUiThread {
            findViewById<TextView>(R.id.tv_rt_result).append(msg + "\n")
        }
    }

    override fun initView() {
        val tvStartConnet = findViewById<TextView>(R.id.tv_start_connet)

        tvStartConnet.setOnClickListener {
            // A new connection is made only when there is no client or the current one is not
            // open, so taps while connected are ignored.
            if (null == client || client?.isOpen == false) {
                initSocketClient()
            }
        }
    }

    private fun initSocketClient() {
        val uri = URI.create("ws://rt-service.example:801/zhiyun-rt")
        // Any earlier client is closed before being replaced.
        client?.close()
        client = RtTranscriptionSocketClient(uri, this)
        client?.isReuseAddr = true
        client?.connectionLostTimeout = 0
        client?.connect()
    }

    /**
     * 发送Base64编码的消息（解码后以byte数组发送）
     */
    fun sendMessage(msg: String) {
        if (client != null && client!!.isOpen) {
            val bytes = msg.toByteArray(Charsets.UTF_8)
            Log.e("rtinitSocketClient", "发送的消息：$bytes")
            // The Base64-decoded bytes are sent, not the text itself; malformed Base64 makes
            // decode throw IllegalArgumentException.
            client!!.send(Base64.getDecoder().decode(msg))
        }
    }

    /**
     * 发送byte数组
     */
    fun sendMessage(msg: ByteArray) {
        if (client != null && client!!.isOpen) {
            Log.e("rtinitSocketClient", "发送的消息：$msg")
            client!!.send(msg)
        }
    }

    override fun onDestroy() {
        client?.close()
        // Clearing the field turns later send calls into no-ops.
        client = null
        super.onDestroy()
    }

    /**
     * 发送ENd
     */
    fun sendEnd() {
        if (client != null && client!!.isOpen) {
            client!!.send("{\"end\":true}")
        }
    }
}
