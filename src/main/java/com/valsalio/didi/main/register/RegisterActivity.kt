/*
 * Drives a phone-number sign-up screen. initView binds the widgets, wires the click and text
 * listeners, attaches two countdown helpers to the same send-code button and fetches an image
 * captcha straight away. getCode sends the stored captcha key with the number and the typed image
 * code to request an SMS code. Tapping register runs the local checks in onClick and then calls
 * updateMobile, which posts the enroll request and shows a confirm dialog on success. The
 * agreement flag idd is shared by the checkbox tap, EventBus messages and the register check.
 */
package com.valsalio.didi.main.register

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.model.CaptchaModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.CountDownTimerUtil
import com.valsalio.didi.utils.MyToast
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.view.WebViewAlertDialog
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.vonechain.zhiyun.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's View and as the one click listener for the back, send-code,
 * password-eye, existing-account, agreement and register views; onClick dispatches them by view
 * id.
 */
class RegisterActivity : BaseMVPActivity<RegisterContract.View, RegisterPresenter>(), RegisterContract.View, View.OnClickListener {


    /**
     * Records which state the eye icon currently shows; it is flipped after each tap, so the next
     * tap reverses the transformation.
     */
    private var isPwdVisible = false
    /**
     * True selects phone mode. The text watchers and the extra checks in onClick branch on it, and
     * only the two tab taps change it.
     */
    private var isUserNameRegister = true
    /**
     * Created in initView, so dismissLoading must not run before initView.
     */
    private lateinit var dialog: QMUITipDialog
    private lateinit var etEmail: EditText
    private lateinit var etVarCode: EditText
    private lateinit var etPwd: EditText
    private lateinit var etInviteCode: EditText
    private lateinit var tvUserNameRegister: TextView
    private lateinit var lineUserNameRegister: View
    private lateinit var tvEmailRegister: TextView
    private lateinit var lineEmailRegister: View
    private lateinit var rlVerCode: RelativeLayout
    private lateinit var lineRlVerCode: View
    private lateinit var btnRegister: Button

    /**
     * Holds the captcha from the last getImageCode response with code "200"; it stays null until
     * then and is kept when a later request fails.
     */
    var carp: CaptchaModel? = null
    /**
     * A 120-second timer, started only by the presenter callback sendVerCodeSuccess.
     */
    private var countDownTimerUtil: CountDownTimerUtil? = null
    /**
     * A 60-second timer, started when getCode gets a "200" response; it drives the same button as
     * the 120-second timer.
     */
    private var mobileCountDownTimer: CountDownTimerUtil? = null


    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    // Whether the privacy agreement checkbox is ticked
    var idd: Boolean = false

