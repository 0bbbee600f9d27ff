/*
 * Centered popup showing the full red packet precautions text, with a close icon that dismisses
 * it.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.lxj.xpopup.core.CenterPopupView

class FullRedPacketDescDialog(context: Context, val minAmount: String, val coin: String) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // minAmount and coin fill the string resource's format arguments in that order, so the
        // resource must take two arguments.
        findViewById<TextView>(R.id.tv_desc).text = context.getString(R.string.full_red_packet_precautions, minAmount, coin)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_full_red_packet_desc
    }
}
