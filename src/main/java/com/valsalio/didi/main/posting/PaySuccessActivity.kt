/*
 * Shows the amount passed in the "pay" string extra and closes itself when the button is tapped;
 * PostingKeyActivity opens it when a payment event reports success.
 */
package com.valsalio.didi.main.posting

import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.qmuiteam.qmui.layout.QMUIButton

class PaySuccessActivity : BaseActivity() {

    override fun initView() {
        val intExtra = intent.getStringExtra("pay")
        findViewById<TextView>(R.id.pay_mun).text = intExtra
        findViewById<QMUIButton>(R.id.btn_put_sing).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_success
    }
}
