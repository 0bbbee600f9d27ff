/*
 * Lets the user bind an email address, or replace an existing one, using verification codes.
 * initView reads the stored user once to set the title, the email hint and whether the mobile-code
 * row shows. It then creates one countdown helper per code button and wires the listeners through
 * initEvent. Clicks call the presenter, and the presenter answers through the contract callbacks
 * here, which show a toast and then start a countdown, close the screen or stop. Both countdown
 * helpers are attached in initView and detached in onDestroy.
 */
package com.valsalio.didi.main.me.bindEmail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ClearEditText

class BindEmailActivity : BaseMVPActivity<BindEmailContract.View, BindEmailPresenter>(),BindEmailContract.View{


    private lateinit var etMobileVarCode:EditText
    private lateinit var btnGetMobileVerificationCode:Button
    private lateinit var cetEmail:ClearEditText
    private lateinit var etEmailVarCode:EditText
    private lateinit var btnGetEmailVerificationCode:Button
    private lateinit var btnBind:Button

    /**
     * One countdown helper per code button, so the mobile and email buttons count down on their
     * own.
     */
    private var cdtuPhone:CountDownTimerUtil?=null
    private var cdtuEmail:CountDownTimerUtil?=null

    override fun createPresenter(): BindEmailPresenter {
        return BindEmailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_bind_email
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun initView() {

        val userBean=SpUtil.readUserBean()
        initToolbar(false,if(userBean?.email.isNullOrEmpty()) getString(R.string.bind_email) else getString(R.string.change_email1),
            backIconRes())

        etMobileVarCode=findViewById(com.vonechain.zhiyun.R.id.et_mobile_var_code)
        btnGetMobileVerificationCode=findViewById(com.vonechain.zhiyun.R.id.btn_get_mobile_verification_code)
        cetEmail=findViewById(R.id.cet_email)
        etEmailVarCode=findViewById(R.id.et_email_var_code)
        btnGetEmailVerificationCode=findViewById(com.vonechain.zhiyun.R.id.btn_get_email_verification_code)
        btnBind=findViewById(com.vonechain.zhiyun.R.id.btn_bind)

        cetEmail.hint=if(userBean?.email.isNullOrEmpty())getString(R.string.please_email) else getString(R.string.please_enter_new_email)
        // A change also asks for the code sent to the user's own mobile.
        (etMobileVarCode.parent as View).visibility=if(userBean?.email.isNullOrEmpty()) View.GONE else View.VISIBLE

        etEmailVarCode.hint=getString(R.string.please_email_ver_code)


        // Of the two helpers, only the mobile one gets the blue drawable resources; the email
        // helper gets zeros for both.
        cdtuPhone= CountDownTimerUtil(120,getString(R.string.surplus),getString(R.string.click_get),R.drawable.btn_blue_radius_5,R.drawable.btn_blue_radius_5)
        cdtuPhone?.autoHandleWhenActivityCreate(btnGetMobileVerificationCode)

        cdtuEmail= CountDownTimerUtil(120,getString(R.string.surplus),getString(R.string.click_get),0,0)
        cdtuEmail?.autoHandleWhenActivityCreate(btnGetEmailVerificationCode)

        initEvent()

    }

    private fun initEvent(){

        // No local check is made here, because the mobile number comes from the presenter and not
        // from a field on this screen.
        btnGetMobileVerificationCode.setOnClickListener {
            presenter.getMobileVerCode()

        }

        btnGetEmailVerificationCode.setOnClickListener {
            // The trimmed text shadows the field of the same name inside this listener. For
            // example, "a@b" passes both checks, since only emptiness and the presence of "@" are
            // tested.
            val cetEmail=cetEmail.text.toString().trim()

            if(TextUtils.isEmpty(cetEmail)){
                ToastUtil.showMToastNew(this,getString(R.string.tip_please_email))
                return@setOnClickListener
            }

            if(!cetEmail.contains("@")){
                ToastUtil.showMToastNew(this,getString(R.string.tip_please_email_format))
                return@setOnClickListener
            }

            presenter.getEmailVerCode(cetEmail)


        }

        btnBind.setOnClickListener {
            toBind()
        }

        // Each watcher recomputes btnBind.isEnabled from its own set of fields, so the button's
        // state follows whichever field was edited last.
        etMobileVarCode.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The mobile code must be exactly 6 characters, and both email fields must be
                // non-empty; these checks use the untrimmed text.
                btnBind.isEnabled=s.length == 6 && !TextUtils.isEmpty(cetEmail.text.toString()) && !TextUtils.isEmpty(etEmailVarCode.text.toString())

            }

        })


        cetEmail.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // This watcher tests only the email and the email code, not their lengths and not
                // the mobile code.
                btnBind.isEnabled=s.isNotEmpty() && !TextUtils.isEmpty(etEmailVarCode.text.toString())


            }

        })

        etEmailVarCode.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The email code must be exactly 6 characters, and the email must be non-empty.
                btnBind.isEnabled=s.length == 6 && !TextUtils.isEmpty(cetEmail.text)

            }

        })

    }



    /**
     * The button's enabled state is the only gate before sending, because no format checks are
     * repeated here.
     */
    private fun toBind(){

        // The stored user is re-read at click time. A null or empty email sends a bind; otherwise
        // a change is sent with the mobile code as the third argument.
        if(SpUtil.readUserBean()?.email.isNullOrEmpty()){
            presenter.sendBindEmail(cetEmail.text.toString().trim(),etEmailVarCode.text.toString().trim())
        }else{
            presenter.sendChangeEmail(cetEmail.text.toString().trim(),etEmailVarCode.text.toString().trim(), etMobileVarCode.text.toString().trim())

        }


    }

    /**
     * The countdown starts only after the presenter reports that the send succeeded, so a failed
     * request leaves the button ready to press again.
     */
    override fun sendMobileVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getString(R.string.send_verification_code_success))
        cdtuPhone?.autoHandleRequestStartTimer()
    }

    override fun sendEmailVerCodeSuccess() {
        ToastUtil.showMToastNew(this, getString(R.string.send_verification_code_success))
        cdtuEmail?.autoHandleRequestStartTimer()
    }

    override fun success() {
        ToastUtil.showMToastNew(this, getString(R.string.bind_success))
        // The result code is SafeSetActivity.BIND_RESULT_CODE for both binding and changing, with
        // no data intent attached.
        setResult(SafeSetActivity.BIND_RESULT_CODE)
        finish()
    }

    /**
     * A failure only shows the message, so the entered text and any running countdowns stay as
     * they are.
     */
    override fun failure(msg: String) {
        ToastUtil.showMToastNew(this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both helpers are detached after super.onDestroy, each through a null-safe call.
        cdtuPhone?.autoHandleWhenActivityDestroy()
        cdtuEmail?.autoHandleWhenActivityDestroy()
    }
}
