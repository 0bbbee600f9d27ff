/*
 * Introduction screen for setting up an authenticator. One control downloads the authenticator app
 * through DownloadDialog, and the next button opens GoogleVerActivity, passing the incoming "from"
 * extra through.
 */
package com.valsalio.didi.main.me.safeSet

import android.content.Intent

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.view.DownloadDialog

import kotlinx.android.synthetic.main.activity_google_before_ver.*

class GoogleBeforeVerActivity : BaseActivity() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_google_before_ver
    }

    override fun initView() {

        var drawableResId =backIconRes()
        initToolbar(false, R.string.google_authenticator, drawableResId)

        tv_google_qr_code.setOnClickListener {
            // The dialog is set to its Google mode before the download starts from the fixed URL.
            DownloadDialog(this).apply {
                setGoogle(true)
                download("https://downloads.example/app/google/%E8%B0%B7%E6%AD%8C%E8%BA%AB%E4%BB%BD%E9%AA%8C%E8%AF%81%E5%99%A8.apk")
            }
        }
        btn_next.setOnClickListener {
            // A missing extra becomes "", and "" is still put as an extra. GoogleVerActivity
            // therefore sees an empty "from" and opens its next screen for a result.
            val from = intent.getStringExtra("from") ?: ""
            startActivity(Intent(mContext, GoogleVerActivity::class.java).apply {
                 putExtra("from", from)
            })
        }
    }
}
