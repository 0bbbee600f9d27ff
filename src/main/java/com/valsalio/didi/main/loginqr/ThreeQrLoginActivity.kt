/*
 * Shows a confirmation screen for a scanned QR login. It reads a QrCodeBean, the scanned content
 * and a uuid from the launching intent, and displays the requesting app's logo and name. On
 * confirm, it sends all three values to the server through qr_code1 and closes the screen when the
 * reply is non-null. Cancel just closes the screen.
 */
package com.valsalio.didi.main.loginqr

import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.QrCodeBean
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.CircleImageView
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ThreeQrLoginActivity : BaseActivity()  {

    var qrCodeBean: QrCodeBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_three_qr_login
    }

    override fun initView() {
        initToolbar(false, "登录确认", backIconRes())
        // A missing extra yields null here without failing, but the later !! dereferences throw,
        // so callers must supply "QrCodeBean".
        qrCodeBean = intent.getSerializableExtra("QrCodeBean") as QrCodeBean?
        val qrContent = intent.getStringExtra("qrContent") ?: ""
        // Missing qrContent or uuid extras become empty strings, which are still sent in the
        // confirm request.
        val uuid = intent.getStringExtra("uuid") ?: ""

        GlideUtils.load(findViewById<CircleImageView>(R.id.qr_iv_avater), qrCodeBean!!.appLogo)
        findViewById<TextView>(R.id.tv_sqx).text = qrCodeBean!!.appName+"应用申请使用"

        findViewById<QMUIButton>(R.id.btn_qr_sure).setOnClickListener {
            showLoadingDialog()
            // The request runs on an IO thread and its callbacks arrive on the main thread, so
            // they can dismiss the dialog and finish the activity.
            RetrofitClient.get().retrofit.create(ApiService::class.java)
                .qr_code1(uuid,qrCodeBean!!.appId,qrContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        dismissLoadingDialog()
                        // A null body dismisses the dialog but keeps the screen open without a
                        // toast.
                        if(data!=null){
                            ToastUtil.showToast("扫码成功")
                            this@ThreeQrLoginActivity.finish()
                        }
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The loading dialog is dismissed after the base error handling, so it
                        // does not stay up after a failure.
                        dismissLoadingDialog()
                    }
                })
        }
        findViewById<QMUIButton>(R.id.btn_qr_cancenl).setOnClickListener {
            this@ThreeQrLoginActivity.finish()
        }

    }

}
