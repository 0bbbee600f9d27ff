/*
 * Runs an optional email-binding step with three controls: skip, submit and a bind row. The bind
 * row opens a full-screen bottom dialog where the user enters an email and a code. The dialog's
 * get-code button checks the email locally and calls getEmailVerCode, and only a true reply from
 * the server starts the countdown held in cdtuEmail. The confirm button calls sendBindEmail, which
 * on success closes the dialog, opens CompleteGoogleActivity, refreshes the stored user through
 * getUserInfo and finishes. The dialog and timer are kept as fields so onDestroy can release them,
 * and back needs two presses within 2000 ms to finish.
 */
package com.valsalio.didi.main.register

import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompleteEmailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Replaced on every bindEmailDialog call and null until the first dialog opens, so each use
     * before assignment goes through a safe call.
     */
    private var cdtuEmail: CountDownTimerUtil? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_complete_information_1
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view)).init()
        setShowFloat(false)
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bind_email).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // Stores 3 through SpUtil.setRegisterTab whenever data is initialised;
        // CompleteGoogleActivity stores 4 the same way.
        SpUtil.setRegisterTab(3)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Skip and submit both open CompleteGoogleActivity and finish this screen, so going
            // back from there does not return here.
            com.vonechain.zhiyun.R.id.tv_jump,
            com.vonechain.zhiyun.R.id.btn_submit -> {
                startActivity(Intent(mContext, CompleteGoogleActivity::class.java))
                finish()
            }
            com.vonechain.zhiyun.R.id.ll_bind_email -> {
                bindEmailDialog()
            }
        }
    }

    /**
     * Holds the most recently built bind dialog; onDestroy, the close icon and a successful bind
     * dismiss whichever dialog it points to.
     */
    private var dialog: Dialog? = null
    /**
     * Builds a new dialog and a new countdown on each call, wires both input watchers and both
     * buttons, then sizes and shows the window.
     */
    private fun bindEmailDialog() {
        dialog = Dialog(this, R.style.DialogTheme)
        val view = layoutInflater.inflate(R.layout.quick_bottom_set_bind_email, null)
        val cetEmail: EditText = view.findViewById(R.id.cet_email)
        val etEmailVarCode: EditText = view.findViewById(R.id.et_email_var_code)
        val btnGetEmailVerificationCode: Button = view.findViewById(com.vonechain.zhiyun.R.id.btn_get_email_verification_code)
        val btnSure: View = view.findViewById(com.vonechain.zhiyun.R.id.btn_submit)
        val ivClose: View = view.findViewById(com.vonechain.zhiyun.R.id.iv_close)
        ImmersionBar.with(
            this,
            dialog!!
        ).statusBarView(view.findViewById(com.vonechain.zhiyun.R.id.status_bar_view)).statusBarDarkFont(SpUtil.getTheme()).init()
        //倒计时
        cdtuEmail?.autoHandleWhenActivityDestroy()
        // The timer from an earlier dialog is handed to autoHandleWhenActivityDestroy just above
        // before this new one replaces it in the field.
        cdtuEmail = CountDownTimerUtil(
            120,
            getString(R.string.surplus), getString(R.string.click_get), R.drawable.btn_blue_radius_5,
            R.drawable.btn_blue_radius_5
        )
        // Attaches the new timer to this dialog's get-code button; the countdown itself only
        // starts from getEmailVerCode after a true reply.
        cdtuEmail!!.autoHandleWhenActivityCreate(btnGetEmailVerificationCode)
        cetEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Enables confirm when the email has at least one character and the code field is
                // not empty.
                btnSure.isEnabled = s?.length!! > 0 && !TextUtils.isEmpty(etEmailVarCode.text.toString())
            }

        })
        etEmailVarCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Enables confirm only when the code is exactly 6 characters and the email field
                // is not empty; for example, a 5-character code leaves it disabled.
                btnSure.isEnabled = s?.length!! == 6 && !TextUtils.isEmpty(cetEmail.text)
            }
        })
        // Checks run on the trimmed text. An empty email, or one without '@', shows a toast and
        // stops before any request. 'a@b' passes and is sent as it is.
        btnGetEmailVerificationCode.setOnClickListener {
            val email = cetEmail.text.toString().trim()
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showMToastNew(
                    this,
                    getString(R.string.tip_please_email)
                )
                return@setOnClickListener
            }
            if (!email.contains("@")) {
                ToastUtil.showMToastNew(
                    this,
                    getString(R.string.tip_please_email_format)
                )
                return@setOnClickListener
            }
            getEmailVerCode(email)
        }

        // Sends the trimmed email and code, so any spaces typed around either value are not sent.
        btnSure.setOnClickListener {
            sendBindEmail(
                cetEmail.text.toString().trim(),
                etEmailVarCode.text.toString().trim()

            )
        }
        ivClose.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.setContentView(view)
        // Makes the window full width and full height, pinned to the bottom with the menu
        // animation; the !! requires the dialog to have a window after setContentView.
        val dialogWindow: Window = dialog?.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.show()
    }


    /**
     * Requests an email code, sending the email together with a fixed template field. Only a
     * Boolean reply is acted on: true shows the success toast and starts the countdown, false
     * shows the error toast, and null or any other payload does nothing.
     */
    private fun getEmailVerCode(email: String) {
        val map = HashMap<String, Any>()
        map["email"] = email
        map["templateCode"] = "user_40"
        RetrofitClient.get().retrofit.create(
            ApiService::class.java
        ).getVerCode("https://www.app.example/api/user/send/email", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    if (data is Boolean) {
                        if (data) {
                            ToastUtil.showToast(
                                getResourcesString(
                                    R.string.send_verification_code_success
                                )
                            )
                            cdtuEmail?.autoHandleRequestStartTimer()
                        } else {
                            ToastUtil.showToast(
                                getResourcesString(
                                    R.string.ver_code_error
                                )
                            )
                        }
                    }
                }
            })
    }


    /**
     * Submits the email and code. On success the dialog closes, CompleteGoogleActivity starts,
     * getUserInfo is fired and this activity finishes.
     */
    private fun sendBindEmail(email: String, emailValidCode: String) {
        val map = HashMap<String, Any>()
        map["email"] = email
        map["emailValidCode"] = emailValidCode
        RetrofitClient.get().retrofit.create(
            ApiService::class.java
        ).sendReqBindEmail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<LoginBean>() {
                override fun onSuccess(data: LoginBean?) {
                    dialog?.dismiss()
                    startActivity(Intent(mContext, CompleteGoogleActivity::class.java))
                    // Started after the next screen is launched; its observer saves the returned
                    // user through SpUtil.writeUserBean when the reply arrives.
                    getUserInfo()
                    finish()
                }

            })
    }

    private fun getUserInfo() {
        RetrofitClient.get().retrofit.create(
            ApiService::class.java
        ).getMyUserInfo(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserBean>() {
                // data may be null and is passed to SpUtil.writeUserBean as it is.
                override fun onSuccess(data: UserBean?) {
                    SpUtil.writeUserBean(data)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the email countdown and dismisses the dialog with the activity.
        cdtuEmail?.autoHandleWhenActivityDestroy()
        dialog?.dismiss()
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var firstClick: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit()
            // Back never reaches super, so the default back handling does not start from this key
            // and onAppExit alone decides.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onAppExit() {
        // Example: a first press at 10000 ms stores 10000 and shows the toast. A press at 11500 is
        // 1500 apart, within 2000, so the activity finishes. A press at 12500 would instead toast
        // again and restart the window.
        if (System.currentTimeMillis() - firstClick > 2000) {
            firstClick = System.currentTimeMillis()
            ToastUtil.showToast(
                getResourcesString(
                    R.string.exit
                )
            )
        } else {
            finish()
        }
    }
}
