/*
 * Declares an activity that supplies its layout and leaves view setup empty.
 */
package com.valsalio.didi.main.im

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

class CreateConversationActivity : BaseActivity(){


    override fun getLayoutResId() = R.layout.activity_create_conversation

    override fun initView() {

    }

}
