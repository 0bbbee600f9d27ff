/*
 * Screen for binding a phone number to the account, or changing it when the stored user already
 * has one. The user asks the presenter for an email code and an SMS code, and each successful send
 * starts a 120-second countdown on its button. The area code comes from the stored user or from
 * the presenter, or the user picks it on a separate screen that returns it through
 * onActivityResult. Submitting sends the number, country code, area code and both codes. On
 * success the screen either opens transaction password setup or hands a result back to its caller.
 */
package com.valsalio.didi.main.me.bindMobile

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.forgetPwd.ForgetPwdActivity
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaActivity
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_bind_mobile.*

class BindMobileActivity : BaseMVPActivity<BindMobileContract.View, BindMobilePresenter>(), BindMobileContract.View {

    private var cdtuPhone: CountDownTimerUtil? = null  //电话验证码倒计时
    private var cdtuEmail: CountDownTimerUtil? = null  //电邮验证码倒计时
    private var countryCode = ""  //国家码
    // True means no number is stored yet, so this is a first binding; false means a change. Every
    // presenter call gets this flag.
    private var isBindMobile = true  //绑定手机

    override fun createPresenter() = BindMobilePresenter()

    override fun getLayoutResId() = R.layout.activity_bind_mobile

    override fun initView() {
        // A null or empty stored mobile selects bind mode, and the mode also picks the toolbar
        // title.
        isBindMobile = SpUtil.readUserBean().mobile.isNullOrEmpty()
        initToolbar(
            false,
            if (isBindMobile) R.string.bind_mobile else R.string.change_mobile,
            backIconRes()
        )

        //电邮验证码倒计时
        cdtuEmail = CountDownTimerUtil(
            120,
            getString(R.string.surplus),
            getString(R.string.click_get),
            R.color.qmui_config_color_transparent,
            R.color.qmui_config_color_transparent
        )
        // Both timers are built here, before initData wires the clicks, because the success
        // callbacks start them later through autoHandleRequestStartTimer.
        cdtuEmail!!.autoHandleWhenActivityCreate(btn_get_email_verification_code)

        //电话验证码倒计时
        cdtuPhone = CountDownTimerUtil(
            120,
            getString(R.string.surplus),
            getString(R.string.click_get),
            R.color.qmui_config_color_transparent,
            R.color.qmui_config_color_transparent
        )
        cdtuPhone!!.autoHandleWhenActivityCreate(btn_get_mobile_verification_code)

    }

    override fun initData() {
        super.initData()
        initEvent()
    }

    override fun showLoading() {}

    override fun dismissLoading() {}

    private fun initEvent() {
        // The email code request needs no input from this screen; only the mode flag is passed.
        btn_get_email_verification_code.setOnClickListener { presenter.getEmailVerCode(isBindMobile) }
        btn_get_mobile_verification_code.setOnClickListener {
            // An empty number blocks the SMS request with a toast, so the presenter never receives
            // a blank number.
            if (TextUtils.isEmpty(cet_mobile.text)) {
                ToastUtil.showMToastNew(this, getString(R.string.please_mobile_number))
                return@setOnClickListener
            }
            presenter.getMobileVerCode(isBindMobile, cet_mobile.text.toString(), tv_area_code.text.toString(), countryCode)
        }
        // The stored area and country codes are preferred. Only when none is stored does the
        // presenter fetch one, and its answer arrives in notifyAdapterDataChang.
        if (!TextUtils.isEmpty(SpUtil.readUserBean().areaCode)) {
            tv_area_code.text = SpUtil.readUserBean().areaCode
            countryCode = SpUtil.readUserBean().countryCode ?: ""
        } else {
            presenter.getCountryCode()
        }


        tv_area_code.setOnClickListener {
            val areaIntent = Intent(this, PhoneNumAreaActivity::class.java)
            areaIntent.putExtra("areaCode", tv_area_code.text.toString())
            // Request code 100 is sent, but onActivityResult matches on the result code alone.
            startActivityForResult(areaIntent, 100)
        }


        btn_bind.setOnClickListener { toBind() }

        // Each of the three watchers sets btn_bind.isEnabled by its own rule, so the field edited
        // last decides the button state.
        et_var_email_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is enabled only when the email code is exactly 6 characters and both
                // the number and the SMS code are non-empty.
                btn_bind.isEnabled = s?.length!! == 6 &&
                        !TextUtils.isEmpty(cet_mobile.text) &&
                        !TextUtils.isEmpty(et_mobile_var_code.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        cet_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A number longer than 5 characters plus any SMS code enables the button; this
                // watcher does not look at the email code.
                btn_bind.isEnabled = s?.length!! > 5 &&
                        !TextUtils.isEmpty(et_mobile_var_code.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        et_mobile_var_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The SMS code must be exactly 6 characters and the number longer than 5. For
                // example, code "123456" with an 8-digit number enables the button.
                btn_bind.isEnabled = s?.length!! == 6 &&
                        cet_mobile.text!!.length > 5
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    //提交绑定
    private fun toBind() {
        // Arguments are passed in this order: mode, number, country code, area code text, SMS
        // code, email code.
        presenter.sendBindData(isBindMobile, cet_mobile.text.toString(), countryCode, tv_area_code.text.toString(), et_mobile_var_code.text.toString(), et_var_email_code.text.toString())
    }

    override fun sendMobileVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getString(R.string.send_verification_code_success))
        // The countdown starts only after the presenter reports a successful send, not when the
        // button is clicked.
        cdtuPhone?.autoHandleRequestStartTimer()
    }

    override fun sendEmailVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getString(R.string.send_verification_code_success))
        cdtuEmail?.autoHandleRequestStartTimer()

    }

    override fun notifyAdapterDataChang(data: ArrayList<PhoneNumAreaBean>?) {
        // Only the first entry is used, as the default area and country code.
        if (!data.isNullOrEmpty() && data.size != 0) {
            tv_area_code.text = data[0].areaCode
            countryCode = data[0].code
        }
    }

    override fun success() {
        ToastUtil.showMToastNew(this, getString(R.string.bind_success))
        // A caller that passed a "from" extra is sent on to transaction password setup with
        // from=deal_pwd. Any other caller receives BIND_RESULT_CODE.
        if (intent.hasExtra("from")) {
            val intent = Intent(mContext, FirstSetTransactionPwdActivity::class.java)
            intent.putExtra("from", "deal_pwd")
            startActivity(intent)
            finish()
        } else {
            setResult(SafeSetActivity.BIND_RESULT_CODE)
            finish()
        }
    }

    override fun failure(msg: String) {
        ToastUtil.showMToastNew(this, msg)
    }

    override fun bindFailure() {
        // Clearing the SMS code fires its watcher, and a length of 0 disables the bind button.
        et_mobile_var_code.setText("")
    }

    override fun sendCodeFailure() {
        // Clearing the number fires its watcher, and a length of 0 is not greater than 5, so the
        // bind button is disabled.
        cet_mobile.setText("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area picker's result code is handled here, whatever the request code was.
        if (resultCode == ForgetPwdActivity.RESULT_CODE_COME_FORM_PHONE_NUM_AREA) {
            tv_area_code.text = data?.getStringExtra("areaCode")
            countryCode = data?.getStringExtra("countryCode").toString()
        }
    }

    override fun onDestroy() {
        // Both timers are released before super.onDestroy.
        cdtuPhone?.autoHandleWhenActivityDestroy()
        cdtuEmail?.autoHandleWhenActivityDestroy()
        super.onDestroy()
    }
}
