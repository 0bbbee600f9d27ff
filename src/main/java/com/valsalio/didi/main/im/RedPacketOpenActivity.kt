/*
 * Hosts an OpenRedPacketFragment over a transparent window to show an opened red packet. initView
 * takes the Message, RedPacketStatus and RedPacketRecord from the intent, builds the fragment from
 * them and adds it to fr_container. The back key is consumed, so it cannot close this page.
 */
package com.valsalio.didi.main.im

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.im.fragments.OpenRedPacketFragment
import com.valsalio.didi.model.Conversation
import com.valsalio.didi.model.Message
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedPacketStatus

/**
 * 打开红包页
 */
class RedPacketOpenActivity : BaseActivity() {
    var message: Message? = null
    var redPacketStatus: RedPacketStatus? = null
    var redPacketRecord: RedPacketRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_full_red_packet_open
    }

    override fun initView() {
        setShowFloat(false)
        message = intent.getParcelableExtra(MainActivity.KEY_MESSAGE)
        redPacketStatus = intent.getParcelableExtra("extra_red_status")
        redPacketRecord = intent.getParcelableExtra("receive_red_record")
        // Every value unwrapped with !! must be present, including the message's response, msgBody
        // and remark, or a NullPointerException is thrown. The Conversation is a System
        // conversation keyed by the message's messageId, with empty strings in its other two
        // string arguments.
        val dialog = OpenRedPacketFragment(redPacketStatus!!, message!!.response!!.msgBody!!.remark!!, redPacketRecord!!, true, message!!, Conversation(Conversation.ConversationType.System, "", message!!.messageId, ""), 0L)
        // commit schedules the add rather than running it at once, so the fragment is attached
        // after initView returns.
        supportFragmentManager.beginTransaction().add(R.id.fr_container, dialog).commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
