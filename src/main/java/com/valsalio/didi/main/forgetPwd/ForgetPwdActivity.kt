/*
 * Runs a forgot-password screen where the user proves ownership by email or by mobile number, then
 * moves on to entering a new password. The isEmailVer flag picks which of two panels is visible.
 * Each panel has its own code button, countdown timer and next button, and text watchers enable a
 * next button only while both its fields are non-empty. Clicks hand off to the presenter to
 * request a code (getVerCode) or check one (sendCheckVerificationCode), and the presenter answers
 * through sendEmailVerCodeSuccess, sendMobileVerCodeSuccess, success or failure. initView must
 * bind every lateinit view before showHideEmailVer and initEvent run, because both dereference
 * those fields.
 */
package com.valsalio.didi.main.forgetPwd

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaActivity
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.DataUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ClearEditText

import java.util.ArrayList

/**
 * Registers itself as the click listener for every button, so one onClick dispatches on view id
 * for both panels.
 */
class ForgetPwdActivity : BaseMVPActivity<ForgetPwdContract.View, ForgetPwdPresenter>(),
    ForgetPwdContract.View, View.OnClickListener {

    /**
     * True shows the email panel and false shows the mobile panel; showHideEmailVer reads it, and
     * it starts on email.
     */
    private var isEmailVer = true
    /**
     * There are separate timers so each code button counts down on its own; switching panels does
     * not stop the other one.
     */
    private var mobileCountDownTimer: CountDownTimerUtil? = null
    private var emailCountDownTimer: CountDownTimerUtil? = null
    /**
     * Sent as the last argument of the mobile code request. It is overwritten by the first
     * presenter entry in notifyAdapterDataChang and by the area picker's result.
     */
    private var countryCode = ""

    companion object {
        /**
         * Both constants are compared against resultCode, not requestCode, in onActivityResult.
         */
        const val RESULT_CODE_COME_FORM_PHONE_NUM_AREA = 100
        const val RESULT_CODE_COME_FORM_INPUT_NEW_PWD = 110
    }

    override fun createPresenter(): ForgetPwdPresenter {
        return ForgetPwdPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        setShowFloat(false)
        // Holds a default until the presenter or the picker supplies a real value.
        countryCode = resources.getString(R.string.def_country_code)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.forget_password)

        findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
        toolbar?.setNavigationIcon(
            backIconRes()
        )

        // These assignments must come before showHideEmailVer and initEvent, or the lateinit
        // fields throw UninitializedPropertyAccessException.
        tv_email_ver = findViewById(R.id.tv_email_ver)
        tv_mobile_ver = findViewById(R.id.tv_mobile_ver)
        cet_email = findViewById(R.id.cet_email)
        btn_get_email_ver_code = findViewById(R.id.btn_get_email_ver_code)
        et_email_var_code = findViewById(R.id.et_email_var_code)
        rl_email = findViewById(R.id.rl_email)
        tv_area_code = findViewById(R.id.tv_area_code)
        cet_mobile = findViewById(R.id.cet_mobile)
        btn_get_mobile_ver_code = findViewById(R.id.btn_get_mobile_ver_code)
        et_mobile_var_code = findViewById(R.id.et_mobile_var_code)
        rl_mobile = findViewById(R.id.rl_mobile)
        btn_next = findViewById(R.id.btn_next)
        btn_next2 = findViewById(R.id.btn_next2)
        // Applies the initial isEmailVer = true state: the email row and tip are visible and the
        // email tab is blue.
        showHideEmailVer()

        // Built with 120 and the surplus/click-get labels; autoHandleWhenActivityCreate binds it
        // to the email code button, and sendEmailVerCodeSuccess starts it.
        emailCountDownTimer = CountDownTimerUtil(
            120,
            getString(R.string.surplus),
            getString(R.string.click_get),
            R.color.qmui_config_color_transparent,
            R.color.qmui_config_color_transparent
        ).also {
            it.autoHandleWhenActivityCreate(btn_get_email_ver_code)
        }

        mobileCountDownTimer = CountDownTimerUtil(
            120,
            getString(R.string.surplus),
            getString(R.string.click_get),
            R.color.qmui_config_color_transparent,
            R.color.qmui_config_color_transparent
        ).also {
            it.autoHandleWhenActivityCreate(btn_get_mobile_ver_code)
        }
        initEvent()
    }

    override fun initData() {
        super.initData()
        // The country list comes back asynchronously through notifyAdapterDataChang.
        presenter.getCountryCode()
    }

    private lateinit var tv_email_ver: TextView

    private lateinit var tv_mobile_ver: TextView

    private lateinit var cet_email: ClearEditText

    private lateinit var btn_get_email_ver_code: Button

    private lateinit var et_email_var_code: EditText

    private lateinit var rl_email: RelativeLayout

    private lateinit var tv_area_code: TextView

    private lateinit var cet_mobile: ClearEditText

    private lateinit var btn_get_mobile_ver_code: Button

    private lateinit var et_mobile_var_code: EditText

    private lateinit var rl_mobile: RelativeLayout

    private lateinit var btn_next: Button

    private lateinit var btn_next2: Button

    private fun initEvent() {
        tv_email_ver.setOnClickListener(this)
        tv_mobile_ver.setOnClickListener(this)
        tv_area_code.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        btn_next2.setOnClickListener(this)
        btn_get_email_ver_code.setOnClickListener(this)
        btn_get_mobile_ver_code.setOnClickListener(this)

        cet_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                // The watcher checks only for non-empty text; the email format is checked later by
                // checkUpEmail on click.
                btn_next.isEnabled = s!!.isNotEmpty() && !TextUtils.isEmpty(et_email_var_code.text)
            }

        })

        et_email_var_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                btn_next.isEnabled = s!!.isNotEmpty() && !TextUtils.isEmpty(cet_email.text)
            }
        })

        cet_mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                btn_next2.isEnabled = s!!.isNotEmpty() && !TextUtils.isEmpty(et_mobile_var_code.text)
            }

        })

        et_mobile_var_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                btn_next2.isEnabled = s!!.isNotEmpty() && !TextUtils.isEmpty(cet_mobile.text)
            }
        })
    }

    /**
     * Called by the presenter after the email code is sent; the countdown starts only on success,
     * so a failed request leaves the button usable.
     */
    override fun sendEmailVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getResourcesString(R.string.send_verification_code_success))
        emailCountDownTimer?.autoHandleRequestStartTimer()
    }

    override fun sendMobileVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getResourcesString(R.string.send_verification_code_success))
        mobileCountDownTimer?.autoHandleRequestStartTimer()
    }

    override fun notifyAdapterDataChang(data: ArrayList<PhoneNumAreaBean>?) {
        // isNullOrEmpty already excludes an empty list. Only the first entry is used, to fill the
        // area label and countryCode.
        if (!data.isNullOrEmpty() && data.size != 0) {
            tv_area_code.text = data[0].areaCode
            countryCode = data[0].code
        }
    }

    /**
     * Called once the code is accepted. It forwards the same address and code under "phoneOrEmail"
     * and "code" to InputNewPwdActivity with request code 200.
     */
    override fun success(emailOrMobile: String, verCode: String) {
        ToastUtil.showMToastNew(
            this@ForgetPwdActivity,
            getResourcesString(R.string.accept_enter_group)
        )
        val intent = Intent(this@ForgetPwdActivity, InputNewPwdActivity::class.java)
        intent.putExtra("phoneOrEmail", emailOrMobile)
        intent.putExtra("code", verCode)
        startActivityForResult(intent, 200)
    }

    /**
     * Both code fields are cleared whichever mode is active. Each setText("") fires its watcher
     * with empty text, which disables both next buttons.
     */
    override fun failure(msg: String?) {
        et_email_var_code.setText("")
        et_mobile_var_code.setText("")
        ToastUtil.showMToastNew(this@ForgetPwdActivity, msg)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.toolbar -> {
                finish()
            }
            // Switching modes only changes visibility; text typed in the hidden panel and its
            // running timer are kept.
            R.id.tv_email_ver -> {
                isEmailVer = true
                showHideEmailVer()
                btn_next.visibility = View.VISIBLE
                btn_next2.visibility = View.GONE
            }
            R.id.tv_mobile_ver -> {
                isEmailVer = false
                showHideEmailVer()
                btn_next.visibility = View.GONE
                btn_next2.visibility = View.VISIBLE
            }
            R.id.btn_get_email_ver_code -> {
                if (!checkUpEmail()) return
                // The email address goes in the first argument, and the mobile, area code and
                // country code arguments are empty.
                presenter.getVerCode(cet_email.text.toString(), "", "", "")
            }
            R.id.btn_get_mobile_ver_code -> {
                if (!checkUpMobile()) return
                // Area code shown as "+NN"; the request wants the digits only
                val code = findViewById<TextView>(R.id.tv_area_code).text.toString()
                    .replace("+", "")
                // The arguments are ordered as empty email, trimmed mobile number, digits-only
                // area code, then countryCode.
                presenter.getVerCode("", cet_mobile.text.toString().trim(), code, countryCode)
            }
            R.id.tv_area_code -> {
                // The current label is passed to the picker. Its choice returns through
                // onActivityResult with result code 100, which updates both the label and
                // countryCode.
                val intent = Intent(this, PhoneNumAreaActivity::class.java)
                intent.putExtra("areaCode", tv_area_code.text.toString())
                startActivityForResult(intent, RESULT_CODE_COME_FORM_PHONE_NUM_AREA)
            }
            R.id.btn_next -> {
                // Validated again on click because the watcher that enabled the button checks only
                // for non-empty text, not the email format.
                if (!checkUpEmail()) return
                val email = cet_email.text.toString().trim()
                val verCode = et_email_var_code.text.toString().trim()
                presenter.sendCheckVerificationCode(email, verCode)
            }
            R.id.btn_next2 -> {
                if (!checkUpMobile()) return
                val mobileNum = cet_mobile.text.toString().trim()
                val verCode = et_mobile_var_code.text.toString().trim()
                // Both modes call the same presenter method, with the address in the first
                // argument, so success receives whichever one was checked.
                presenter.sendCheckVerificationCode(mobileNum, verCode)
            }
        }
    }

    /**
     * Runs two checks in order, empty and then format, and each failure shows its own toast and
     * returns false.
     */
    private fun checkUpEmail(): Boolean {
        if (TextUtils.isEmpty(cet_email.text)) {
            ToastUtil.show(this@ForgetPwdActivity, getResourcesString(R.string.tip_please_email))
            return false
        }
        if (!DataUtil.isEmail(cet_email.text.toString())) {
            ToastUtil.show(
                this@ForgetPwdActivity,
                getResourcesString(R.string.tip_please_email_format)
            )
            return false
        }
        return true
    }

    /**
     * Only emptiness is checked here; the number's format is never validated.
     */
    private fun checkUpMobile(): Boolean {
        if (TextUtils.isEmpty(cet_mobile.text)) {
            ToastUtil.showMToastNew(this, getResourcesString(R.string.please_mobile_number))
            return false
        }
        return true
    }

    /**
     * The active tab is blue and the other gray, and the matching row and tip are shown while the
     * other pair is hidden. The rows are looked up again by id rather than through the bound
     * fields, but they are the same views.
     */
    private fun showHideEmailVer() {
        if (isEmailVer) {
            tv_email_ver.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            tv_mobile_ver.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
            findViewById<RelativeLayout>(R.id.rl_email).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_email_tip).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_mobile).visibility = View.GONE
            findViewById<TextView>(R.id.tv_phone_tip).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_email).visibility = View.GONE
            findViewById<TextView>(R.id.tv_email_tip).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_mobile).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_tip).visibility = View.VISIBLE
            tv_mobile_ver.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            tv_email_ver.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
        }
    }

    override fun onDestroy() {
        // The !! relies on initView having created both timers; they are released before
        // super.onDestroy.
        emailCountDownTimer!!.autoHandleWhenActivityDestroy()
        mobileCountDownTimer!!.autoHandleWhenActivityDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch uses resultCode alone, so any launched screen that returns 100 is treated as an
        // area pick.
        when (resultCode) {
            RESULT_CODE_COME_FORM_PHONE_NUM_AREA -> {
                tv_area_code.text = data?.getStringExtra("areaCode")
                countryCode = data?.getStringExtra("countryCode").toString()
            }
            RESULT_CODE_COME_FORM_INPUT_NEW_PWD -> {
                // When the new-password screen returns 110, this screen closes as well, ending the
                // whole flow.
                finish()
            }
        }
    }

    /**
     * The loading callbacks are empty, so no progress indicator is shown during presenter
     * requests.
     */
    override fun dismissLoading() {}

    override fun showLoading() {}
}
