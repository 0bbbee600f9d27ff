/*
 * Shows an OpinionFragment inside the frameContent container of its layout.
 */
package com.valsalio.didi.main.me.circle

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.fragments.OpinionFragment

class BusinessCircleActivity : BaseActivity() {
    override fun initView() {
        // The null check stops a recreated activity from adding a second fragment, and commitNow
        // attaches the fragment at once.
        if (supportFragmentManager.findFragmentById(R.id.frameContent) == null) {
            val opinionFragment = OpinionFragment()
            supportFragmentManager.beginTransaction().add(R.id.frameContent, opinionFragment).commitNow()
        }
    }

    override fun getLayoutResId() = R.layout.activity_business_circle_layout
}
