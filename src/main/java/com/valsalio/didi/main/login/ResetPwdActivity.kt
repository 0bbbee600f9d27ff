/*
 * Screen where a user sets a new password, typed twice, and is then sent back to the login screen.
 * onCreate inflates the layout through data binding, attaches a LoginPresenter and calls initView
 * and initData, which wire the eye toggles and the submit button. toSubmit checks the input
 * locally, then postPwd sends it with RxJava on an IO thread and handles the result on the main
 * thread. Success clears the stored session values and opens LoginActivity. The LoginContract.View
 * callbacks below are separate from that path.
 */
package com.valsalio.didi.main.login

import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.databinding.ActivityResetPwdLayoutBinding
import com.valsalio.didi.db.MyDataBase
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.KeyboardUtil
import com.valsalio.didi.utils.Md5Util
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ResetPwdActivity : BaseMVPActivity<LoginContract.View, LoginPresenter>(), LoginContract.View {
    private var mBinding: ActivityResetPwdLayoutBinding? = null

    override fun openDataBinding(): Boolean {
        return true
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding stays null until this line, and every view in initData is reached through it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_reset_pwd_layout)
        presenter = createPresenter()
        presenter.attachView(this)
        initView()
        initData()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_reset_pwd_layout
    }

    override fun initView() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        toolbar = toolBar
        setSupportActionBar(toolbar)
        val title = resources.getString(R.string.set_pwd2)
        initToolbar(false, title, backIconRes())
        // Clears the navigation icon that initToolbar just set, so no back arrow is shown.
        toolbar?.navigationIcon = null
        initStatusBar()
        ImmersionBar.with(this).keyboardEnable(false).init()
    }

    /**
     * Each flag records whether its field is shown in plain text; both start false and flip on
     * each tap.
     */
    private var isPwdVisible: Boolean = false
    private var isPwdVisible2: Boolean = false
    override fun initData() {
        mBinding?.post?.setOnClickListener{
            toSubmit()
        }
        mBinding?.ivShowOrHidePwd?.setOnClickListener {
            // A visible field is masked again with the closed-eye icon; a masked one is revealed
            // with the open-eye icon.
            if (isPwdVisible) {
                //密码可见
                mBinding?.etPwd?.transformationMethod = PasswordTransformationMethod.getInstance()
                mBinding?.ivShowOrHidePwd?.setImageResource(R.drawable.ic_login_eye_close)
            } else {
                //密码不可见
                mBinding?.etPwd?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mBinding?.ivShowOrHidePwd?.setImageResource(R.drawable.ic_login_eye_open)
            }
            isPwdVisible = !isPwdVisible
        }

        mBinding?.ivShowOrHidePwd2?.setOnClickListener {
            if (isPwdVisible2) {
                //密码可见
                mBinding?.etPwd2?.transformationMethod = PasswordTransformationMethod.getInstance()
                mBinding?.ivShowOrHidePwd2?.setImageResource(R.drawable.ic_login_eye_close)
            } else {
                //密码不可见
                mBinding?.etPwd2?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mBinding?.ivShowOrHidePwd2?.setImageResource(R.drawable.ic_login_eye_open)
            }
            isPwdVisible2 = !isPwdVisible2
        }
    }

    private fun toSubmit() {
        KeyboardUtil.closeKeyboard(this)
        // Checks run in order and the first failure shows a toast and returns; for example,
        // "abc12" has 5 characters and stops here, before the pattern or match checks.
        if (mBinding?.etPwd?.text.toString().length < 6 || mBinding?.etPwd?.text.toString().length > 32) {
            ToastUtil.showMToastNew(this, getString(R.string.login_pwd_bits_6_16))
            return
        }
        if (!StringUtil.isLegalPwd(mBinding?.etPwd?.text.toString())) {
            ToastUtil.showMToastNew(this, getString(R.string.login_pwd_bits_6_16))
            return
        }
        // Compared without trimming, so a trailing space in only one field counts as a mismatch.
        if (mBinding?.etPwd?.text.toString() != mBinding?.etPwd2?.text.toString()) {
            ToastUtil.showMToastNew(this, getString(R.string.two_pwd_no_same))
            return
        }
        // Every callback of the request below dismisses this dialog again.
        showLoadingDialog()
        postPwd(mBinding?.etPwd?.text.toString())
    }

    private fun postPwd(pwd: String) {
        val params = HashMap<String, Any>()
        // Sends both the value returned by Md5Util.md5Decode and the plain password; the !! throws
        // if that helper returns null.
        params["password"] = (Md5Util.md5Decode(pwd)!!)
        params["pwd"] = pwd
        RetrofitClient.get()
                .retrofit
                .create(UserApiService::class.java)
                .reSetPwd2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<Any>() {
                    // Sets the reset flag to "1", clears the invite code, user id and token, and
                    // resets the notification, swap, tab and version values, so the user must log
                    // in again with the new password.
                    override fun onSuccess(data: Any?) {
                        SpUtil.setIsNeedReSetPwd("1")
                        dismissLoadingDialog()
                        ToastUtil.showToast("密码已更新，请重新登录")
                        SpUtil.setInviteCode("")
                        SpUtil.setUserId("")
                        SpUtil.setAccessToken("")
                        SpUtil.setNotification(true)
                        SpUtil.setICCSWAP(false)
                        SpUtil.setRegisterTab(0)
                        SpUtil.setPriVersion("1")
                        startActivity(LoginActivity::class.java)
                        finish()
                    }

                    override fun onNext(t: BaseResponse<Any>) {
                        super.onNext(t)
                        dismissLoadingDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                })
    }

    override fun toResetPwd() {

    }

    override fun toTreasure(userName: String?) {

    }

    /**
     * Stores the user id and opens the database only when the stored id is not empty, then waits
     * 500 ms before closing the dialog and opening MainActivity.
     */
    override fun success(userBean: UserBean) {
        SpUtil.setUserId(userBean.userId)
        if (!com.nanchen.compresshelper.StringUtil.isEmpty(SpUtil.getUserId())) {
            MyDataBase.open(MainApp.getContext()).getDb(true)
        }
        Handler().postDelayed({
            dismissLoadingDialog()
            startActivity(MainActivity::class.java)
            finish()
        }, 500)
    }

    override fun failure(msg: String?) {
        // Uses dismissLoading rather than dismissLoadingDialog, and shows a toast only when the
        // message is neither null nor empty.
        dismissLoading()
        if (!msg.isNullOrEmpty()) ToastUtil.showMToastNew(this, msg)
    }
}
