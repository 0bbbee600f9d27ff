/*
 * Password reset screen that takes a phone number, an image captcha, a new password typed twice
 * and an SMS code. initView loads a captcha image into carp and shows it; the user must tap the
 * captcha-key-dependent "get code" button before submitting. getCode sends carp's captchaKey with
 * the typed captcha text and phone number, and on success starts the countdown on the code button.
 * btn_forget validates again, then forgetPwd posts account, password and SMS code, and the
 * activity finishes on success. Events with code 813 from EventBus also refresh the captcha.
 */
package com.valsalio.didi.main.forgetPwd

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.me.attendance.utils.NetworkUtils
import com.valsalio.didi.model.CaptchaModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.KeyboardUtil
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_forget_pwd_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForgetPwdNewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initView and dereferenced with !! in onDestroy, so initView must have run before
     * destruction.
     */
    private var mobileCountDownTimer: CountDownTimerUtil? = null

    override fun initView() {
        // Registration lets onUpdateMembers receive posted EventBusBean messages.
        EventBusUtil.register(this)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        tv_title?.text = "重置密码"
        tv_title?.visibility = View.VISIBLE
        // Back icon comes from the theme attribute, falling back to R.drawable.ic_back when the
        // attribute is unset; the TypedArray must be recycled after reading.
        val backAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        toolbar?.setNavigationIcon(backAttrs.getResourceId(0, R.drawable.ic_back))
        backAttrs.recycle()
        btn_get_verification_code.setOnClickListener(this)
        btn_forget.setOnClickListener(this)
        iv_show_or_hide_pwd.setOnClickListener(this)
        iv_show_or_hide_pwd1.setOnClickListener(this)
        mobileCountDownTimer = CountDownTimerUtil(60, resources.getString(R.string.surplus),
                resources.getString(R.string.click_get), R.color.qmui_config_color_transparent,
                R.color.qmui_config_color_transparent)
        // Binds the timer to the code button; the countdown itself starts only from getCode after
        // a successful send.
        mobileCountDownTimer!!.autoHandleWhenActivityCreate(btn_get_verification_code)
        val phone = intent.getStringExtra("phone")
        // TextUtils.isEmpty is true for null too, so a missing "phone" extra leaves the field
        // blank.
        if (!TextUtils.isEmpty(phone)) {
            et_email.setText(phone)
        }
        // Loaded up front so carp holds a captchaKey before the user can request an SMS code.
        getImageCode()
        bt_image_code?.setOnClickListener {
            getImageCode()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSoftKeyboard(this)
    }

    override fun onPause() {
        super.onPause()
        hideSoftKeyboard(this)
    }

    /**
     * Last successful captcha response; stays null until the first "200" reply, and getCode
     * refuses to send without its captchaKey.
     */
    var carp: CaptchaModel? = null
    /**
     * Requests a new captcha with an empty parameter map; on code "200" it replaces carp and shows
     * the Base64-decoded image, otherwise it toasts the server message. Also called from the
     * captcha button, from getCode's retry paths and from event 813.
     */
    fun getImageCode() {
        val params = HashMap<String, Any>()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .captcha(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    val data: CaptchaModel?
                    dismissLoadingDialog()
                    if ((response.code == "200")) {
                        carp = response.data
                        data = response.data
                        val decodedString = Base64.decode(data?.captchaImg, Base64.DEFAULT)
                        // decodeByteArray returns null when the bytes are not a valid image, which
                        // leaves the ImageView empty.
                        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                        bt_image_code?.setImageBitmap(decodedByte)
                    } else {
                        ToastUtil.showToast(response.msg)
                    }
                }, { e ->
                    dismissLoadingDialog()
                    // Transport failures and exceptions thrown while handling the response both
                    // end here.
                    ToastUtil.show(this, e.message)
                })

    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget_pwd_new
    }


    /**
     * Both start false, matching password fields that are initially masked; each tap flips its own
     * flag.
     */
    private var isPwdVisible = false
    private var isPwdVisibleAgain = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_get_verification_code -> {

                KeyboardUtil.closeKeyboard(this)

                // checkAccount returns true on failure, so the new passwords must already be valid
                // and matching before an SMS code can be requested.
                if (checkAccount(et_email.text.toString(),et_pwd.text.toString(), et_pwd1.text.toString())) return
                // The double-click guard comes after validation, so a rejected tap still shows its
                // toast.
                if (ViewUtil.fastDoubleClick()) return
                 // Every exit path of getCode dismisses this dialog.
                 showLoadingDialog()
                getCode()
            }
            R.id.iv_show_or_hide_pwd -> {
                // Example: on the first tap the flag is false, so the text is shown in plain form
                // with the "show" icon, and the flag becomes true.
                if (isPwdVisible) {
                    //隐藏密码
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    iv_show_or_hide_pwd.setImageResource(R.drawable.ic_hide_content)
                } else {
                    //显示密码
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    iv_show_or_hide_pwd.setImageResource(R.drawable.ic_show_content)
                }
                isPwdVisible = !isPwdVisible
            }
            R.id.iv_show_or_hide_pwd1 -> {
                if (isPwdVisibleAgain) {
                    //隐藏密码
                    et_pwd1.transformationMethod = PasswordTransformationMethod.getInstance()
                    iv_show_or_hide_pwd1.setImageResource(R.drawable.ic_hide_content)
                } else {
                    //显示密码
                    et_pwd1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    iv_show_or_hide_pwd1.setImageResource(R.drawable.ic_show_content)
                }
                isPwdVisibleAgain = !isPwdVisibleAgain
            }
            R.id.btn_forget -> {
                KeyboardUtil.closeKeyboard(this)
                val ver_code = et_email_ver_code.text.toString()
                val account = et_email.text.toString()
                val password = et_pwd.text.toString()
                val password1 = et_pwd1.text.toString()
                if (checkAccount(account, password, password1)) return
                // Checked after checkAccount, so field errors are reported before a missing SMS
                // code.
                if (ver_code.isEmpty()) {
                    ToastUtil.show(this, "请输入手机验证码！")
                    return
                }
                forgetPwd(account, password, ver_code)
            }
        }
    }

    /**
     * Returns true when the input must be rejected. Checks run in order and only the first failing
     * one shows a toast. Example: account "1380000" is non-empty but shorter than 11 characters,
     * so the user sees "请输入正确的手机号！" and the password checks are skipped.
     */
    private fun checkAccount(account: String, password: String, password1: String): Boolean {
        when {
            account.isEmpty() -> {
                ToastUtil.show(this, "请输入手机号！")
                return true
            }
            account.length < 11 -> {
                ToastUtil.show(this, "请输入正确的手机号！")
                return true
            }
            !MyAppUtil.isPhoneNum(account) -> {
                ToastUtil.show(this, "请输入正确的手机号！")
                return true
            }
            password.isEmpty() -> {
                ToastUtil.show(this, "请输入新密码！")
                return true
            }
            !StringUtil.isLegalPwd(password) -> {
                ToastUtil.show(this, "新密码长度8-32位，必须同时包含大小写字母和数字，不支持特殊字符")
                return true
            }
            // Exact string comparison, reached only once the first password has passed isLegalPwd.
            password != password1 -> {
                ToastUtil.show(this, "两次输入的密码不一致")
                return true
            }
        }
        return false
    }

    private fun getCode() {
        if (!NetworkUtils.isAvailable(this)) {
            ToastUtil.show(this, "网络错误")
            dismissLoadingDialog()
            return
        }
        val params = LinkedHashMap<String, String>()
        // Null when no captcha has loaded yet; the method then fetches a fresh one and aborts
        // instead of sending the request without a key.
        val captchaKey = carp?.captchaKey
        if (captchaKey == null) {
            ToastUtil.show(this, "图片验证码获取失败，请重试")
            dismissLoadingDialog()
            getImageCode()
            return
        }
        params["captchaKey"] = captchaKey
        params["captchaCode"] = et_image_code.text.toString().trim()
        params["mobile"] = et_email.text.toString().trim()
        params["type"] = "USER_FORGET_PASSWORD"
        // Disabled while the request is in flight; onNext and onError both re-enable it.
        btn_get_verification_code.isEnabled = false
        RetrofitClient.get().retrofit.create(ApiService::class.java).getCommonCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // Left empty because the response is fully handled in the overridden onNext.
                    override fun onSuccess(data: Any?) {}

                    override fun onNext(response: BaseResponse<Any>) {
                        super.onNext(response)
                        dismissLoadingDialog()
                        if (response.code != "200") {
                            ToastUtil.show(this@ForgetPwdNewActivity, "" + response.msg)
                            // On this specific server code the captcha image is reloaded so the
                            // user can enter a new one.
                            if (response.code == "01010100") {
                                getImageCode()
                            }
                            btn_get_verification_code.isEnabled = true
                        } else {
                            btn_get_verification_code.isEnabled = true
                            ToastUtil.show(this@ForgetPwdNewActivity, "验证码发送成功")
                            // The countdown starts only after the server accepts the send, not
                            // when the button is tapped.
                            mobileCountDownTimer?.autoHandleRequestStartTimer()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                        ToastUtil.show(this@ForgetPwdNewActivity, e.message)
                        btn_get_verification_code.isEnabled = true
                    }
                })
    }

    private fun forgetPwd(account: String, password: String, verificationCode: String) {
        // Returns before showLoadingDialog, so there is no dialog to dismiss on this path.
        if (!NetworkUtils.isAvailable(this)) {
            ToastUtil.show(this, "网络错误")
            return
        }
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["account"] = account
        params["password"] = Md5Util.md5Decode(password)
        params["pwd"] = password
        params["verificationCode"] = verificationCode
        RetrofitClient.get().retrofit.create(ApiService::class.java)
                .forgetPassword2(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    dismissLoadingDialog()
                    if ((response.code == "200")) {
                        ToastUtil.show(this, "提交成功，返回重新登录")
                        // Closes the screen so the user returns to the previous one to log in
                        // again.
                        finish()
                    } else {
                        ToastUtil.show(this, response.msg)
                    }
                }, { e ->
                    dismissLoadingDialog()
                    ToastUtil.show(this, e.message)
                })

    }

    override fun onDestroy() {
        // Lets the timer release its state before the activity is torn down.
        mobileCountDownTimer!!.autoHandleWhenActivityDestroy()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler touches views; any code other than 813 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message: EventBusBean) {
        when (message.code) {
            813 -> {
                getImageCode()
            }
        }
    }
}
