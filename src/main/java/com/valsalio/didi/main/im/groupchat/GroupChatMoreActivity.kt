/*
 * Shows the group-chat "more" layout; initView is empty, so nothing else is set up.
 */
package com.valsalio.didi.main.im.groupchat

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity

/**
 * 更多
 */
class GroupChatMoreActivity :BaseActivity(){
    override fun getLayoutResId(): Int {
        return R.layout.activity_group_chat_manage_more
    }

    override fun initView() {
    }


}
