/*
 * Sets up the authenticator: fetches a secret from the server, draws its qrUrl as a 188dp QR code
 * and shows the secret key as text. The next button is enabled only while that text is non-empty.
 * The next screen is opened for a result when "from" is empty, or as a plain start otherwise. A
 * result of INPUT_GOOGLE_VER_CODE_RESULT_CODE is passed back as SafeSetActivity.BIND_RESULT_CODE
 * before this screen closes.
 */
package com.valsalio.didi.main.me.safeSet

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.ImageSaveUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.DownloadDialog
import com.luck.picture.lib.permissions.RxPermissions
import com.uuzuche.lib_zxing.activity.CodeUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_google_ver.*

class GoogleVerActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_google_ver
    }
    // Set at the end of initView but read only inside the click handler, so the late assignment is
    // in effect before any tap.
    var from = ""
    override fun initView() {
        initToolbar(false, R.string.google_authenticator, backIconRes())

        // The response is delivered on the main thread after initView returns, so the TextWatcher
        // attached below is already in place when the secret text arrives.
        getGoogleSecretKey()
        btn_next.setOnClickListener {
            if (TextUtils.isEmpty(from)) {
                // Request code 100. onActivityResult checks only the result code, not this request
                // code.
                startActivityForResult(InputGoogleVerCodeActivity::class.java, 100)
            } else {
                val from = intent.getStringExtra("from") ?: ""
                startActivity(Intent(mContext, InputGoogleVerCodeActivity::class.java).apply {
                    putExtra("from", from)
                })
            }
        }

        tv_google_qr_download.setOnClickListener {
            DownloadDialog(this).apply {
                setGoogle(true)
                download("https://downloads.example/app/google/%E8%B0%B7%E6%AD%8C%E8%BA%AB%E4%BB%BD%E9%AA%8C%E8%AF%81%E5%99%A8.apk")
            }
        }
        tv_copy_google_code.setOnClickListener {
            // An empty secret shows a toast and copies nothing.
            if (TextUtils.isEmpty(tv_google_qr_code.text)) {
                MyToast.showToast(R.string.secret_no_empty)
                return@setOnClickListener
            }
            val flag     = MyAppUtil.copyContent(tv_google_qr_code.text.toString().trim())
            if(flag){
                MyToast.showToast(R.string.copy_success)
            }

        }
        tv_google_qr_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enablement follows the text, so setting the secret in getGoogleSecretKey is what
                // turns the next button on.
                btn_next.isEnabled = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        if(intent.hasExtra("from")){
            from =  intent.getStringExtra("from") ?: ""
        }
    }

    private fun getGoogleSecretKey() {
        RetrofitClient.get().retrofit.create(ApiService::class.java).getGoogleSecretKey()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GoogleSecretBean?>() {
                override fun onSuccess(data: GoogleSecretBean?) {
                    // Both width and height are 188dp converted to pixels for this device, which
                    // gives a square code.
                    val createBitmap: Bitmap? = CodeUtils.createImage(
                        data?.qrUrl, DeviceUtil.dip2px(
                            this@GoogleVerActivity, 188f
                        ), DeviceUtil.dip2px(this@GoogleVerActivity, 188f), null
                    )
                    iv_google_qr_code.setImageBitmap(createBitmap)
                    tv_google_qr_code.text = data?.secretKey
                }
            })
    }

    /**
     * 保存二维码到手机本地
     */
    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        // When write permission is granted, the QR ImageView is saved under the user's nickname
        // followed by a fixed suffix; when it is denied, the app's system settings page opens.
        RxPermissions(this)
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // `permission.name` is granted !
                    ImageSaveUtil.toSaveQrImg(
                        this@GoogleVerActivity, iv_google_qr_code, SpUtil.readUserBean().nickName + "didi_google_qr_code",
                        object : ImageSaveUtil.CallBack {
                            override fun onSuccess(uri: Uri) {
                            }
                        })
                } else {
                    AppGoSettingUtil.toSelfSetting(this@GoogleVerActivity)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child result carrying this code is relayed, whatever the request code.
        if (resultCode == InputGoogleVerCodeActivity.INPUT_GOOGLE_VER_CODE_RESULT_CODE) {
            setResult(SafeSetActivity.BIND_RESULT_CODE)
            finish()
        }
    }
}
