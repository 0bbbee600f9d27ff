/*
 * Collects the old password and two copies of a new one, checks them locally in a fixed order, and
 * only then shows a loading dialog and hands them to the presenter. The presenter answers through
 * failure or success. Both close the dialog, and success also closes the screen.
 */
package com.valsalio.didi.main.me.changeLoginPwd

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.valsalio.didi.R
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

/**
 * 修改登录密码: 旧密码、新密码和确认密码
 * 新密码须为8-32位字母和数字, 同时含大写字母、小写字母和数字 (StringUtil.isLegalPwd)
 */
class ChangeLoginPwdActivity : BaseMVPActivity<ChangeLoginPwdContract.View, ChangeLoginPwdPresenter>(),
    ChangeLoginPwdContract.View {

    private lateinit var etOldPwd: EditText
    private lateinit var etNewPwd: EditText
    private lateinit var etNewPwd2: EditText

    override fun getLayoutResId(): Int = R.layout.activity_change_login_pwd

    override fun createPresenter(): ChangeLoginPwdPresenter = ChangeLoginPwdPresenter()

    override fun initView() {
        initToolbar(
            false,
            R.string.change_login_pwd,
            backIconRes()
        )
        toolbar?.setNavigationOnClickListener { finish() }
        etOldPwd = findViewById(R.id.et_old_pwd)
        etNewPwd = findViewById(R.id.et_new_pwd)
        etNewPwd2 = findViewById(R.id.et_new_pwd2)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { submit() }
    }

    private fun submit() {
        val oldPwd = etOldPwd.text.toString()
        val newPwd = etNewPwd.text.toString()
        val newPwd2 = etNewPwd2.text.toString()
        // The first failing rule wins, so only one message is shown. Checks run in this order:
        // empty old password, new-password format, mismatch of the two copies, then new equal to
        // old. 0 means every check passed, since a string resource id is never 0.
        val error = when {
            TextUtils.isEmpty(oldPwd) -> R.string.please_input_old_pwd
            !StringUtil.isLegalPwd(newPwd) -> R.string.login_pwd_bits_6_16
            newPwd != newPwd2 -> R.string.two_pwd_no_same
            newPwd == oldPwd -> R.string.new_pwd_same_as_old
            else -> 0
        }
        if (error != 0) {
            ToastUtil.showToast(getString(error))
            return
        }
        showLoadingDialog()
        // The new password comes first, then the old one; the two trailing arguments are passed
        // empty from this screen.
        presenter.sendData(newPwd, oldPwd, "", "")
    }

    override fun failure(message: String?) {
        dismissLoadingDialog()
        // A null or empty message closes the dialog without showing a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message)
        }
    }

    override fun success() {
        dismissLoadingDialog()
        ToastUtil.showToast(getString(R.string.change_pwd_success))
        finish()
    }

    /**
     * Nothing on this screen asks for a verification code, so this callback does nothing.
     */
    override fun sendVerCodeSuccess() {
    }
}
