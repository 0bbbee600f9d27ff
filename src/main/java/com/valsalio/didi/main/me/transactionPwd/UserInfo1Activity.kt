/*
 * Shows one collected personal-information item from intent extras, with each missing extra read
 * as an empty string. The title is built from name, tv3 and tv_4 show md and cj as given, and
 * name1 is displayed in one of three ways chosen by name.
 */
package com.valsalio.didi.main.me.transactionPwd

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.CircleImageView

class UserInfo1Activity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_user_info1
    }

    var name: String = ""
    var md: String = ""
    var cj: String = ""
    var name1: String = ""
    override fun initView() {
        initToolbar(
            false, "",
            backIconRes()
        )
        name = intent.getStringExtra("name") ?: ""
        md = intent.getStringExtra("md") ?: ""
        cj = intent.getStringExtra("cj") ?: ""
        name1=intent.getStringExtra("name1") ?: ""
        findViewById<TextView>(R.id.tv1).text = "[${name}]收集情况"
        // For the avatar item "头像", the text line is hidden and name1 goes to
        // GlideUtils.loadCircle together with R.mipmap.ic_avatar_eror.
        if (name == "头像") {
            findViewById<TextView>(R.id.tv2).visibility = View.GONE
            findViewById<CircleImageView>(R.id.ci_head).visibility = View.VISIBLE
            GlideUtils.loadCircle(
                findViewById<CircleImageView>(R.id.ci_head) as ImageView,
                name1,
                R.mipmap.ic_avatar_eror
            )
        } else if (name == "性别") {
            // Only "1" shows 男 (male); any other value, even an empty one, shows 女 (female).
            if(name1=="1")
            {
                findViewById<TextView>(R.id.tv2).text="男"
            }
            else{
                findViewById<TextView>(R.id.tv2).text="女"
            }
            findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
        } else {
            // Other items show name1 itself, or 未收集 (not collected) when
            // StringUtil.isNotEmptyOrNull rejects it.
            if(StringUtil.isNotEmptyOrNull(name1)){
                findViewById<TextView>(R.id.tv2).text=name1
            }
            else{
                findViewById<TextView>(R.id.tv2).text="未收集"
            }
            findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv3).text = md
        findViewById<TextView>(R.id.tv_4).text = cj
    }
}
