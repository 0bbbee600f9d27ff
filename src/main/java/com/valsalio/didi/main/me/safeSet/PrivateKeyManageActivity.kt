/*
 * Shows the RSA private key held for the current user and lets them copy it, upload it to the
 * server under a password, or fetch it back from the server with that password. initData asks the
 * server whether a copy is stored and keeps the answer in hasCloud, which gates the fetch action.
 * Upload and fetch each open a full-screen bottom dialog whose submit button is enabled only while
 * a password is typed. If the password is forgotten, a new RSA key pair is generated and the
 * public half is sent to the server. After a successful fetch or regeneration, the private key is
 * written to SpUtil and a PrivateKeyDB record, and the shown key is refreshed.
 */
package com.valsalio.didi.main.me.safeSet

import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.db.PrivateKeyDB
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.PrivateKeyBean
import com.valsalio.didi.model.RsaBean
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.ProgressDialogs
import com.valsalio.didi.utils.RSAUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.PwdEditText

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_private_key_manage.*

import java.util.concurrent.TimeUnit

/**
 * Clicks on the copy, upload and fetch rows are all routed through onClick, registered in
 * initView.
 */
class PrivateKeyManageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only by the initData status request; it stays false until that request succeeds, so the
     * fetch row shows the not-saved toast until then.
     */
    private var hasCloud = false
    /**
     * Kept as fields so network callbacks can dismiss the dialog that started them; opening a new
     * dialog overwrites the reference, so only the latest one is dismissed.
     */
    var cloudDialog: Dialog? = null
    private var saveDialog: Dialog? = null
    /**
     * Non-empty only when the launching intent carried a from extra; leaving by toolbar or system
     * back then sets result code 200 for the caller.
     */
    private var from = ""
    override fun initView() {
        initToolbar(false, R.string.secret_key_management, R.drawable.ic_back)
        tv_device_key.text = SpUtil.getCreateKey()
        tv_copy_key.setOnClickListener(this)
        ll_save_cloud.setOnClickListener(this)
        ll_get_from_cloud.setOnClickListener(this)
        // A priKey extra overrides the stored key for display only and SpUtil is not changed, so
        // copy takes the extra's value while upload still sends the stored key.
        if (intent.hasExtra("priKey")) {
            val priKey = intent.getStringExtra("priKey")
            tv_device_key.text = priKey
        } else {
            tv_device_key.text = SpUtil.getCreateKey()
        }

        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from") ?: ""
        }

        // Mirrors onBackPressed so both exit paths report the same result.
        toolbar?.setNavigationOnClickListener {
            if (!TextUtils.isEmpty(from)) {
                setResult(200)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        if (!TextUtils.isEmpty(from)) {
            setResult(200)
        }
        super.onBackPressed()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_private_key_manage
    }

    /**
     * Also called after a successful upload or key regeneration, to refresh the cloud status label
     * and hasCloud.
     */
    override fun initData() {
        super.initData()

        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
        service.checkRsaPrivate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // The response body is cast straight to Boolean, where true means the server
                    // reports a stored copy.
                    val saved = data as Boolean
                    if (saved) {
                        tv_save_cloud_statu.text = getResourcesString(R.string.has_save)
                        hasCloud = saved
                    } else {
                        tv_save_cloud_statu.text = getResourcesString(R.string.no_save_cloud)
                        hasCloud = saved
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.tv_copy_key -> {
                MyAppUtil.copyContent(tv_device_key.text.toString())
                ToastUtil.showToast(getResourcesString(R.string.copy_success))
            }
            com.vonechain.zhiyun.R.id.ll_save_cloud -> {
                //保存到云端
                saveKeyToCloudDialog()
            }

            com.vonechain.zhiyun.R.id.ll_get_from_cloud -> {
                //从云端获取
                if (hasCloud) {
                    saveKeyFromCloudDialog()
                } else {
                    ToastUtil.showToast(getResourcesString(R.string.cloud_has_not_save))
                }
            }

        }
    }


    /**
     * 保存到云端-》需要获取密钥
     */
    private fun saveKeyToCloudDialog() {
        // Each call builds a fresh dialog and overwrites saveDialog, so addPrivateKey closes only
        // the most recent one.
        saveDialog = Dialog(this, R.style.DialogTheme)
        //给Dialog设置contentView
        val dialogView = layoutInflater.inflate(R.layout.quick_bottom_set_save_pwd, null)
        val etPayPassword = dialogView.findViewById<PwdEditText>(com.vonechain.zhiyun.R.id.et_pay_password)
        val btnSubmit = dialogView.findViewById<Button>(com.vonechain.zhiyun.R.id.btn_submit)
        dialogView.findViewById<ImageView>(com.vonechain.zhiyun.R.id.iv_close).setOnClickListener {
            saveDialog?.dismiss()
        }

        // Uploads the key held in SpUtil, not the text shown on screen, together with the typed
        // password.
        btnSubmit.setOnClickListener {
            val pwd = etPayPassword.text.toString()
            val uid = SpUtil.getUserId()
            val priKey = SpUtil.getCreateKey()
            addPrivateKey(uid, priKey, pwd)
        }

        etPayPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                //输入密码后才可提交
                btnSubmit.isEnabled = !s.isNullOrEmpty()
            }
        })

        saveDialog?.setContentView(dialogView)
        val dialogWindow = saveDialog?.window
        //将属性设置给窗体
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle)
        val d = WindowManager.LayoutParams.MATCH_PARENT
        //显示全屏
        dialogWindow
            .setLayout(d, d)

        saveDialog?.show()

    }

    /**
     * The progress dialog stays up about two seconds on success; on error it closes at once, while
     * the save dialog stays open for another try.
     */
    private fun addPrivateKey(uid: String, priKey: String, pwd: String) {
        val progressDialog = ProgressDialogs.createDialog(mContext)
        progressDialog.setMessage(getResourcesString(R.string.loading_add_key_tips1))
        progressDialog.show()

        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)
        // This is the version last stored by sendPublicKey or getRsaPrivate, and it is sent with
        // the key.
        val priVersion = SpUtil.getPriVersion()
        //保存到云端
        service.addPrivate(uid, priKey, pwd, priVersion).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // interval(1 s).take(2) emits 0 after one second and 1 after two, then
                    // completes. Tick 0 swaps in the second progress message, and tick 1 closes
                    // the progress and save dialogs.
                    val tip = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    tip.subscribe { i ->
                        when (i.toString()) {
                            "0" -> progressDialog.setMessage(
                                this@PrivateKeyManageActivity.getResourcesString(
                                    R.string.loading_add_key_tips2
                                )
                            )
                            "1" -> {
                                progressDialog.dismiss()
                                saveDialog?.dismiss()
                            }
                        }
                    }
                    // Called at once rather than after the ticks, so the status label can switch
                    // to saved while the progress dialog is still showing.
                    initData()
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first so BaseObserver's own error handling is kept before
                    // the progress dialog is closed.
                    super.onError(e)
                    progressDialog.dismiss()
                }

            })

    }


    /**
     * 从云端获取密钥
     */
    private fun saveKeyFromCloudDialog() {
        // Same layout and window setup as the save dialog; the reference is stored so
        // getRsaPrivate and sendPublicKey can dismiss it.
        cloudDialog = Dialog(this, R.style.DialogTheme)
        //给Dialog设置contentView
        val dialogView = layoutInflater.inflate(R.layout.quick_bottom_set_from_cloud, null)
        val etPayPassword = dialogView.findViewById<PwdEditText>(com.vonechain.zhiyun.R.id.et_pay_password)
        val tvForgetPwd = dialogView.findViewById<TextView>(R.id.tv_forget_pwd)
        val btnSubmit = dialogView.findViewById<Button>(com.vonechain.zhiyun.R.id.btn_submit)
        dialogView.findViewById<ImageView>(com.vonechain.zhiyun.R.id.iv_close).setOnClickListener {
            cloudDialog?.dismiss()
        }

        // Confirming the prompt generates a new RSA key pair instead of fetching the stored key;
        // cancelling does nothing.
        tvForgetPwd.setOnClickListener {
            DialogUtil.showDialog(
                this@PrivateKeyManageActivity,
                getResourcesString(R.string.dailog_tip),
                getResourcesString(R.string.private_key_dailog_tips_10),
                true,
                getResourcesString(R.string.cancel),
                getResourcesString(R.string.sure),
                false,
                object : DialogUtil.OnBtnListener {
                    override fun onBtnConfirm(`object`: Any?) {
                        // Both halves are Base64 strings from one key pair; only the public half
                        // is sent, and the private half is stored locally only once the server
                        // accepts it.
                        val rsaKey = RSAUtil.initKey()
                        val publicKey = RSAUtil.getPublicKeyBase64(rsaKey)
                        val privateKey = RSAUtil.getPrivateKeyBase64(rsaKey)
                        sendPublicKey(publicKey, privateKey)
                    }

                    override fun onBtnCancel(`object`: Any?) {

                    }

                }
            )
        }

        // Fetches with the user id saved in SpUtil and the typed password.
        btnSubmit.setOnClickListener {
            val pwd = etPayPassword.text.toString()
            val uid = SpUtil.getUserId()
            getRsaPrivate(uid, pwd)
        }

        etPayPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                //输入密码后才可提交
                btnSubmit.isEnabled = !s.isNullOrEmpty()
            }
        })

        cloudDialog?.setContentView(dialogView)
        val dialogWindow = cloudDialog?.window
        //将属性设置给窗体
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle)
        val d = WindowManager.LayoutParams.MATCH_PARENT
        //显示全屏
        dialogWindow
            .setLayout(d, d)

        cloudDialog?.show()

    }

    /**
     * The private key is persisted only inside onSuccess, so a failed request leaves the previous
     * key in SpUtil and on screen.
     */
    fun sendPublicKey(pubKey: String, priKey: String) {
        val service = RetrofitClient.get().retrofit.create(ApiService::class.java)

        service.sendRsaPub(pubKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RsaBean>() {
                // The new key is saved to SpUtil before tv_device_key reads it back, the user id
                // is copied from the saved user bean, and initData then re-checks the cloud
                // status.
                override fun onSuccess(data: RsaBean?) {

                    //设置创建密钥
                    SpUtil.setCreateKey(priKey)
                    //设置userId
                    SpUtil.setUserId(SpUtil.readUserBean().userId)
                    //设置页面显示密钥
                    tv_device_key.text = SpUtil.getCreateKey()
                    //隐藏弹窗
                    cloudDialog?.dismiss()
                    initData()

                    // The server's rsaPubVersion becomes the local key version used by later
                    // uploads; if the response or its version is null, null is stored.
                    SpUtil.setPriVersion(data?.rsaPubVersion?.toString())
                    val db = PrivateKeyDB()
                    db.userId = SpUtil.getUserId()
                    db.version = data?.rsaPubVersion?.toString()
                    db.privateValue = priKey
                    // The record is matched on version here, but on userId in getRsaPrivate.
                    db.saveOrUpdate("version=?", db.version)
                }

            })
    }

    /**
     * The literal android is passed as the third argument, after uid and password.
     */
    private fun getRsaPrivate(uid: String, pwd: String) {
        val rsaPrivateService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        rsaPrivateService.getRsaPrivate(uid, pwd, "android").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<PrivateKeyBean>() {
                override fun onSuccess(data: PrivateKeyBean?) {
                    // A missing or empty key returns silently, leaving the dialog open and the
                    // local key unchanged.
                    if (data == null || TextUtils.isEmpty(data.rsaPrivate)) {
                        return
                    }
                    //设置界面
                    tv_device_key.text = data.rsaPrivate
                    SpUtil.setCreateKey(data.rsaPrivate)
                    //隐藏窗口
                    cloudDialog?.dismiss()

                    // The fetched appVersion becomes the local key version that addPrivateKey
                    // sends on the next upload.
                    SpUtil.setPriVersion(data.appVersion)
                    val db = PrivateKeyDB()
                    db.userId = SpUtil.getUserId()
                    db.version = data.appVersion
                    db.privateValue = data.rsaPrivate
                    db.saveOrUpdate("userId=?", db.userId)
                }
            })
    }

}