    override fun initView() {
        // The isRegistered guard stops a second initView call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }
        setShowFloat(false)
        ImmersionBar.with(this)
            .statusBarView(findViewById(R.id.status_bar_view))
            .init()
        etEmail = findViewById(R.id.et_email)
        etVarCode = findViewById(R.id.et_var_code)
        etPwd = findViewById(R.id.et_pwd_register)
        etInviteCode = findViewById(R.id.et_invite_code)
        tvUserNameRegister = findViewById(R.id.tv_user_name_register)
        lineUserNameRegister = findViewById(R.id.line_user_name_register)
        tvEmailRegister = findViewById(R.id.tv_email_register)
        lineEmailRegister = findViewById(R.id.line_email_register)
        rlVerCode = findViewById(R.id.rl_ver_code)
        lineRlVerCode = findViewById(R.id.line_rl_ver_code)
        btnRegister = findViewById(R.id.btn_register)
        btnRegister.setText(R.string.register)
        // This runs before the watchers below are attached, so clearing the number and password
        // here fires no watcher.
        showOrHideView()


        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_get_verification_code1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_or_hide_pwd_register)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_existing_accounts)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agreement)?.text = resources.getString(R.string.register_agree) + resources.getString(R.string.privacy_user_agreement)
        btnRegister.setOnClickListener(this)
        countDownTimerUtil = CountDownTimerUtil(120, getString(R.string.surplus), getString(R.string.click_get), R.drawable.btn_blue_radius_5, R.drawable.btn_blue_radius_5)
        dialog = QMUIDialogUtil.getTipLoading(this, "")
        // The 60-second timer further down is attached to this same button as well.
        countDownTimerUtil!!.autoHandleWhenActivityCreate(findViewById(R.id.btn_get_verification_code1))
        // A tab tap calls showOrHideView only when the mode really changes, so tapping the active
        // tab again keeps what the user typed.
        tvUserNameRegister.setOnClickListener {
            if (!isUserNameRegister) {
                isUserNameRegister = true
                showOrHideView()
            }
        }
        tvEmailRegister.setOnClickListener {
            if (isUserNameRegister) {
                isUserNameRegister = false
                showOrHideView()
            }
        }


        // The text is parsed as HTML so that the part inside the font tag is coloured. Tapping it
        // opens the policy page with a current-time query value, so each load asks for a distinct
        // URL.
        findViewById<TextView>(R.id.login_ysxy).text = Html.fromHtml("已阅读并同意<font color='#FF5000'>《用户隐私协议》</font>")
        findViewById<TextView>(R.id.login_ysxy).setOnClickListener {
            val intent = Intent(this, MyWebViewActivity::class.java)
            intent.putExtra("url", "https://www.app.example/privacyPolicy.html?s=" + System.currentTimeMillis())
            startActivity(intent)
        }
        // Flips idd and swaps the checkbox image to match; onUpdateMembers can set the same state
        // from outside.
        findViewById<ImageView>(R.id.iv_ysxy).setOnClickListener {
            if (idd) {
                idd = false
                findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
            } else {
                idd = true
                findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_checked)
            }
        }
        mobileCountDownTimer = CountDownTimerUtil(60, getString(R.string.surplus), getString(R.string.click_get), R.color.qmui_config_color_transparent, R.color.qmui_config_color_transparent)
        mobileCountDownTimer!!.autoHandleWhenActivityCreate(findViewById(R.id.btn_get_verification_code1))
        // Each watcher recomputes btnRegister.isEnabled from all the fields, because any field may
        // be the last one edited. In phone mode the number and the password must both be longer
        // than 5 characters: "1380013" with "abc12" stays disabled, and one more password
        // character enables the button.
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (isUserNameRegister) {
                    btnRegister.isEnabled = s!!.length > 5 && (!TextUtils.isEmpty(etPwd.text) && etPwd.text.toString().length > 5)
                } else {
                    btnRegister.isEnabled = s!!.length > 5 && (!TextUtils.isEmpty(etVarCode.text) && (!TextUtils.isEmpty(etPwd.text) && etPwd.text.toString().length > 5))
                }
            }
        })
        // This rule only asks for a non-empty code, number and password, with no length limits.
        // The length checks are left to onClick and updateMobile.
        etVarCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                btnRegister.isEnabled = s!!.length > 0 && (!TextUtils.isEmpty(etEmail.text) && !TextUtils.isEmpty(etPwd.text))
            }
        })

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (isUserNameRegister) {
                    btnRegister.isEnabled = s!!.length > 5 && (!TextUtils.isEmpty(etEmail.text) && etEmail.text.toString().length > 5)
                } else {
                    btnRegister.isEnabled = s!!.length > 5 && (!TextUtils.isEmpty(etVarCode.text) && (!TextUtils.isEmpty(etEmail.text) && etEmail.text.toString().length > 5))
                }
            }
        })

        // The first captcha loads when the screen opens; tapping the image fetches a new one and
        // replaces carp.
        getImageCode()
        findViewById<ImageView>(R.id.bt_image_code).setOnClickListener {
            getImageCode()
        }
    }

    /**
     * Presenter callback; starts the 120-second countdown on the send-code button.
     */
    override fun sendVerCodeSuccess() {
        countDownTimerUtil?.autoHandleRequestStartTimer()
    }

    /**
     * Clears the number and password on each call. In phone mode it highlights the first tab,
     * shows the code row, and makes etEmail plain text with a phone hint and a 15-character limit.
     * getCode and updateMobile then need exactly 11 characters after trimming.
     */
    private fun showOrHideView() {
        etEmail.setText("")
        etPwd.setText("")
        if (isUserNameRegister) {
            tvUserNameRegister.setTextColor(ContextCompat.getColor(this, R.color.btn_login_blue))
            lineUserNameRegister.visibility = View.VISIBLE
            tvEmailRegister.setTextColor(ContextCompat.getColor(this, R.color.btn_login_gray))
            lineEmailRegister.visibility = View.INVISIBLE
            rlVerCode.visibility = View.VISIBLE
            lineRlVerCode.visibility = View.GONE
            etEmail.inputType = InputType.TYPE_CLASS_TEXT
            etEmail.hint = "请输入手机号"
            etEmail.filters = arrayOf(InputFilter.LengthFilter(15))
        }
    }

    override fun showLoading() {
    }

    /**
     * The isShowing check means dismiss is only called on a visible dialog.
     */
    override fun dismissLoading() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun success() {
        val intent = Intent(this, LtPassActivity::class.java)
        // The invite code is trimmed and carried to LtPassActivity. finish() only schedules the
        // close, so startActivity still runs from this context.
        intent.putExtra("invite_CODE", etInviteCode.text.toString().trim())
        finish()
        startActivity(intent)
    }

    override fun failure(msg: String) {
        ToastUtil.showMToastNew(this, msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back, R.id.tv_existing_accounts -> {
                // Hides the soft keyboard before the activity closes.
                QMUIKeyboardHelper.hideKeyboard(v)
                this.finish()
            }
            R.id.btn_get_verification_code1 -> {
                getCode()
            }
            R.id.iv_show_or_hide_pwd_register -> {
                // Switches between the masked and plain password and swaps the eye icon to match.
                if (isPwdVisible) {
                    etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd_register).setImageResource(R.drawable.ic_login_eye_close)
                } else {
                    etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd_register).setImageResource(R.drawable.ic_login_eye_open)
                }
                isPwdVisible = !isPwdVisible
            }
            // Each check returns at the first failure after showing a toast. Email mode first
            // needs a non-empty number and, if a code was typed, at least 6 characters of code.
            // Then the password must be 6 to 16 characters and the agreement must be ticked.
            // updateMobile then runs its own checks again.
            R.id.btn_register -> {
                if (!isUserNameRegister) {
                    if (!checkUpEmail()) {
                        return
                    }
                    if (!TextUtils.isEmpty(etVarCode.text)) {
                        if (etVarCode.text.length < 6) {
                            MyToast.showToast(R.string.tip_ver_code_bits_small_6)
                            return
                        }
                    }
                }
                // Length is counted after trimming, matching the trimmed password updateMobile sends.
                if (etPwd.text.toString().trim().length < 6 || etPwd.text.toString().trim().length > 16) {
                    MyToast.showToast(R.string.tip_pws_bits_6_16)
                    return
                }
                if (!idd) {
                    ToastUtil.show(this, "请先勾选同意用户隐私协议！")
                    return
                }
                updateMobile()
            }
            R.id.tv_agreement -> {
                // Opens the user agreement in a dialog, using a relative page path.
                WebViewAlertDialog(this, "/#/staticpage/userpact").show()
            }
        }
    }

    /**
     * Only tests for emptiness; the 11-character rule is in getCode and updateMobile.
     */
    private fun checkUpEmail(): Boolean {
        if (TextUtils.isEmpty(etEmail.text)) {
            ToastUtil.showMToastNew(this, "请输入手机号")
            return false
        }
        return true
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_register
    }

    override fun onDestroy() {
        // The !! assumes initView created this timer. Both timers are released before
        // super.onDestroy.
        countDownTimerUtil!!.autoHandleWhenActivityDestroy()
        mobileCountDownTimer?.autoHandleWhenActivityDestroy()
        super.onDestroy()
    }

    /**
     * Runs on the main thread, so the checkbox image can be changed directly. Code 8311 ticks the
     * agreement, 8321 unticks it, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 8311) {
            idd = true
            findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_checked)
        } else if (message1.code == 8321) {
            idd = false
            findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
        }
    }

    /**
     * Posts an empty map. On "200" it stores the model in carp and decodes its Base64 captchaImg
     * into a bitmap for the image button. Any other code shows the server message, and a failed
     * request only dismisses the loading dialog.
     */
    fun getImageCode() {
        val map = HashMap<String, Any>()
        val apiService: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService
            .captcha(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                dismissLoadingDialog()
                if (data.code == "200") {
                    carp = data.data
                    val imgString = carp?.captchaImg
                    val cc = Base64.decode(imgString, Base64.DEFAULT)
                    val bitmapImg = BitmapFactory.decodeByteArray(cc, 0, cc.size)
                    findViewById<ImageView>(R.id.bt_image_code).setImageBitmap(bitmapImg)

                } else {
                    ToastUtil.showToast(data.msg)
                }
            }, {
                dismissLoadingDialog()
            })
    }

    /**
     * Checks run in order: a non-empty number, exactly 11 characters after trimming, then a
     * non-empty image code. For example, " 1380013800 " trims to 10 characters and is rejected.
     */
    fun getCode() {
        val mobile = findViewById<EditText>(R.id.et_email).text.toString().trim()
        val imageCode = findViewById<EditText>(R.id.et_image_code).text.toString().trim()
        if (StringUtil.isEmptyOrNull(mobile)) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号")
            return
        }
        if (StringUtil.isEmptyOrNull(imageCode)) {
            ToastUtil.showToast("请输入图形验证码")
            return
        }
        val map = LinkedHashMap<String, String>()
        // A captcha must have loaded before this runs. If carp or its key is null, a new captcha
        // is requested instead.
        // The key pairs the typed image code with the captcha that was shown.
        val captchaKey = carp?.captchaKey
        if (captchaKey == null) {
            getImageCode()
            return
        }
        map["captchaKey"] = captchaKey
        map["captchaCode"] = findViewById<EditText>(R.id.et_image_code).text.toString().trim()
        map["mobile"] = findViewById<EditText>(R.id.et_email).text.toString().trim()
        map["type"] = "USER_UPDATE_MOBLIE"

        // The button is disabled while the request is in flight so repeated taps can't send again;
        // both the success path and the error path enable it again.
        findViewById<Button>(R.id.btn_get_verification_code1).isEnabled = false
        val apiService: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService
            .verificationCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                dismissLoadingDialog()
                findViewById<Button>(R.id.btn_get_verification_code1).isEnabled = true
                if (data.code == "200") {
                    ToastUtil.show(this, "验证码发送成功")
                    mobileCountDownTimer?.autoHandleRequestStartTimer()
                } else {
                    // For code "01010100" a new captcha is loaded and the server message is still
                    // shown, so the user can retry with the new image.
                    if (data.code == "01010100") {
                        getImageCode()
                    }
                    ToastUtil.showToast(data.msg)
                }
            }, {
                dismissLoadingDialog()
                findViewById<Button>(R.id.btn_get_verification_code1).isEnabled = true
            })
    }

    /**
     * Repeats getCode's checks on the number and image code, and also needs a non-empty SMS code
     * and password. It builds the enroll body from the trimmed fields; only onSuccess is
     * overridden, so other outcomes are left to BaseObserver.
     */
    fun updateMobile() {
        val mobile = findViewById<EditText>(R.id.et_email).text.toString().trim()
        val code = findViewById<EditText>(R.id.et_var_code).text.toString().trim()
        val imageCode = findViewById<EditText>(R.id.et_image_code).text.toString().trim()
        val newPassword = findViewById<EditText>(R.id.et_pwd_register).text.toString().trim()
        if (StringUtil.isEmptyOrNull(mobile)) {
            ToastUtil.showToast("请输入手机号")
            return
        }
        if (mobile.length != 11) {
            ToastUtil.showToast("请输入正确的手机号")
            return
        }
        if (StringUtil.isEmptyOrNull(code)) {
            ToastUtil.showToast("请输入验证码")
            return
        }
        if (StringUtil.isEmptyOrNull(imageCode)) {
            ToastUtil.showToast("请输入图形验证码")
            return
        }
        if (StringUtil.isEmptyOrNull(newPassword)) {
            ToastUtil.showToast("请输入密码")
            return
        }
        val map = LinkedHashMap<String, String>()
        map.put("captchaKey", code)
        map.put("captchaCode", imageCode)
        map.put("loginName", mobile)
        map.put("password", newPassword)
        val apiService: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        apiService
            .enroll(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    // Shows a confirmation whose callback finishes this activity; the screen
                    // closes only from that callback, not straight after the request.
                    ConfirmDialog.showConfirmDialog1(this@RegisterActivity, "注册成功提示", "注册申请已提交，后台会在10个工作日内审核通过。", false) { finish() }
                }
            })
    }
}
