/*
 * Activity that only shows the password-into-group layout.
 */
package com.valsalio.didi.main.im

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

class PasswordIntoGroupActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_password_into_group
    }

    override fun initView() {

    }

}
