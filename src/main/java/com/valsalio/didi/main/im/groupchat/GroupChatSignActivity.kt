/*
 * Shows a group's notice text from the "content" extra in a read-only text view that scrolls; a
 * missing or empty extra leaves the layout's own text.
 */
package com.valsalio.didi.main.im.groupchat

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_group_sign.*

class GroupChatSignActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_change_group_sign
    }

    override fun initView() {
        initToolbar(false, R.string.group_to_sign, backIconRes())
        val content = intent.getStringExtra("content")
        if (!TextUtils.isEmpty(content)) {
            tv_group_sign.text = content
        }
        // Scrolling movement lets long text scroll inside the view's fixed bounds.
        tv_group_sign.movementMethod = ScrollingMovementMethod.getInstance()
    }
}
