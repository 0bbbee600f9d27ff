/*
 * Activity whose only content is a MineFragment placed in frameContent.
 */
package com.valsalio.didi.main.schudle.main

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.me.MineFragment

class MineActivity : BaseActivity() {
    override fun initView() {
        // Skips adding when frameContent already holds a fragment, such as one restored after
        // recreation; commitNow adds the new one immediately.
        if (supportFragmentManager.findFragmentById(R.id.frameContent) == null) {
            val fragment = MineFragment()
            supportFragmentManager.beginTransaction().add(R.id.frameContent, fragment).commitNow()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine
    }

}
