/*
 * Sets a transaction password when the cached user has none, or changes it otherwise. Before that,
 * the user confirms identity with an email code, a mobile code or a six-digit Google authenticator
 * code. initView reads the cached user, binds the views, attaches listeners through initEvent,
 * selects the first available verification tab and binds the code countdown helper. Text watchers
 * keep the confirm button enabled only while the fields for the current tab are filled, and
 * toSubmit validates lengths and equality before passing password, code and type to the presenter.
 * The presenter answers through sendVerCodeSuccess and success; success marks the cached user as
 * having a fund password and closes the screen with a result code.
 */
package com.valsalio.didi.main.me.transactionPwd

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.PwdEditText

/**
 * 设置或修改交易密码
 */
class TransactionPwdActivity : BaseMVPActivity<TransactionPwdContract.View, TransactionPwdPresenter>(), TransactionPwdContract.View {

    /**
     * True while the email tab is selected, and passed to the presenter to choose email or mobile
     * when requesting a code. setTab(2) does not touch it, so the Google tab keeps the previous
     * tab's value.
     */
    private var isGetEmailVerCode: Boolean = true
    /**
     * False means the password field is masked; the eye icon click flips it.
     */
    private var isPwdVisible: Boolean = false//默认隐藏密码
    private var isPwdVisibleAgain: Boolean = false//默认隐藏密码
    /**
     * Holds "email", "mobile" or "google" once setTab matches a tab. It stays empty if the user
     * has none of the three, and toSubmit then treats it like a non-Google type that needs a
     * six-character typed code.
     */
    private var validCodeType = ""//验证码类型
    /**
     * Cached user read once in initView. Its email, mobile and googleAuthStatus gate the tabs, and
     * existFundPassWord chooses set or change mode.
     */
    private lateinit var userBean: UserBean

    private lateinit var tabEmailVer: TextView//邮箱验证
    private lateinit var tabMobileVer: TextView//手机验证
    private lateinit var tabGoogleVer: TextView//谷歌验证
    private lateinit var tvTypeContent: TextView//提示当前的验证方式
    private lateinit var etVarCode: EditText//填写的验证码
    private lateinit var btnGetVerificationCode: Button//获取验证码
    private lateinit var etPwd: EditText//输入密码
    private lateinit var ivShowOrHidePwd: ImageView//显示/隐藏密码
    private lateinit var etAgainPwd: EditText//再次输入密码
    private lateinit var ivShowOrHidePwdAgain: ImageView
    private lateinit var btnSure: Button//确定
    /**
     * Stays null until initView creates it; the null-safe calls in the callbacks tolerate that.
     */
    private var cdtu: CountDownTimerUtil? = null//获取验证码定时器
    /**
     * True when the user has no fund password yet; here it only chooses the toolbar title.
     */
    private var isSetPwd = true

    override fun getLayoutResId(): Int {
        return R.layout.activity_transaction_pwd
    }

    override fun createPresenter(): TransactionPwdPresenter {
        return TransactionPwdPresenter()
    }

