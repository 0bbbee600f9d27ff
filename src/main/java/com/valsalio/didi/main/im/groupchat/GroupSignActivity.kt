/*
 * Shows a read-only group text from the "content" extra. The title is the group name when "type"
 * is "nickName" and the group notice otherwise.
 */
package com.valsalio.didi.main.im.groupchat

import android.text.TextUtils
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.StringUtil
import kotlinx.android.synthetic.main.activity_sign.*

class GroupSignActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_sign
    }

    override fun initView() {
        val content = intent.getStringExtra("content")
        val type = intent.getStringExtra("type")
        val groupId = intent.getStringExtra("groupId")
        // Reads the themed back icon, using R.drawable.ic_back when the theme does not define
        // ic_back_white. The TypedArray is recycled right after the read.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val icBackWhite = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        if (TextUtils.equals(type, "nickName")) {
            initToolbar(false, R.string.group_name, icBackWhite)
        } else {
            initToolbar(false, R.string.group_to_sign, icBackWhite)
        }
        if (StringUtil.isNotEmptyOrNull(content)) {
            tv_sign.text = content
        }
    }
}
