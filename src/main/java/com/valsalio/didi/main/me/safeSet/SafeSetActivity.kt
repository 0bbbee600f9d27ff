/*
 * Security-center screen that opens the login-password, identity-verification, private-key,
 * transaction-password and login-phone screens, plus the Google/e-mail/mobile binding dialog.
 * initData reads the cached user bean from SpUtil, and that bean decides which identity step or
 * transaction-password screen a tap opens. When a launched screen answers with one of the three
 * companion result codes, onActivityResult refetches the profile, stores it and replaces userBean,
 * so the next tap sees the change. Back, from the toolbar or the key, goes through closeActivity,
 * which reopens MainActivity when the intent carried formCreateKey 1. EventBus registration is
 * made in initView and released in onDestroy.
 */
package com.valsalio.didi.main.me.safeSet

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.me.changeLoginPwd.ChangeLoginPwdActivity
import com.valsalio.didi.main.me.transactionPwd.FirstSetTransactionPwdActivity
import com.valsalio.didi.main.me.transactionPwd.TransactionPwdActivity
import com.valsalio.didi.model.DailogUserBean
import com.valsalio.didi.model.MessageEvent
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.SafeSettingDialogUtils
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_safe_set.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SafeSetActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * These values also serve as request codes, but onActivityResult matches them against
         * resultCode. A launched screen must therefore return one of them through setResult for
         * the profile to refresh.
         */
        const val AUTH_ID_LEVEL_RESULT_CODE = 101
        const val CHANGE_TRANSACTION_PWD = 102 // 修改交易密码
        const val BIND_RESULT_CODE = 300
    }

    /**
     * Null until initData runs and replaced after each successful getUserInfo. Every read uses
     * safe calls with defaults, so a null bean sends taps to AuthActivity1 and
     * FirstSetTransactionPwdActivity.
     */
    private var userBean: UserBean? = null
    /**
     * True only when the intent carried formCreateKey equal to 1; any other value, or no extra,
     * gives false.
     */
    private var isFormCreateKeyActivity: Boolean = false
    private lateinit var viewSafeLevelMiddle: View // 安全等级中
    override fun initView() {
        EventBusUtil.register(this)
        initToolbar(
            false, R.string.string_safe_center, backIconRes()
        )

        isFormCreateKeyActivity = if (intent.getIntExtra("formCreateKey", 0) == 1) true else false
        viewSafeLevelMiddle = findViewById(R.id.view_safe_level_middle)
        initEvent()
        // The toolbar back arrow goes through closeActivity, the same as the hardware back key.
        toolbar?.setNavigationOnClickListener {
            closeActivity()
        }
    }

    private fun closeActivity() {
        if (isFormCreateKeyActivity) {
            startActivity(MainActivity::class.java)
        }
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // closeActivity runs first, and the event is then still passed on to the default key
        // handling.
        if (keyCode === KeyEvent.KEYCODE_BACK) {//监听返回键事件
            closeActivity()
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun initEvent() {
        ll_change_login_pwd.setOnClickListener {
            //点击 更改登陆密码
            startActivity(ChangeLoginPwdActivity::class.java)
        }
        ll_id_auth.setOnClickListener {
            // the step after the levels already passed; a submitted step answers AUTH_ID_LEVEL_RESULT_CODE
            val step = when (userBean?.authLevel ?: 0) {
                // A missing bean or level counts as 0; for example, level 1 opens AuthActivity2,
                // and 2 or any higher value opens AuthActivity3.
                0 -> AuthActivity1::class.java
                1 -> AuthActivity2::class.java
                else -> AuthActivity3::class.java
            }
            startActivityForResult(step, AUTH_ID_LEVEL_RESULT_CODE)
        }
        ll_private_key.setOnClickListener {
            startActivity(PrivateKeyManageActivity::class.java)
        }
        ll_transaction_pwd.setOnClickListener {
            // Only a cached true flag leads to changing the fund password; false, a null flag or a
            // null bean leads to first-time setup.
            val screen = if (userBean?.existFundPassWord == true) TransactionPwdActivity::class.java else FirstSetTransactionPwdActivity::class.java
            startActivityForResult(screen, CHANGE_TRANSACTION_PWD)
        }
        ll_change_login_phone.setOnClickListener {
            startActivity(ChangeLoginPhoneActivity::class.java)
        }
        ll_google_auth.setOnClickListener {
            // Google, e-mail and mobile: one that is not bound yet opens its binding screen (BIND_RESULT_CODE); the
            // Google code answers the account's key
            val bean = DailogUserBean()
            // Fills the dialog bean from the cached user. A missing Google status is sent as 0,
            // and the other fields may be null.
            bean.type = 3
            bean.googleAuthStatus = userBean?.googleAuthStatus ?: 0
            bean.phone = userBean?.mobile
            bean.areaCode = userBean?.areaCode
            bean.countryCode = userBean?.countryCode
            bean.email = userBean?.email
            SafeSettingDialogUtils.showSafeSettingDialog(this, bean) { name, secretKey ->
                if (!secretKey.isNullOrEmpty()) {
                    // Reached only with a non-empty secret key; the account name and key go to
                    // GoogleAuthInfoActivity as extras.
                    startActivity(Intent(mContext, GoogleAuthInfoActivity::class.java)
                        .putExtra("accountName", name).putExtra("secretKey", secretKey))
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Reads the locally stored profile without any network call, so it may stay stale until
        // getUserInfo refreshes it.
        userBean = SpUtil.readUserBean()
    }

    //获取个人信息
    private fun getUserInfo() {
        // Fetches the profile with argument 1. On success the response is written to SpUtil and
        // becomes userBean; on error userBean keeps its previous value.
        RetrofitClient.get().retrofit.create(ApiService::class.java).getMyUserInfo(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {

                // A null response also replaces userBean with null, and later taps then fall back
                // to their defaults.
                override fun onSuccess(data: UserBean?) {

                    //保存到本地
                    SpUtil.writeUserBean(data)
                    //重新赋值
                    userBean = data

                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any of the three codes triggers a refresh whatever the requestCode was; for example, a
        // binding screen returning 300 refetches the profile.
        if (resultCode == AUTH_ID_LEVEL_RESULT_CODE || resultCode == CHANGE_TRANSACTION_PWD ||
            resultCode == BIND_RESULT_CODE
        ) {
            getUserInfo()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: MessageEvent<*>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed screen stops receiving
        // events.
        EventBusUtil.unregister(this)
    }

    override fun onClick(v: View?) {
        v?.id
    }

    override fun getLayoutResId() = R.layout.activity_safe_set
}
