/*
 * Reuses SetActivity's settings screen for the drawer: it retitles the screen and hides the
 * notification, theme and friend-request rows.
 */
package com.valsalio.didi.main.me.set

import android.view.View
import android.widget.TextView

import com.valsalio.didi.R

class DrawerSetActivity : SetActivity() {

    override fun initView() {
        // The parent must run first, so that its layout exists before these views are looked up.
        super.initView()
        findViewById<TextView>(com.vonechain.zhiyun.R.id.tv_title).text = resources.getString(R.string.set)
        findViewById<View>(R.id.notification_rl).visibility = View.GONE
        findViewById<View>(R.id.notification_app).visibility = View.GONE
        findViewById<View>(com.vonechain.zhiyun.R.id.rl_theme_set).visibility = View.GONE
        findViewById<View>(R.id.ll_allow_add_friend).visibility = View.GONE
    }
}
