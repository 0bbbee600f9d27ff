/*
 * Collects a new password twice after an account has been verified and sends a password-reset
 * request. The account and the verification code come from the launching intent's extras. Two text
 * watchers keep the confirm button enabled only while both fields have text. The click handler
 * toggles each field's masking and validates the pair, then posts the request through
 * RetrofitClient. On success it returns a result code to the caller and closes.
 */
package com.valsalio.didi.main.forgetPwd

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class InputNewPwdActivity : BaseActivity(), View.OnClickListener {

    /**
     * Whether the first field shows plain text; starts false, so the first tap on its eye icon
     * reveals it.
     */
    private var isPwdVisible = false
    private var isPwdVisible1 = false

    private lateinit var etNewPwd: EditText
    private lateinit var etNewPwd1: EditText

    override fun getLayoutResId(): Int {
        return R.layout.activity_input_new_pwd
    }

    override fun initView() {
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        val tvTitleTool: TextView? = findViewById(R.id.tv_title)
        tvTitleTool?.text = getString(R.string.input_new_pwd)
        tvTitleTool?.visibility = View.VISIBLE
        // The themed back icon is read from the ic_back_white attribute, falling back to
        // R.drawable.ic_back when the theme lacks it; the TypedArray must be recycled after
        // reading.
        val backIconAttrs = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        toolbar?.setNavigationIcon(
            backIconAttrs.getResourceId(0, R.drawable.ic_back)
        )
        backIconAttrs.recycle()

        etNewPwd = findViewById(com.vonechain.zhiyun.R.id.et_new_pwd)
        etNewPwd1 = findViewById(com.vonechain.zhiyun.R.id.et_new_pwd1)

        val ivShowOrHidePwd: ImageView? = findViewById(R.id.iv_show_or_hide_pwd)
        ivShowOrHidePwd?.setOnClickListener(this)

        val ivShowOrHidePwd1: ImageView? = findViewById(R.id.iv_show_or_hide_pwd1)

        ivShowOrHidePwd1?.setOnClickListener(this)

        val btnSure: Button = findViewById(R.id.btn_sure)
        btnSure.setOnClickListener(this)

        // Both watchers apply the same rule, testing their own Editable plus the other field's
        // text, so an edit in either field re-evaluates the button; for example "abc" with an
        // empty second field leaves it disabled.
        etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btn_sure).isEnabled =
                    s!!.isNotEmpty() && etNewPwd1.text.toString().isNotEmpty()
            }
        })
        etNewPwd1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btn_sure).isEnabled =
                    s!!.isNotEmpty() && etNewPwd.text.toString().isNotEmpty()
            }
        })
    }

    /**
     * Handles both eye icons and the confirm button, which are all registered with this activity
     * in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd -> {
                // When visible, the text is masked again with PasswordTransformationMethod;
                // otherwise HideReturnsTransformationMethod shows it. The flag is flipped only
                // after the icon is updated, so it always matches what is displayed.
                if (isPwdVisible) {
                    etNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd).setImageResource(R.drawable.ic_hide_content)
                } else {
                    etNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd).setImageResource(R.drawable.ic_show_content)
                }
                isPwdVisible = !isPwdVisible
            }
            com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd1 -> {
                if (isPwdVisible1) {
                    etNewPwd1.transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd1).setImageResource(R.drawable.ic_hide_content)
                } else {
                    etNewPwd1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd1).setImageResource(R.drawable.ic_show_content)
                }
                isPwdVisible1 = !isPwdVisible1
            }
            com.vonechain.zhiyun.R.id.btn_sure -> {
                // The keyboard is dismissed first so the toasts below are not hidden behind it.
                MyAppUtil.hideSoftInput(mContext, findViewById<EditText>(R.id.et_new_pwd))
                MyAppUtil.hideSoftInput(mContext, findViewById<EditText>(R.id.et_new_pwd1))
                // Trimming means leading or trailing spaces count toward neither the length check
                // nor the comparison.
                val newPwd = etNewPwd.text.toString().trim()
                val newPwd1 = etNewPwd1.text.toString().trim()
                // An enabled button only means both fields are non-empty; here each trimmed value
                // also needs at least 6 characters, so "12345" is rejected.
                if (newPwd.length < 6 || newPwd1.length < 6) {
                    ToastUtil.showToast(getResourcesString(R.string.tip_pws_bits_6_16))
                    return
                }
                // On a mismatch both fields are cleared, and the watchers then disable the button
                // until both are filled again.
                if (newPwd != newPwd1) {
                    ToastUtil.showToast(getResourcesString(R.string.two_pwd_no_same))
                    etNewPwd.setText("")
                    etNewPwd1.setText("")
                    return
                }
                val map: HashMap<String, Any> = HashMap()
                val content = intent.getStringExtra("phoneOrEmail") ?: ""
                map["userName"] = content //邮箱/手机号
                val validCodeType = if (content.contains("@")) "email" else "mobile"
                map["validCodeType"] = validCodeType
                val code = intent.getStringExtra("code") ?: ""
                map["validCode"] = code  //验证码
                // The server receives the value Md5Util.md5Decode returns for the trimmed
                // password, not the typed text.
                val newPwdMd5: String = Md5Util.md5Decode(newPwd)
                map["password"] = newPwdMd5
                // The request is run on the IO scheduler and observed on the main thread, so
                // onSuccess can show a toast and finish the activity.
                RetrofitClient.get().retrofit.create(ApiService::class.java)
                    .sendReqFindBackPwd(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : BaseObserver<Any>() {
                        override fun onSuccess(data: Any?) {
                            //重置密码成功
                            MyToast.showToast(R.string.accept_enter_group)
                            // This result code tells ForgetPwdActivity that the reset succeeded.
                            setResult(ForgetPwdActivity.RESULT_CODE_COME_FORM_INPUT_NEW_PWD)
                            finish()
                        }

                    })

            }
        }
    }

}
