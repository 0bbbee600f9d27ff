/*
 * Opens a screen that shows the new_activity_reward layout through BaseActivity.
 */
package com.valsalio.didi.main.list

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

class NewRewardActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.new_activity_reward
    }

    override fun initView() {
        TODO("Not yet implemented")
    }

}
