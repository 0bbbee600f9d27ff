/*
 * Lets the user set or change a six-character transaction password, typed twice in two fields that
 * each have a show/hide toggle. The stored user bean's existFundPassWord flag picks the title and
 * hints in initView. In toSubmit the same flag picks the request: sendReqSetFundpwd with a params
 * map when a password exists, sendReqSetFundpwdFirst otherwise. Text watchers keep the submit
 * button enabled only while both fields hold text. After a successful request the flag is saved as
 * true, and the screen either returns a result or restarts MainActivity.
 */
package com.valsalio.didi.main.me.transactionPwd

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.me.safeSet.SafeSetActivity
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class FirstSetTransactionPwdActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_first_set_transaction_pwd
    }

    /**
     * Both flags start false, so the first click on either icon reveals its field; each click
     * listener flips only its own flag.
     */
    private var isPwdVisible = false //交易密码
    private var isPwdVisibleAgain = false //确认交易密码
    private lateinit var etPwd: EditText
    private lateinit var ivShowOrHidePwd: ImageView
    private lateinit var etAgainPwd: EditText
    private lateinit var ivShowOrHidePwdAgain: ImageView
    private lateinit var btnSure: Button

    override fun initView() {
        val userBean = SpUtil.readUserBean()
        // The user bean and its existFundPassWord flag are force-unwrapped, so a missing stored
        // user or unset flag throws here; true selects the change-password strings.
        val title = getString(if (userBean!!.existFundPassWord!!)  R.string.change_transaction_pwd else R.string.set_transaction_pwd)
        initToolbar(false, title, backIconRes())
        etPwd = findViewById(R.id.et_pwd)
        ivShowOrHidePwd = findViewById(R.id.iv_show_or_hide_pwd)
        etAgainPwd = findViewById(R.id.et_again_pwd)
        ivShowOrHidePwdAgain = findViewById(R.id.iv_show_or_hide_pwd_again)
        btnSure = findViewById(R.id.btn_sure)
        etPwd.hint = getString (if (userBean.existFundPassWord!!) R.string.please_enter_new_foundpass else R.string.input_transaction_pwd)
        etAgainPwd.hint = getString (if (userBean.existFundPassWord!!) R.string.please_confirm_new_foundpass else R.string.input_transaction_pwd_again)
        initEvent()
    }

    private fun initEvent() {
        // The branch reads the state from before the click. If the field is visible it switches
        // back to PasswordTransformationMethod and the hide icon, otherwise to
        // HideReturnsTransformationMethod and the show icon. The flag is toggled only after that.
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
        // Both watchers apply one rule from opposite sides: the edited field, untrimmed, and the
        // other field, trimmed, must both be non-empty. For example, a single space here with
        // "123456" in the confirm field enables the button, and toSubmit then trims and rejects
        // it.
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                btnSure.isEnabled = !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(etAgainPwd.text.toString().trim())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })
        etAgainPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                btnSure.isEnabled = !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(etPwd.text.toString().trim())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })
        btnSure.setOnClickListener { toSubmit() }
    }

    /**
     * Hides the keyboard for both fields, validates locally, and only then shows the loading
     * dialog and sends one of two requests.
     */
    private fun toSubmit() {
        MyAppUtil.hideSoftInput(mContext, findViewById(R.id.et_pwd))
        MyAppUtil.hideSoftInput(mContext, findViewById(R.id.et_again_pwd))
        val newPwd = etPwd.text.toString().trim()
        // The length is checked after trimming, so " 12345 " becomes "12345" with 5 characters and
        // is rejected with a toast before any request.
        if (newPwd.length != 6) {
            ToastUtil.showToast(getResourcesString(R.string.tips_pwd_bits_6))
            return
        }
        val confirmPwd = etAgainPwd.text.toString().trim()
        if (newPwd != confirmPwd) {
            MyToast.showToast(R.string.two_pwd_no_same)
            ToastUtil.showToast(getResourcesString(R.string.two_pwd_no_same))
            return
        }
        // The dialog is shown only after both checks pass, so the early returns never leave it
        // open; each observer closes it in onNext.
        showLoadingDialog()
        val userBean = SpUtil.readUserBean()
        // The flag is reread from storage at submit time, so the request choice follows the value
        // stored now rather than the one seen in initView.
        if (userBean!!.existFundPassWord!!) {
            val params = HashMap<String, Any>()
            // The change request puts the Md5Util.md5Decode result under the key "password" in a
            // map, while the first-time request passes it directly as an argument.
            params["password"] = Md5Util.md5Decode(newPwd)
            // Subscribing on io and observing on the main thread lets the callbacks below update
            // views and finish the activity.
            RetrofitClient.get().retrofit.create(ApiService::class.java).sendReqSetFundpwd(
                    params
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : BaseObserver<Any>() {
                        override fun onNext(response: BaseResponse<Any>) {
                            super.onNext(response)
                            // Dismissal follows super.onNext, so whatever BaseObserver does with
                            // the response runs while the dialog is still shown.
                            dismissLoadingDialog()
                        }

                        // The bean is reread and saved with existFundPassWord true, so the next
                        // opening of this screen takes the change path.
                        // SafeSetActivity.CHANGE_TRANSACTION_PWD is returned to the caller.
                        override fun onSuccess(data: Any?) {
                            val userBean = SpUtil.readUserBean()
                            userBean.existFundPassWord = true
                            SpUtil.writeUserBean(userBean)
                            setResult(SafeSetActivity.CHANGE_TRANSACTION_PWD)
                            MyToast.showToast(R.string.set_success)
                            finish()
                        }
                    })
        } else {
            RetrofitClient.get().retrofit.create(ApiService::class.java).sendReqSetFundpwdFirst(Md5Util.md5Decode(newPwd))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : BaseObserver<Any>() {
                        override fun onNext(response: BaseResponse<Any>) {
                            super.onNext(response)
                            dismissLoadingDialog()
                        }

                        // The flag is persisted the same way. If the launching intent has a "from"
                        // extra, the register tab is set to 0, MainActivity opens with
                        // jumpFragment 2, and all activities tracked by ActivityUtil finish.
                        // Otherwise the result code is returned and only this screen finishes. The
                        // toast shows in both cases.
                        override fun onSuccess(data: Any?) {
                            userBean.existFundPassWord = true
                            SpUtil.writeUserBean(userBean)
                            if (intent.hasExtra("from")) {
                                SpUtil.setRegisterTab(0)
                                val intent = Intent(mContext, MainActivity::class.java)
                                // NEW_TASK combined with CLEAR_TASK clears the existing task, so
                                // MainActivity starts as its only activity.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                intent.putExtra("jumpFragment", 2)
                                startActivity(intent)
                                ActivityUtil.getInstance().finishAllActivity()
                            } else {
                                setResult(SafeSetActivity.CHANGE_TRANSACTION_PWD)
                                finish()
                            }
                            MyToast.showToast(R.string.set_success)
                        }
                    })
        }
    }
}
