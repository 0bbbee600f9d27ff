/*
 * Presents the phone-and-password sign-in screen and implements the LoginContract.View callbacks
 * (success, failure, toResetPwd, toTreasure) for LoginPresenter. Opening the screen wipes the
 * stored user, user id and token in initData. Each onResume clears the password and runs an
 * app-version check that can raise an update dialog. Until the privacy-agreement dialog has been
 * accepted, it is shown on open; accepting it initialises the web core, logging and QR-scanning
 * libraries. The agreement checkbox held in idd must also be ticked before credentials reach the
 * presenter, and a successful login closes and reopens the local databases for the new user id
 * before MainActivity starts.
 */
package com.valsalio.didi.main.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView

import com.alibaba.fastjson.JSON
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.appupdate.AppUpdateManager
import com.valsalio.didi.utils.ViewUtil
import com.valsalio.didi.base.mvp.BaseMVPActivity
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.db.ChatHistoryTable
import com.valsalio.didi.db.LastMessageTable
import com.valsalio.didi.db.MessageDBDao
import com.valsalio.didi.db.MyDataBase
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.log.xlog.XLogManager
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.forgetPwd.ForgetPwdNewActivity
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.me.safeSet.SysVersionBean
import com.valsalio.didi.main.register.RegisterActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.ConstantsUtil
import com.valsalio.didi.utils.DeviceUtil
import com.valsalio.didi.utils.DialogUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.QMUIDialogUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.ConfirmDialog
import com.valsalio.didi.wcdb.GlobalTextDBHelper
import com.gyf.immersionbar.ImmersionBar
import com.nanchen.compresshelper.StringUtil
import com.qmuiteam.qmui.layout.QMUIButton
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.QbSdk
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import com.vonechain.zhiyun.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import org.litepal.tablemanager.Connector

/**
 * Acts as its own click listener: onClick dispatches on the view id for register, quick login,
 * forgot password, password visibility and the login button.
 */
class LoginActivity : BaseMVPActivity<LoginContract.View, LoginPresenter>(), LoginContract.View, View.OnClickListener {

    private lateinit var etEmailOrUserName: EditText
    private lateinit var etPwd: EditText
    private lateinit var btnLogin: QMUIButton
    /**
     * Created once in initView with an empty message and shared by showLoading, dismissLoading and
     * onDestroy.
     */
    private lateinit var dialog: QMUITipDialog

    var flg = false
    override fun createPresenter() = LoginPresenter()

    override fun getLayoutResId() = R.layout.activity_login

