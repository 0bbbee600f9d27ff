/*
 * Opens from a scanned login link, turns the link's query string into a parameter map, and reports
 * the scan to the server at once. The confirm button sends the same map unchanged to
 * scanCodeLogin, and the cancel button sends it to cancel, so all three calls describe the same
 * pending login. Confirm keeps the screen open under a loading dialog until the reply arrives,
 * while cancel closes the screen without waiting.
 */
package com.valsalio.didi.main.loginqr

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.ToastUtil
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Confirms a desktop/web login whose QR code the user scanned (GetQRtypeUtils). On opening it tells
 * the server the code was scanned (scanCode); "confirm" logs the desktop in (scanCodeLogin), "cancel"
 * withdraws (cancel). The desktop's own cancel arrives over the socket (fromType 2011) and closes it.
 */
class LoginQrResultActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun StartThisAct(activity: Activity, result: String) {
            // The raw scanned text travels under the key result, which initView reads back; a
            // missing extra becomes an empty string.
            activity.startActivity(Intent(activity, LoginQrResultActivity::class.java).putExtra("result", result))
        }
    }

    /**
     * Filled once in initView and shared by the three server calls.
     */
    private var params = HashMap<String, Any>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_three_qr_login
    }

    override fun initView() {
        initToolbar(false, "登录确认", backIconRes())
        val result = intent.getStringExtra("result") ?: ""
        params = queryOf(result)
        // With no deviceName parameter, the title shows just the suffix.
        findViewById<TextView>(R.id.tv_sqx).text = (params["deviceName"]?.toString() ?: "") + "登录确认"
        val api = RetrofitClient.get().retrofit.create(ApiService::class.java)
        api.scanCode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ScanBean>() {
                // The scan report's reply is ignored, and its errors go to BaseObserver's default
                // handling.
                override fun onSuccess(data: ScanBean?) {}
            })
        findViewById<QMUIButton>(R.id.btn_qr_sure).setOnClickListener {
            showLoadingDialog()
            api.scanCodeLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<ScanBean>() {
                    override fun onSuccess(data: ScanBean?) {
                        dismissLoadingDialog()
                        ToastUtil.showToast("登录成功")
                        // Only a successful login closes the screen; on error the dialog is
                        // dismissed and the user can try again or cancel.
                        this@LoginQrResultActivity.finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
        }
        findViewById<QMUIButton>(R.id.btn_qr_cancenl).setOnClickListener {
            api.cancel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(data: Any?) {}
                })
            // finish runs right after subscribing, so the cancel request's reply is never shown.
            finish()
        }
    }

    /** The scanned link's query parameters, sent to the server as they are. */
    private fun queryOf(result: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // Example: a?deviceName=PC%201&x= maps deviceName to PC 1 and x to an empty string. Text
        // without ? gives an empty map, and a pair without = maps its whole text to an empty
        // string. A repeated key keeps its last value.
        val query = result.substringAfter('?', "")
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val k = Uri.decode(pair.substringBefore('='))
            map[k] = Uri.decode(pair.substringAfter('=', ""))
        }
        return map
    }
}
