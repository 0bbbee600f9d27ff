/*
 * Generates an RSA key pair, shows the Base64 private key for copying, and uploads only the public
 * key when submit is pressed. The text watcher added in initView reacts to the setText in
 * initData, which enables submit and reveals the copy link. After a successful upload the private
 * key and user id are saved through SpUtil. A user with neither a stored mobile nor an email is
 * asked to bind one; otherwise startMainActivity opens the main screen in a new task.
 */
package com.valsalio.didi.main.register

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.model.RsaBean
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.RSAUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.view.CustomTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 创建RSA公钥和私钥
 */
class CreateKeyActivity : BaseActivity() {

    /**
     * The Base64 private key is held in memory, displayed and offered for copying. It is saved
     * through SpUtil.setCreateKey only after the public key upload succeeds.
     */
    var priKey = ""

    /**
     * The Base64 public key, which is the only key sent to the server.
     */
    private var pubKey = ""
    private lateinit var tvCreateKey: CustomTextView
    private lateinit var btnSubmit: Button

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_key
    }

    override fun initView() {
        tvCreateKey = findViewById(R.id.tv_create_key)
        btnSubmit = findViewById(com.vonechain.zhiyun.R.id.btn_submit)
        initEvent()
    }

    override fun initData() {
        super.initData()
        // Each call generates a new pair and overwrites both fields. tvCreateKey must already be
        // assigned by initView, because reading an unassigned lateinit throws.
        val keyPair = RSAUtil.initKey()
        pubKey = RSAUtil.getPublicKeyBase64(keyPair)
        priKey = RSAUtil.getPrivateKeyBase64(keyPair)
        // Fires the watcher from initEvent; since the text is non-empty, it enables submit and
        // shows the copy link.
        tvCreateKey.setText(priKey)
    }

    private fun initEvent() {
        tvCreateKey.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Looked up on every change. Null or empty text disables submit and hides the copy
                // link.
                val tvCopyCreateKey = findViewById<TextView>(R.id.tv_copy_create_key)
                if (s != null && s.isNotEmpty()) {
                    btnSubmit.isEnabled = true
                    tvCopyCreateKey.visibility = View.VISIBLE
                } else {
                    btnSubmit.isEnabled = false
                    tvCopyCreateKey.visibility = View.GONE
                }

            }

        })

        findViewById<TextView>(R.id.tv_copy_create_key).setOnClickListener {
            // The toast appears only when MyAppUtil.copyContent returns true.
            if (MyAppUtil.copyContent(priKey)) {
                MyToast.showToast(R.string.copy_success)
            }
        }

        btnSubmit.setOnClickListener {
            showLoadingDialog()
            RetrofitClient.get().retrofit.create(ApiService::class.java).sendRsaPub(pubKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<RsaBean>() {
                    // Closes the loading dialog for every response passed to onNext, after the
                    // base handling; onSuccess closes it again.
                    override fun onNext(response: BaseResponse<RsaBean>) {
                        super.onNext(response)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(data: RsaBean?) {
                        dismissLoadingDialog()
                        SpUtil.setCreateKey(priKey)
                        // The user id is copied from the stored user bean, and readUserBean is
                        // read again below to check the contact fields.
                        SpUtil.setUserId(SpUtil.readUserBean().userId)
                        val userBean = SpUtil.readUserBean()
                        // When both mobile and email are null or empty, the bind prompt appears;
                        // if either one is present, the user goes straight to the main screen.
                        if (TextUtils.isEmpty(userBean.mobile) && TextUtils.isEmpty(
                                userBean.email
                            )
                        ) {
                            DialogUtil.showDialog(this@CreateKeyActivity,
                                getString(R.string.bind_phone_or_email),
                                getString(R.string.bind_phone_or_email_content), true,
                                getString(R.string.not_bind),
                                getString(R.string.go_bind),
                                false, object : DialogUtil.OnBtnListener {
                                    override fun onBtnCancel(`object`: Any?) {
                                        startMainActivity()
                                    }

                                    // Passes formCreateKey=1 to SafeSetActivity and finishes, so
                                    // back from there does not return to this key screen.
                                    override fun onBtnConfirm(`object`: Any?) {
                                        var bundle = Bundle()
                                        bundle.putInt("formCreateKey", 1)
                                        startActivity(SafeSetActivity::class.java, bundle)
                                        finish()
                                    }

                                }
                            )
                        } else {
                            startMainActivity()
                        }


                    }
                })


        }
    }

    /**
     * The local intent shadows the activity's own intent property, so this.intent is used to read
     * the extra. CLEAR_TASK combined with NEW_TASK clears the existing task before MainActivity
     * starts. jumpFragment=2 is added only when invite_CODE is absent or empty.
     */
    fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if (TextUtils.isEmpty(this.intent.getStringExtra("invite_CODE"))) {
            intent.putExtra("jumpFragment", 2)
        }

        startActivity(intent)
        finish()
    }

}
