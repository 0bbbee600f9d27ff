package com.valsalio.didi.main.register

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Last step of completing registration: the trade password. Skip and a successful submit both go
 * to MainActivity and clear the stack.
 */
class CompleteDealPwdActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutResId(): Int {
        return R.layout.activity_complete_information_4
    }

    private var isPwdVisible = false
    private var isPwdVisibleAgain = false
    private lateinit var etPwd: EditText
    private lateinit var etAgainPwd: EditText

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view1)).init()
        etPwd = findViewById(R.id.et_pwd)
        etAgainPwd = findViewById(R.id.et_again_pwd)
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_or_hide_pwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_or_hide_pwd_again).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        SpUtil.setRegisterTab(5)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vonechain.zhiyun.R.id.tv_jump -> toMain()
            com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd -> {
                isPwdVisible = !isPwdVisible
                showPwd(etPwd, v as ImageView, isPwdVisible)
            }
            com.vonechain.zhiyun.R.id.iv_show_or_hide_pwd_again -> {
                isPwdVisibleAgain = !isPwdVisibleAgain
                showPwd(etAgainPwd, v as ImageView, isPwdVisibleAgain)
            }
            com.vonechain.zhiyun.R.id.btn_submit -> toSubmit()
        }
    }

    private fun showPwd(et: EditText, iv: ImageView, visible: Boolean) {
        if (visible) {
            et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iv.setImageResource(R.drawable.ic_show_content)
        } else {
            et.transformationMethod = PasswordTransformationMethod.getInstance()
            iv.setImageResource(R.drawable.ic_hide_content)
        }
    }

    private fun toSubmit() {
        val newPwd = etPwd.text.toString().trim()
        if (newPwd.length != 6) {
            ToastUtil.showToast(getResourcesString(R.string.tips_pwd_bits_6))
            return
        }
        if (newPwd != etAgainPwd.text.toString().trim()) {
            ToastUtil.showToast(getResourcesString(R.string.two_pwd_no_same))
            return
        }
        showLoadingDialog()
        RetrofitClient.get().retrofit.create(ApiService::class.java).sendReqSetFundpwdFirst(Md5Util.md5Decode(newPwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    override fun onNext(response: BaseResponse<Any>) {
                        super.onNext(response)
                        dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(data: Any?) {
                        val userBean = SpUtil.readUserBean()
                        if (userBean != null) {
                            userBean.existFundPassWord = true
                            SpUtil.writeUserBean(userBean)
                        }
                        MyToast.showToast(R.string.set_success)
                        toMain()
                    }
                })
    }

    private fun toMain() {
        SpUtil.setRegisterTab(0)
        val intent = Intent(mContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        ActivityUtil.getInstance().finishAllActivity()
    }

    private var firstClick: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same double-back rule as the other steps: a second press within 2000 ms finishes.
            if (System.currentTimeMillis() - firstClick > 2000) {
                firstClick = System.currentTimeMillis()
                ToastUtil.showToast(getResourcesString(R.string.exit))
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