    /**
     * Wires views, listeners and the first-run privacy dialog; the text watchers are attached
     * last, after the account field has been prefilled.
     */
    override fun initView() {
        // Guarded so that a repeated initView on the same instance does not register twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
                .statusBarView(findViewById<View>(R.id.status_bar_view))
                .init()
        setShowFloat(false)
        etEmailOrUserName = findViewById(R.id.et_email)
        etPwd = findViewById(R.id.et_pwd)
        btnLogin = findViewById(R.id.btn_login_or_register)
        btnLogin.setChangeAlphaWhenPress(true)
        findViewById<TextView>(R.id.tv_login_describe).text = getString(R.string.pwd_login)
        dialog = QMUIDialogUtil.getTipLoading(this, "")
        // Prefills the last account used; because the watchers are added only at the end of
        // initView, this does not yet update the login button.
        etEmailOrUserName.setText(SpUtil.getLastLoginUserAccount())
        findViewById<TextView>(R.id.tv_register)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_quick_login)?.setOnClickListener(this)
        findViewById<View>(R.id.forget_pwd).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.forget_pwd).paint.isAntiAlias = true
        findViewById<ImageView>(R.id.iv_show_or_hide_pwd)?.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        // Renders the bracketed agreement title in an accent colour; tapping the text opens it in
        // MyWebViewActivity.
        findViewById<TextView>(R.id.login_ysxy).text = Html.fromHtml("已阅读并同意<font color=\'#FF5000\'>《用户隐私协议》</font>")

        findViewById<TextView>(R.id.login_ysxy).setOnClickListener {
            val intent = Intent(this, MyWebViewActivity::class.java)
            // The query value is the current time, so each tap passes a different URL.
            intent.putExtra("url", "https://www.app-portal.example/privacyPolicy.html?s=${System.currentTimeMillis()}")
            startActivity(intent)
        }

        // The dialog appears whenever SpUtil.isNeedYSXY() returns false, so it keeps appearing on
        // every open until the user accepts it once.
        if (!SpUtil.isNeedYSXY()) {
            ConfirmDialog.showConfirmDialog1(this, "用户隐私协议提示", "你需要同意用户隐私协议才能使用星桥，如你不同意，很遗憾我们无法为你提供服务", true) {
                // Declining closes the login screen, so the app cannot be used without accepting.
                if (!it) {
                    finish()
                } else {
                    // Stores the acceptance first, so later opens skip this dialog and these
                    // library initialisations.
                    SpUtil.setIsNeedYSXY(true)
                    // X5 内核
                    QbSdk.setDownloadWithoutWifi(true)
                    QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
                        override fun onViewInitFinished(arg0: Boolean) {
                            Log.d("onViewInitFinished", " onViewInitFinished is $arg0")
                        }

                        override fun onCoreInitFinished() {
                            Log.d("onViewInitFinished", " onViewInitFinished")
                        }
                    })
                    //xlog
                    XLogManager.getInstance().xlog_init()
                    ZXingLibrary.initDisplayOpinion(this)
                }
            }
        }


        // Toggles the agreement checkbox; idd mirrors the icon and is checked by the login button
        // before sending.
        findViewById<ImageView>(R.id.iv_ysxy).setOnClickListener {
            if (idd) {
                idd = false
                findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
            } else {
                idd = true
                findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_checked)
            }
        }

        // Both watchers call updateLoginButton after every edit, keeping the button enabled only
        // while both fields hold text.
        etEmailOrUserName.addTextChangedListener(EmailTextWatcher())
        etPwd.addTextChangedListener(PasswordTextWatcher())
    }

    /**
     * Counts showLoading calls; used only in the log line.
     */
    var shoewntdex = 0
    override fun showLoading() {
        shoewntdex++
        Log.d("showLoadingdd", "staret--$shoewntdex")
        dialog.show()
    }

    var hindwntdex = 0

    /**
     * Dismisses only when the tip is showing, so calling it twice or with nothing shown is
     * harmless; the counter still increases on every call.
     */
    override fun dismissLoading() {
        hindwntdex++
        if (dialog.isShowing) {
            dialog.dismiss()
            Log.d("showLoadingdd", "" + hindwntdex)
        }
    }

    /**
     * Agreement state: set by the checkbox or by events 8311 (ticked) and 8321 (cleared); starts
     * unticked on every creation.
     */
    var idd = false

    /**
     * Any stored user is cleared and saved back, and the invite code, user id and access token are
     * emptied, so reaching this screen always leaves the app logged out.
     */
    override fun initData() {
        super.initData()
        if (SpUtil.readUserBean() != null) {
            val userBean = SpUtil.readUserBean()
            userBean.clearAllDate()
            SpUtil.setInviteCode("")
            SpUtil.writeUserBean(userBean)
        }
        SpUtil.setUserId("")
        SpUtil.setAccessToken("")

        // When opened with token_4004, shows a notice whose message resource comes from the
        // dialog_title extra, defaulting to account_disabled_anew_login.
        val is4004 = intent.getBooleanExtra("token_4004", false)
        if (is4004) {
            DialogUtil.showDialog(mContext, getResourcesString(R.string.dailog_tip), getResourcesString(intent.getIntExtra("dialog_title", R.string.account_disabled_anew_login)), true, "", getResourcesString(R.string.sure), true, TokenExpiredListener())
        }

    }

    /**
     * The user id is saved at once; database switching and navigation run 300 ms later on a
     * Handler bound to the calling thread's looper.
     */
    override fun success(userBean: UserBean) {
        SpUtil.setUserId(userBean.userId)
        // Makes the recently-used key per user: prefix plus userId.
        SpConstants.SP_WORK_BENCH_RECENTLY_USE = SpConstants.SP_WORK_BENCH_RECENTLY_USE_PREFIX + userBean.userId
        ConstantsUtil.companyUnRead.clear()
        Handler().postDelayed({
            // Closes the previous chat tables and LitePal helper and drops the cached text
            // database before LitePal is initialised again, so that later queries use the newly
            // logged-in account.
            ChatHistoryTable.getInstance(MainApp.context).close()
            LastMessageTable.getInstance(MainApp.context).close()
            Connector.clearLitePalOpenHelperInstance()
            GlobalTextDBHelper.mDB = null
            LitePal.initialize(this)
            // SpUtil.getUserId() now holds userBean.userId, so the database is opened only when
            // the returned id is non-empty.
            if (!StringUtil.isEmpty(SpUtil.getUserId())) {
                MyDataBase.open(MainApp.context).getDb(true)
            }
            // When ChatManager has its drop flag set, the user's message table is deleted; a
            // failure is ignored, and the flag is cleared either way.
            if (ChatManager.Instance().isDrop) {
                try {
                    MessageDBDao().deleteTable(userBean.userId)

                } catch (e: Exception) {
                }
                ChatManager.Instance().isDrop = false
            }
            // If a password reset is pending, the block stops here and the screen stays open
            // instead of starting MainActivity.
            if (SpUtil.isNeedReSetPwd()) return@postDelayed
            startActivity(MainActivity::class.java)
            finish()
        }, 300)
    }

    override fun toResetPwd() {
        startActivity(ResetPwdActivity::class.java)
    }

    override fun toTreasure(userName: String) {
        BusinessTokenHelper.getWealthInfo1(this, userName)
    }

    /**
     * Hides the soft keyboard, then opens the forgot-password screen 100 ms later.
     */
    protected fun hideInputKeyboard(v: View) {
        val inputManager = getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        // The TimerTask runs on the timer's background thread, so goActivity is posted back to the
        // UI through UIUtils.postTaskSafely; the timer is cancelled after its one run.
        val timer = Timer()
        val task1 = object : TimerTask() {
            override fun run() {
                UIUtils.postTaskSafely({ goActivity() })
                timer.cancel()
            }
        }
        timer.schedule(task1, 100)

    }

    /**
     * Passes whatever is typed in the account field as the phone extra, even if it is empty.
     */
    fun goActivity() {
        val intent = Intent(this, ForgetPwdNewActivity::class.java)
        startActivity(intent.putExtra("phone", this.etEmailOrUserName.text.toString()))
    }

    /**
     * Always closes the loading tip; the toast appears only for a non-null, non-empty message.
     */
    override fun failure(msg: String?) {
                dismissLoading()
        if (!msg.isNullOrEmpty()) {
            ToastUtil.showMToastNew(this, msg)
        }
    }

    /**
     * Starts false to match the masked field, so the first tap reveals the password and shows the
     * open-eye icon.
     */
    private var isPwdVisible = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_show_or_hide_pwd -> {
                if (isPwdVisible) {
                    etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd).setImageResource(R.drawable.ic_login_eye_close)
                } else {
                    etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<ImageView>(R.id.iv_show_or_hide_pwd).setImageResource(R.drawable.ic_login_eye_open)
                }
                isPwdVisible = !isPwdVisible
            }
            R.id.tv_register -> {//注册
                QMUIKeyboardHelper.hideKeyboard(v)
                // The keyboard is hidden first, and RegisterActivity starts 100 ms later with 600
                // as the request code.
                v.postDelayed({ startActivityForResult(RegisterActivity::class.java, QUICK_LOGIN_SUCCESS_RESULT_CODE) }, 100)

            }
            R.id.tv_quick_login -> {//快速登录
            }
            // When the input method reports active, the keyboard is hidden and navigation is
            // delayed; otherwise the screen opens immediately.
            R.id.forget_pwd -> {
                val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (systemService.isActive) {
                    hideInputKeyboard(v)
                } else {
                    goActivity()
                }

            }

            // Checks run in order and stop at the first failure: empty account, fewer than 11
            // characters, MyAppUtil.isPhoneNum, empty password, agreement unticked. For example, a
            // 10-digit entry fails at the length check before isPhoneNum runs.
            R.id.btn_login_or_register -> {
                val userName = etEmailOrUserName.text.toString()
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showToast("请输入手机号！")
                    return
                }
                if (userName.length < 11) {
                    ToastUtil.show(this, "请输入正确的手机号！")
                    return
                }
                if (!MyAppUtil.isPhoneNum(userName)) {
                    ToastUtil.show(this, "请输入正确的手机号！")
                    return
                }
                if (etPwd.text.isEmpty()) {
                    ToastUtil.show(this, "请输入密码！")
                    return
                }
                if (!idd) {
                    ToastUtil.show(this, "请先勾选同意用户隐私协议！")
                    return
                }
                // Repeated taps that ViewUtil.fastDoubleClick flags are dropped, so a rapid double
                // tap sends only one request.
                if (!ViewUtil.fastDoubleClick()) {
                    presenter.sendData(etEmailOrUserName.text.toString(), etPwd.text.toString())
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    /**
     * Runs every time the screen returns to the foreground, so the password is cleared and the
     * version check repeats each time.
     */
    override fun onResume() {
        super.onResume()
        // setText triggers the password watcher, which disables the login button because the
        // password is now empty.
        etPwd.setText("")
        mScrollView?.scrollTo(0, 0)
        Log.d("dasdasd", "111111")
        checkUpdate()
    }

    private var mScrollView: NestedScrollView? = null

    /**
     * Runs the request on the IO scheduler and handles the result on the main thread; any error
     * reaches the empty error handler and is dropped.
     */
    private fun checkUpdate() {

        val api: ApiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        val versionApp = MyAppUtil.getAppPageName(this)
        api.getAppVersionUpdate2(versionApp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //版本更新
                    val body = it.string()
                    if (!TextUtils.isEmpty(body)) {
                        val jsonObject = JSON.parseObject(body)
                        if (jsonObject != null) {
                            val code = jsonObject.getString("code")
                            // Only a response whose code is the string 200 goes on; otherwise
                            // MainApp.update is left unchanged.
                            if (!com.valsalio.didi.utils.StringUtil.isEmptyOrNull(code) && code == "200") {
                                val data1 = jsonObject.getJSONObject("data")
                                val version = data1.getString("version")

                                // isUpdate and localVersionCode are only logged: removing the dots
                                // turns 1.2.3 into 123. The update decision uses compareVersion on
                                // the original strings.
                                val isUpdate = version.replace(".", "").toInt()
                                val localVersionName = MyAppUtil.getVersionName(this)
                                val toInt = localVersionName.replace(".", "")
                                Log.d("版本-服务：", "" + isUpdate)

                                if (!TextUtils.isEmpty(toInt)) {
                                    val localVersionCode = toInt.replace(".", "").toInt()

                                    Log.d("版本-本地：", "" + localVersionCode)
                                    // The two versions are compared segment by segment as
                                    // integers. Equal versions set MainApp.update to false.
                                    if (MyAppUtil.compareVersion(version, localVersionName) > 0) {
                                        MainApp.update = true
                                        /*压入数据*/
                                        val sysVersionBean = SysVersionBean()
                                        sysVersionBean.download = data1.getString("url")
                                        sysVersionBean.upgradeDesc = data1.getString("content")
                                        sysVersionBean.versionCode = data1.getString("version")
                                        // An updateStatus of 1 makes appUpdate build a forced
                                        // update.
                                        sysVersionBean.forceUpgrade = data1.getInteger("updateStatus").toInt()
                                        appUpdate(sysVersionBean)
                                    } else {
                                        MainApp.update = false
                                    }
                                }
                            }
                        }

                    }
                }, {
                })


    }

    /**
     * Builds the update dialog from the bean: download URL, version name, description, and forced
     * or optional mode.
     */
    private fun appUpdate(sysVersionBean: SysVersionBean) {
        AppUpdateManager.Builder(this)
                .apkUrl(sysVersionBean.download)
                .newVerName(sysVersionBean.versionCode)
                .setOnCancelClickListener {
                    // When the cancel listener receives true, the home screen is brought up and
                    // the process ends with System.exit(0), so the app does not stay usable after
                    // that choice.
                    if (it) {
                        Log.d("跟新测试", "升级取消了2")
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        startActivity(intent)
                        System.exit(0)
                    }
                }
                .updateForce(sysVersionBean.forceUpgrade == 1)
                .updateContentStr(sysVersionBean.upgradeDesc)
                .build()
    }

    /**
     * 申请存储读写权限
     */
    fun getpre() {

        // Requests write and read storage access only when write access is missing; if it is
        // already granted, nothing happens, including no UUID save.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (!aBoolean) {
                            // On denial, confirming the dialog opens this app's system settings
                            // page with request code 1001.
                            ConfirmDialog.showConfirmDialog(this@LoginActivity, "", "读写权限未开启 为了保证正常使用，请设置权限", true) {
                                if (it) {
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivityForResult(intent, 1001)
                                }
                            }


                        } else {
                            // Once both permissions are granted, the device UUID is saved locally.
                            DeviceUtil.saveUUidToLocal(this)
                        }
                    }
        }


    }

    /**
     * Delivered on the main thread; codes other than 8311 and 8321 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onUpdateMembers(message1: EventBusBean) {
        if (message1.code == 8311) {
            idd = true
                findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_checked)

        } else if (message1.code == 8321) {
            idd = false
            findViewById<ImageView>(R.id.iv_ysxy).setImageResource(R.drawable.ic_item_chekcbox_un_checked)
        }
    }

    /**
     * The login button is enabled only while both the account and the password are filled in.
     */
    private fun updateLoginButton() {
        btnLogin.isEnabled = etEmailOrUserName.text.isNotEmpty() && etPwd.text.isNotEmpty()
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
     * nothing.
     */
    inner class EmailTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = updateLoginButton()
    }

    inner class PasswordTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = updateLoginButton()
    }

    /**
     * The token-expired notice only needs acknowledging: this screen is already the login screen.
     */
    inner class TokenExpiredListener : DialogUtil.OnBtnListener {
        override fun onBtnConfirm(`object`: Any?) {}
    }

    companion object {
        /**
         * Used as the request code when RegisterActivity is started.
         */
        const val QUICK_LOGIN_SUCCESS_RESULT_CODE = 600
    }
}