    override fun initView() {
        userBean = SpUtil.readUserBean()
        isSetPwd = !userBean.existFundPassWord
        initToolbar(false, if (isSetPwd) R.string.set_transaction_pwd else R.string.change_transaction_pwd, backIconRes())
        // Reads the toolbar colour from a theme attribute, falling back to main_theme_color when
        // the theme does not define it. The typed array is recycled right after use.
        val bgAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.custom_151E33_FEFFFE))
        toolbar?.setBackgroundColor(bgAttrs.getColor(0, resources.getColor(R.color.main_theme_color)))
        bgAttrs.recycle()
        tabEmailVer = findViewById(R.id.tab_email_ver)
        tabMobileVer = findViewById(R.id.tab_mobile_ver)
        tabGoogleVer = findViewById(R.id.tab_google_ver)
        tvTypeContent = findViewById(R.id.tv_type_content)
        etVarCode = findViewById(R.id.et_var_code)
        btnGetVerificationCode = findViewById(R.id.btn_get_verification_code)
        etPwd = findViewById(R.id.et_pwd)
        ivShowOrHidePwd = findViewById(R.id.iv_show_or_hide_pwd)
        ivShowOrHidePwdAgain = findViewById(R.id.iv_show_or_hide_pwd_again)
        etAgainPwd = findViewById(R.id.et_again_pwd)
        btnSure = findViewById(R.id.btn_sure)
        // Listeners are attached before setTab, so the field clearing inside setTab also runs
        // through the watchers and recomputes the confirm button.
        initEvent()
        // Tab preference is email, then mobile, then Google. For example, a user with no email but
        // a mobile number starts on the mobile tab. With none available, no tab is selected.
        if (userBean.email.orEmpty().isNotEmpty()) {
            setTab(0)
        } else if (userBean.mobile.orEmpty().isNotEmpty()) {
            setTab(1)
        } else if (userBean.googleAuthStatus != 0) {
            setTab(2)
        }

        //初始化定时器
        cdtu = CountDownTimerUtil(120, getString(R.string.surplus), getString(R.string.click_get), R.drawable.btn_blue_radius_5, R.drawable.btn_blue_radius_5)
        // The helper is built with 120, the remaining-time and click-to-get labels, and the same
        // background for both states, then bound to the get-code button before any request is
        // made.
        cdtu!!.autoHandleWhenActivityCreate(btnGetVerificationCode)
    }

    private fun initEvent() {

        // Each tab click shows a toast when the matching email, mobile or Google binding is
        // missing, and switches tab otherwise.
        tabEmailVer.setOnClickListener {
            if (userBean.email.orEmpty().isEmpty()) {
                MyToast.showToast(R.string.tip_first_bind_email)
            } else {
                setTab(0)
            }
        }
        tabMobileVer.setOnClickListener {
            if (userBean.mobile.orEmpty().isEmpty()) {
                MyToast.showToast(R.string.tip_first_bind_mobile)
            } else {
                setTab(1)
            }
        }
        tabGoogleVer.setOnClickListener {
            if (userBean.googleAuthStatus == 0) {
                MyToast.showToast(R.string.tip_first_google)
            } else {
                setTab(2)
            }
        }
        // Requests an email code when isGetEmailVerCode is true and a mobile code otherwise. The
        // countdown starts only after the presenter calls sendVerCodeSuccess.
        btnGetVerificationCode.setOnClickListener {
            //                获取验证码，邮箱或手机
            presenter.getVerCode(isGetEmailVerCode)
        }

        // Toggles between masked and plain text. The flag flips after the change, so the first
        // click shows the password with the show icon.
        ivShowOrHidePwd.setOnClickListener {
            if (isPwdVisible) {
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                ivShowOrHidePwd.setImageResource(R.drawable.ic_hide_content)
            } else {
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivShowOrHidePwd.setImageResource(R.drawable.ic_show_content)
            }
            isPwdVisible = !isPwdVisible
        }
        // Same toggle for the confirmation field, with its own flag so the two fields switch
        // independently.
        ivShowOrHidePwdAgain.setOnClickListener {
            if (isPwdVisibleAgain) {
                etAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                ivShowOrHidePwdAgain.setImageResource(R.drawable.ic_hide_content)
            } else {
                etAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivShowOrHidePwdAgain.setImageResource(R.drawable.ic_show_content)
            }
            isPwdVisibleAgain = !isPwdVisibleAgain
        }

        btnSure.setOnClickListener {
            toSubmit()
        }

        // From the typed-code field, confirm needs the code, the password and the confirmation all
        // non-blank.
        etVarCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //                设置确定按钮状态
                btnSure.isEnabled = (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPwd.text.toString().trim()) && !TextUtils.isEmpty(etAgainPwd.text.toString().trim()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // On the Google tab, the Google field must hold exactly 6 characters; on other
                // tabs, both the typed code and the confirmation must be non-blank.
                val isGoogleVer = validCodeType == "google"
                //                设置确定按钮状态
                btnSure.isEnabled = (!TextUtils.isEmpty(s) && if (isGoogleVer) (findViewById<PwdEditText>(R.id.et_google_ver_code).text?.length == 6) else (!TextUtils.isEmpty(etVarCode.text.toString().trim()) && !TextUtils.isEmpty(etAgainPwd.text.toString().trim())))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etAgainPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the password watcher: confirmation non-empty, password non-blank, plus
                // either the 6-character Google code or a non-blank typed code, depending on the
                // tab.
                val isGoogleVer = validCodeType == "google"
                //                设置确定按钮状态
                btnSure.isEnabled = (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPwd.text.toString().trim()) && if (isGoogleVer) (findViewById<PwdEditText>(R.id.et_google_ver_code).text?.length == 6) else (!TextUtils.isEmpty(etVarCode.text.toString().trim())))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The Google field enables confirm only at exactly 6 characters, with both password fields
        // non-blank. For example, 5 digits keeps the button disabled.
        findViewById<PwdEditText>(R.id.et_google_ver_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //                设置确定按钮状态
                btnSure.isEnabled = (s?.length == 6) && !TextUtils.isEmpty(etPwd.text.toString().trim()) && !TextUtils.isEmpty(etAgainPwd.text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * 提交
     */
    private fun toSubmit() {
        // Checks run in order and stop at the first failure with a toast: a six-character code
        // (skipped on the Google tab), a six-character password, then a matching confirmation. For
        // example, code "123456" with password "12345" stops at the second check.
        val varCode = etVarCode.text.toString().trim()
        if (validCodeType != "google" && varCode.length != 6) {
            ToastUtil.showMToastNew(this, getString(R.string.tips_ver_pwd_bits_6))
            return
        }
        val pwd = etPwd.text.toString().trim()
        if (pwd.length != 6) {
            ToastUtil.showMToastNew(this, getString(R.string.tips_pwd_bits_6))
            return
        }
        val againPwd = etAgainPwd.text.toString().trim()
        if (pwd != againPwd) {
            ToastUtil.showMToastNew(this, getString(R.string.two_pwd_no_same))
            return
        }
        // On the Google tab, the code is read from the Google field without trimming; otherwise
        // the trimmed typed code is sent. Either way, validCodeType goes along as the type.
        presenter.sendData(pwd, if (validCodeType == "google") findViewById<PwdEditText>(R.id.et_google_ver_code).text.toString() else varCode, validCodeType)

    }

    /**
     * Resets every visible tab to gray and clears the code and both password fields. It then
     * highlights the chosen tab and shows either the get-code row or the Google code field. Index
     * 1 or 2 applies only while that tab is visible; otherwise nothing is highlighted and
     * validCodeType keeps its previous value.
     */
    private fun setTab(index: Int) {
        tabEmailVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
        etVarCode.setText("")
        etPwd.setText("")
        etAgainPwd.setText("")
        if (tabMobileVer.visibility == View.VISIBLE) {
            tabMobileVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
        }
        if (tabGoogleVer.visibility == View.VISIBLE) {
            tabGoogleVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
        }
        if (index == 0) {
            isGetEmailVerCode = true
            validCodeType = "email"
            tabEmailVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            // The contact text is read again from SpUtil rather than taken from userBean.
            tvTypeContent.text = SpUtil.readUserBean().email
            etVarCode.setHint(R.string.please_email_ver_code)
            findViewById<PwdEditText>(R.id.et_google_ver_code).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_get_ver_code).visibility = View.VISIBLE
        } else if (index == 1 && tabMobileVer.visibility == View.VISIBLE) {
            isGetEmailVerCode = false
            validCodeType = "mobile"
            tabMobileVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            tvTypeContent.text = SpUtil.readUserBean().mobile
            etVarCode.setHint(R.string.please_mobile_number_ver_code)
            findViewById<PwdEditText>(R.id.et_google_ver_code).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_get_ver_code).visibility = View.VISIBLE
        } else if (index == 2 && tabGoogleVer.visibility == View.VISIBLE) {
            validCodeType = "google"
            tabGoogleVer.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            // The Google tab shows the email address as its contact line.
            tvTypeContent.text = SpUtil.readUserBean().email
            findViewById<PwdEditText>(R.id.et_google_ver_code).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_get_ver_code).visibility = View.GONE
        }
    }

    /**
     * Runs once a code has been sent, and only then starts the countdown on the button.
     */
    override fun sendVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getString(R.string.send_verification_code_success))
        cdtu?.autoHandleRequestStartTimer()
    }

    /**
     * Writes the updated user back, so reopening the screen shows change mode. It then returns
     * CHANGE_TRANSACTION_PWD to the caller and closes.
     */
    override fun success() {
        userBean.existFundPassWord = true
        SpUtil.writeUserBean(userBean)
        ToastUtil.showMToastNew(this, getString(R.string.set_success))
        setResult(SafeSetActivity.CHANGE_TRANSACTION_PWD)
        finish()
    }

    /**
     * Releases the countdown helper after the base teardown; the null-safe call covers a helper
     * that was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注意资源释放
        cdtu?.autoHandleWhenActivityDestroy()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {

    }

    override fun failure(msg: String) {
    }
}
