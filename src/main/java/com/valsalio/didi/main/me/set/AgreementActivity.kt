/*
 * Service-agreement screen whose one wired item opens MyWebViewActivity on a relative privacy-page
 * path tagged with the current theme string.
 */
package com.valsalio.didi.main.me.set

import android.content.Intent

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.utils.MyAppUtil

import kotlinx.android.synthetic.main.activity_aggrement_layout.*

class AgreementActivity : BaseActivity() {

    override
    fun initView() {
        initToolbar(false, R.string.string_service_aggrement, backIconRes())

        user_agreement.setOnClickListener {
            toMyWebView(1)
        }
    }

    // Type 1 selects the privacy page and 2 the help center; any other value starts the web view
    // with no url extra.
    private fun toMyWebView(type: Int) {
        val intent = Intent(this, MyWebViewActivity::class.java).apply {
            when (type) {
                1 -> {
                    putExtra("url", "/#/staticpage/privacy?colorMode=${MyAppUtil.getThemeString()}")
                }

                2 -> {
                    putExtra("url", "/#/help/helpcenter?colorMode=${MyAppUtil.getThemeString()}")
                }
            }
        }
        this@AgreementActivity.startActivity(intent)
    }
    override fun getLayoutResId()=R.layout.activity_aggrement_layout
}
