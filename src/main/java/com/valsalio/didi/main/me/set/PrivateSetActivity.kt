/*
 * Reuses the general settings screen for privacy settings. After the parent's initView sets up the
 * screen, it changes the toolbar title and hides the notification, battery and theme rows.
 */
package com.valsalio.didi.main.me.set

import android.view.View
import android.widget.TextView

import com.valsalio.didi.R

class PrivateSetActivity : SetActivity() {
    override fun initView() {
        // Must run first, because the parent creates the listeners and fills the rows that are
        // hidden below.
        super.initView()
        findViewById<TextView>(com.vonechain.zhiyun.R.id.tv_title).text = resources.getString(R.string.private_setting)
        findViewById<View>(R.id.notification_rl).visibility = View.GONE
        findViewById<View>(R.id.notification_app).visibility = View.GONE
        findViewById<View>(R.id.ll_allow_dianchiyouhua).visibility = View.GONE
        findViewById<View>(com.vonechain.zhiyun.R.id.rl_theme_set).visibility = View.GONE
    }
}
