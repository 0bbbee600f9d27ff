/*
 * Shows the account name and secret key received as the "accountName" and "secretKey" intent
 * extras, each with a copy action that copies the trimmed text and shows a toast only when
 * copyContent reports success.
 */
package com.valsalio.didi.main.me.safeSet

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast

import kotlinx.android.synthetic.main.activity_google_auth_info.*

class GoogleAuthInfoActivity : BaseActivity() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_google_auth_info
    }

    override fun initView() {
        initToolbar(false, R.string.google_certified, backIconRes())


        tv_acc_name_copy.setOnClickListener {
            // copyContent returns a boolean, and the toast appears only when it is true.
            val flag     = MyAppUtil.copyContent(tv_acc_name.text.toString().trim())
            if(flag){
                MyToast.showToast(R.string.copy_success)
            }
        }
        tv_key_copy.setOnClickListener {
            val flag     =  MyAppUtil.copyContent(tv_key.text.toString().trim())
            if(flag){
                MyToast.showToast(R.string.copy_success)
            }
        }
        
    }

    override fun initData() {
        super.initData()
        // getStringExtra returns null when an extra is missing, and a TextView given null shows
        // empty text.
        val accountName = intent.getStringExtra("accountName")
        val secretKey = intent.getStringExtra("secretKey")
        tv_acc_name.text =accountName
        tv_key.text = secretKey
    }
}
