/*
 * Full-screen popup that shows the activity_full_red_packet_boardcast layout; its only behavior is
 * closing itself when iv_close is tapped.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.widget.ImageView
import com.valsalio.didi.R
import com.lxj.xpopup.impl.FullScreenPopupView

class FullRedPacketBoardcastDialog(context: Context) : FullScreenPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.activity_full_red_packet_boardcast
    }

}
