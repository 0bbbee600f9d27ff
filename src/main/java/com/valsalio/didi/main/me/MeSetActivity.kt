/*
 * Settings hub: the toolbar's back icon closes the screen, and the two rows open the
 * account-security and general settings screens.
 */
package com.valsalio.didi.main.me

import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.main.me.set.SetActivity

/**
 * "我的"页的设置入口: 账号与安全、通用设置
 */
class MeSetActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_me_set

    override fun initView() {
        initToolbar(
            false,
            R.string.set,
            backIconRes()
        )
        // The call is skipped when toolbar is null, which leaves no back handler.
        toolbar?.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_me_safe_set).setOnClickListener { startActivity(SafeSetActivity::class.java) }
        findViewById<TextView>(R.id.tv_me_general_set).setOnClickListener { startActivity(SetActivity::class.java) }
    }
}
