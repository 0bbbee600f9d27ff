/*
 * Checks a six-digit Google authenticator code with the server, then sends the user on according
 * to the "from" extra read in initView. Typing the sixth digit calls submit, which shows the
 * loading dialog and sends the code. On success it sets googleAuthStatus to 1 in the stored user
 * bean before navigating. With no "from" value the screen returns
 * INPUT_GOOGLE_VER_CODE_RESULT_CODE to its caller. "register" opens the deal-password step and
 * clears the tracked activities. Any other value closes the Google screens and opens first
 * transaction-password setup, passing "from" along.
 */
package com.valsalio.didi.main.me.safeSet

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity
import com.valsalio.didi.main.register.CompleteDealPwdActivity
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_input_google_ver_code.*

class InputGoogleVerCodeActivity : BaseActivity() {

    // Caller tag from the launching intent; empty selects the branch that returns a result and
    // finishes.
    var from = ""
    private lateinit var dialog: QMUITipDialog
    companion object {
        const val INPUT_GOOGLE_VER_CODE_RESULT_CODE = 500
    }
    override fun initView() {
        // Built once here because submit shows it and both callbacks dismiss it; being lateinit,
        // it must exist before submit can run.
        dialog = QMUIDialogUtil.getTipLoading(this, getString(R.string.vering))
        initToolbar(false, R.string.google_authenticator, backIconRes())
        if (intent.hasExtra("from")){
            // getStringExtra can still yield null when the key exists, so null becomes empty,
            // which selects the result-returning branch.
            from = intent.getStringExtra("from") ?: ""
        }
        et_pwd.setOnInputFinishListener {
            btn_finish_ver.isEnabled = true
        }
        et_pwd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit that leaves exactly six characters, so deleting and retyping
                // the last digit sends a new request.
                if (s?.length == 6){
                    submit()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btn_finish_ver.setOnClickListener {
        }
    }

    private fun submit(){
        dialog.show()
        val params = HashMap<String, Any>()
        params["googleValidCode"] = et_pwd.text.toString().trim()
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .sendReqBindGoogle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>(){
                override fun onSuccess(data: Any?) {
                    dialog.dismiss()
                    MyToast.showToast(R.string.ver_success)
                    // The cached profile is updated locally, so screens reading SpUtil see the
                    // binding without a new profile request.
                    val userBean = SpUtil.readUserBean()
                    userBean.googleAuthStatus = 1
                    SpUtil.writeUserBean(userBean)
                    if (TextUtils.isEmpty(from)){
                        setResult(INPUT_GOOGLE_VER_CODE_RESULT_CODE)
                        finish()
                    }else if (from == "register"){
                       startActivity(Intent(mContext, CompleteDealPwdActivity::class.java))
                        // The new screen is started first and the tracked activities are finished
                        // after it.
                        ActivityUtil.getInstance().finishAllActivity()
                   }else{
                        // Closes both earlier Google screens before opening transaction-password
                        // setup, which receives the same from tag.
                        ActivityUtil.getInstance().finishActivity(GoogleBeforeVerActivity::class.java)
                        ActivityUtil.getInstance().finishActivity(GoogleVerActivity::class.java)
                        startActivity(Intent(mContext, FirstSetTransactionPwdActivity::class.java).apply {
                            putExtra("from", from)
                        })
                        finish()
                    }

                }

                override fun onError(e: Throwable) {
                    // Keeps BaseObserver's own error handling, then hides the dialog; editing the
                    // field back to six characters sends the code again.
                    super.onError(e)
                    dialog.dismiss()
                }
            })
    }

    override fun getLayoutResId() = R.layout.activity_input_google_ver_code
}
