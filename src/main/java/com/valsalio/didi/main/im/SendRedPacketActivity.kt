/*
 * Shows the red-packet sending page for a group chat. initView closes the page at once when the
 * intent has no "conversation" extra. Otherwise it sets the title and puts a
 * ZhuanshuPacketFragment into the container. The toolbar menu comes from menu(), and its
 * conversation-info item opens MyRedPacketRecordActivity instead.
 */
package com.valsalio.didi.main.im

import android.view.MenuItem
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.fragments.ZhuanshuPacketFragment

/**
 * 群聊发红包界面（拼手气或专属），由聊天的扩展面板打开，extra "conversation" 为所在群聊。
 */
class SendRedPacketActivity : BaseActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_conversation_info) {
            startActivity(MyRedPacketRecordActivity::class.java)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initView() {
        if (intent.getParcelableExtra<android.os.Parcelable>("conversation") == null) {
            finish()
            return
        }
        setTitle(getString(R.string.rp5_send_red_packet))
        // A recreated activity already has the restored fragment in the container, and this check
        // keeps a second one from being stacked over it.
        if (supportFragmentManager.findFragmentById(R.id.fl_redpacket_container) == null && !isFinishing) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_redpacket_container, ZhuanshuPacketFragment())
                    .commitAllowingStateLoss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_send_red_packets
    }

    override fun menu(): Int {
        return R.menu.conversation
    }
}
