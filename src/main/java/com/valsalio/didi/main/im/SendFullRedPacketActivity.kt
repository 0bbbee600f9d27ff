/*
 * Hosts the full-station red-packet send screen. initView creates an activity-scoped
 * RedPacketViewModel, places a FullPacketFragment in the container, and starts the currency-icon
 * and balance loads on that model. The toolbar menu from menu() routes its info item to the packet
 * history screen.
 */
package com.valsalio.didi.main.im

import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.im.fragments.FullPacketFragment
import com.valsalio.didi.main.im.message.RedPacketViewModel

/**
 * 全站红包界面
 */
class SendFullRedPacketActivity : BaseActivity() {
    /**
     * Readable from outside but assigned only in initView, so it is null before that runs.
     */
    var redPacketViewModel: RedPacketViewModel? = null
        private set

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item comes from R.menu.conversation, which menu() returns; other items fall through
        // to the base handling.
        if (item.itemId == R.id.menu_conversation_info) {
            showMyPacketRecord()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 查看历史红包
     */
    private fun showMyPacketRecord() {
        startActivity(MyRedPacketRecordActivity::class.java)
    }

    override fun initView() {
        setTitle(getString(R.string.full_station_red_envelope))
        redPacketViewModel = ViewModelProvider(this).get(RedPacketViewModel::class.java)
        val trs = supportFragmentManager.beginTransaction()
        trs.replace(R.id.fl_redpacket_container, FullPacketFragment())
        // The transaction is dropped if the activity is already finishing; commitAllowingStateLoss
        // avoids an exception when state has already been saved.
        if (!isFinishing) {
            trs.commitAllowingStateLoss()
        }
        redPacketViewModel?.getCurrencyIcon()
        redPacketViewModel?.getMyBalanceList("")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_send_red_packets
    }

    override fun menu(): Int {
        return R.menu.conversation
    }
}
