/*
 * Serves as the common base for the app's screens and drives a fixed setup sequence from onCreate.
 * Language and theme are applied before the framework creates the window; then come the content
 * view, optional ButterKnife binding, toolbar and status bar, and only after them the subclass
 * hooks initView and initData. Subclasses supply getLayoutResId and initView and change behaviour
 * through the open flag methods. The stored app language is pushed into the context in
 * attachBaseContext, again in onCreate, and on every getResources call. A shared loading dialog,
 * one disposable, bus registrations and the floating view are tied to the lifecycle and released
 * in onStop and onDestroy.
 */
package com.valsalio.didi.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.LauncherActivity
import com.valsalio.didi.main.schudle.main.CreateSchudelActivity
import com.valsalio.didi.main.workbench.newschool.NewSchoolActivity
import com.valsalio.didi.utils.ActivityCore
import com.valsalio.didi.utils.ActivityManagerUtil
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.floatingview.FloatingView
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.rxbus2.RxBus
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {


    /**
     * Assigned to this partway through onCreate; reading it earlier throws
     * UninitializedPropertyAccessException, and showLoadingDialog and getResourcesString both
     * depend on it.
     */
    lateinit var mContext: Context
        protected set
    /**
     * Only this one subscription is disposed in onDestroy; assigning a new one replaces the
     * reference without disposing the previous one.
     */
    protected var disposableObserver: Disposable? = null
    /**
     * Looked up by R.id.toolbar in onCreate and stays null when the layout has no such view; the
     * navigation-icon calls are then skipped.
     */
    var toolbar: Toolbar? = null
        protected set
    /**
     * Read separately in onResume and onStop, so set it through setShowFloat before onResume to
     * keep the attach and detach calls paired.
     */
    private var isShowFloat = true // 是否显示悬浮窗

    fun setShowFloat(showFloat: Boolean) {
        isShowFloat = showFloat
    }

    /**
     * Built once, on the first show call; the cancelable flag or tip text of that first call stays
     * for every later show.
     */
    private var loadingDialog: QMUITipDialog? = null


    /**
     * Wraps the incoming context with the stored language before anything resolves resources from
     * it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, SpUtil.getAppLanguage()))
    }

    /**
     * Replaces the requested override with the base context's own configuration except for uiMode,
     * so only the override's night-mode bits take effect and its other fields are discarded; a
     * null override passes through unchanged.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if(overrideConfiguration!=null){
            var uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode=uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // A stored permission-change flag combined with restored state is treated as a restart
        // after a permission change. The flag is cleared, every tracked activity is cleared, and
        // the package's launch intent starts the app again from its entry point.
        if (SpUtil.getUserPermission() && savedInstanceState != null) {
            Logger.d("restart", "权限变动导致重启")
            SpUtil.setUserPermission(false)
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                ActivityManagerUtil.getInstance().clearAllActivityStack()
                intent.flags = intent.flags
                startActivity(intent)
                finish()
            }
        }
        // The theme must be set before super.onCreate so that the window and the views inflated
        // later pick it up.
        if (changeThemeEnable()) {
            changeTheme()
        }
        // Only on API 26 exactly, activities that ActivityCore reports as translucent or floating
        // get ActivityCore.fixOrientation before super.onCreate. setRequestedOrientation below
        // drops orientation requests in the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            val activity = this
            if (ActivityCore.isTranslucentOrFloating(activity)) {
                ActivityCore.fixOrientation(activity)
            }
        }
        if (changeThemeEnable()) {
            changeTheme()
        }

        super.onCreate(savedInstanceState)
        // A LauncherActivity started into a task that already has activities below it closes at
        // once, skipping the layout and all hooks.
        if (!isTaskRoot && this is LauncherActivity) {
            finish()
            return
        }
        // Applies the stored language to the application context as well, not just to this
        // activity.
        AppLanguageUtils.changeAppLanguage(MainApp.getContext(), SpUtil.getAppLanguage())
        window.setFormat(PixelFormat.TRANSLUCENT)
        // These two screens pan the window when the keyboard opens, which keeps the focused field
        // visible above it.
        if (this is NewSchoolActivity || this is CreateSchudelActivity) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        // When openDataBinding returns true, the subclass must set its own content view, since
        // getLayoutResId is not used here. ButterKnife binding comes afterwards so the views
        // already exist.
        if (!openDataBinding()) {
            setContentView(getLayoutResId())
        }
        if (openButterKnifeInject()) {
            ButterKnife.bind(this)
        }

        this.mContext = this
        // Nullable cast: the lookup returns null when the layout has no toolbar, and
        // setSupportActionBar then receives that null.
        this.toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        this.setSupportActionBar(this.toolbar)
        // showHomeMenuItem defaults to true, giving an up arrow whose click onOptionsItemSelected
        // turns into hideInputMethod followed by onBackPressed.
        if (this.showHomeMenuItem() && supportActionBar != null) {
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            this.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        }

        // Order matters here: status bar setup uses the toolbar found above, initView runs before
        // initData, and the activity is registered with ActivityUtil last, matching removeActivity
        // in onDestroy.
        this.initStatusBar()
        this.initView()
        this.initData()
        ActivityUtil.getInstance().addActivity(this)
    }

    /**
     * 更改主题
     */
    private fun changeTheme() {
        // On API 29 and up, the app-wide night mode is forced off, and the theme then follows
        // either the system or the stored choice. For example, with follow-system on and the
        // system in dark mode, the white-theme flag is saved as false and AppTheme is used; a
        // light system saves true, uses WhiteTheme and requests a light status bar. Below API 29,
        // only SpUtil.getTheme() counts, and true means WhiteTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            if (SpUtil.getSystemTheme()) {
                if (UIUtils.getDarkModeStatus(this)) {
                    SpUtil.setWhiteTheme(false)
                    setTheme(R.style.AppTheme)
                } else {
                    SpUtil.setWhiteTheme(true)
                    setTheme(R.style.WhiteTheme)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                if (SpUtil.getTheme()) {
                    setTheme(R.style.WhiteTheme)
                } else {
                    setTheme(R.style.AppTheme)
                }
            }
        } else {
            if (SpUtil.getTheme()) {
                setTheme(R.style.WhiteTheme)
            } else {
                setTheme(R.style.AppTheme)
            }
        }
    }

    /**
     * 改变主题的开关，针对单一activity设置主题
     *
     * @return
     */
    open fun changeThemeEnable(): Boolean {
        return true
    }


    /**
     * A menu() of 0 inflates nothing, yet afterMenus runs either way.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (this.menu() != 0) {
            this.menuInflater.inflate(this.menu(), menu)
        }

        this.afterMenus(menu)
        return super.onCreateOptionsMenu(menu)
    }

    protected open fun menu(): Int {
        return 0
    }

    /**
     * Toolbar Items Click Listener
     *
     * @param item
     * @return
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow first hides the keyboard, then behaves like the back key.
        if (item.itemId == android.R.id.home) {
            this.hideInputMethod()
            this.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /** 隐藏软键盘  */
    protected fun hideInputMethod() {
        // Uses the focused view's window token; with no focused view, the token passed is null.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = this.currentFocus
        imm.hideSoftInputFromWindow(v?.windowToken, 0)
    }

    abstract fun getLayoutResId(): Int

    /**
     * 是否使用ButterKnife
     * 默认false
     */
    open fun openButterKnifeInject(): Boolean {
        return false
    }

    open fun openDataBinding(): Boolean {
        return false
    }

    abstract fun initView()

    /**
     * Empty by default; runs right after initView in onCreate.
     */
    open fun initData() {

    }


    /**
     * 是否显示返回按钮
     *
     * @return boolean
     */
    open fun showHomeMenuItem(): Boolean {
        return true
    }

    open fun afterMenus(menu: Menu?) {}


    /** StatusBar NavigationBar 相关设置  */
    open fun initStatusBar() {
        // NewSchoolActivity always gets a dark status-bar font and no keyboard handling. Other
        // screens get keyboard panning, and a dark font only when SpUtil.getTheme() is true. Every
        // branch uses navigationBarColor().
        if (this is NewSchoolActivity) {
            ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true).navigationBarColor(navigationBarColor()).init()
        } else {
            if (SpUtil.getTheme()) {
                ImmersionBar.with(this).titleBar(this.toolbar)
                        .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                        .statusBarDarkFont(true).navigationBarColor(navigationBarColor()).init()
            } else {
                ImmersionBar.with(this).titleBar(this.toolbar)
                        .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).navigationBarColor(navigationBarColor()).init()
            }
        }
    }

    /**
     * 底部导航栏颜色
     *
     * @return
     */
    @ColorRes
    open fun navigationBarColor(): Int {
        // Override to colour the bottom navigation bar; the default is a transparent colour
        // resource.
        return R.color.transparent
    }

    /**
     * 设置标题和标题栏显示的标题
     *
     * @param title
     */
    open fun setTextStr(title: Int) {
        // Does nothing when the layout has no tv_title view.
        val tvTitle = findViewById<View>(R.id.tv_title) as TextView?
        if (tvTitle != null)
            tvTitle.text = getString(title)
    }

    /** The theme's back icon (attr ic_back_white), ic_back where the theme sets none. */
    protected fun backIconRes(): Int {
        // The styled-attribute array must be recycled after reading, so the id is copied out
        // first.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.ic_back_white))
        val resId = typedArray.getResourceId(0, R.drawable.ic_back)
        typedArray.recycle()
        return resId
    }

    /**
     * 可设置标题和标题栏显示的标题
     *
     * @param title
     */
    open fun initToolbar(displayShowActionBarTitle: Boolean, title: Int, icResId: Int) {
        // A title of 0 clears the text and hides tv_title; any other value loads that string
        // resource and shows it. icResId becomes the toolbar's navigation icon when a toolbar
        // exists.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(displayShowActionBarTitle)
        }

        val tvTitle = findViewById<View>(R.id.tv_title) as TextView?
        tvTitle?.text = if (title == 0) "" else getString(title)
        val tvBar = findViewById<View>(R.id.tv_title) as TextView?
        if (tvBar != null)
            tvBar.visibility = if (title == 0) View.GONE else View.VISIBLE
        if (toolbar != null) {
            toolbar!!.setNavigationIcon(icResId)
        }
    }

    /**
     * 可设置标题和标题栏显示的标题
     *
     * @param title
     */
    open fun initToolbar(displayShowActionBarTitle: Boolean, title: String, icResId: Int) {
        // Same as the resource variant, except that here an empty title is what hides tv_title.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(displayShowActionBarTitle)
        }

        val tvTitle = findViewById<View>(R.id.tv_title) as TextView?
        tvTitle?.text = title
        val tvBar = findViewById<View>(R.id.tv_title) as TextView?
        if (tvBar != null)
            tvBar.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        if (toolbar != null) {
            toolbar!!.setNavigationIcon(icResId)
        }
    }

    /**
     * 通过Class跳转界面
     *
     * @param
     */
    open fun startActivity(cls: Class<*>?) {
        startActivity(cls, null)
    }

    /**
     * 通过Class跳转界面
     *
     * @param
     */
    open fun startActivityForResult(cls: Class<*>?, requestCode: Int) {
        startActivityForResult(cls, null, requestCode)
    }

    /**
     * 通过Class跳转界面
     *
     * @param
     */
    open fun startActivityForResult(cls: Class<*>?, bundle: Bundle?, requestCode: Int) {
        // Unlike startActivity(cls, bundle), this path adds CLEAR_TOP and SINGLE_TOP. If the
        // target is already in the task, the activities above it are finished and the existing
        // instance receives the intent in onNewIntent instead of a new instance being created. A
        // null cls throws at the !! check.
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//打开已经存在的Activity(除栈顶的Activity)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)//如果该Activity已位于栈顶，则不启用新的Activity
        intent.setClass(this, cls!!)
        if (bundle != null) {
            intent.putExtras(bundle)

        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * 通过Class跳转界面
     *
     * @param cls
     * @param bundle
     */
    open fun startActivity(cls: Class<*>?, bundle: Bundle?) {
        // Starts with no extra flags, and a null cls throws at the !! check.
        val intent = Intent()
        intent.setClass(this, cls!!)
        if (bundle != null) {
            intent.putExtras(bundle)

        }
        startActivity(intent)
    }

    /**
     *
     * loadingDialog
     *
     * @return
     */
    open fun showLoadingDialog() {
        showLoadingDialog(true)
    }

    /**
     * The dialog is built before the finishing check, so it can be created even when nothing is
     * shown; show is skipped once the activity is finishing or destroyed.
     */
    open fun showLoadingDialog(cancelable: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("")
                    .create(cancelable)
        }
        if (isFinishing() or isDestroyed()) {
            return
        }
        loadingDialog!!.show()
    }

    /**
     * The text only applies when this call creates the dialog. After showLoadingDialog("A") has
     * run, a later showLoadingDialog("B") shows the existing dialog, which still reads A.
     */
    open fun showLoadingDialog(string: String) {
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(string)
                    .create()
        }
        if (isFinishing() or isDestroyed()) {
            return
        }
        loadingDialog!!.show()
    }

    /**
     * Does nothing when no dialog has been built or it is not on screen, so it may be called at
     * any point.
     */
    open fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }


    /**
     * Dismisses the dialog before the window goes away, then removes the activity from
     * ActivityUtil, disposes the single disposable and unregisters from both event buses, all
     * before the framework teardown.
     */
    override fun onDestroy() {
        this.dismissLoadingDialog()
        ActivityUtil.getInstance().removeActivity(this)
        if (disposableObserver != null) {
            disposableObserver!!.dispose()
        }
        RxBus.getDefault().unregister(this)
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    /**
     * 获取资源
     *
     * @return
     */
    open fun getResourcesString(resources: Int): String {
        // Goes through mContext, so it works only after onCreate has assigned it.
        return mContext.resources.getString(resources)
    }

    /** 权限  */
    /**
     * 检查是否拥有指定的所有权限
     *
     * @param permissions
     * @return
     */
    open fun checkPermission(permissions: Array<String>): Boolean {
        // Below API 23, returns true without checking. Otherwise it stops at the first permission
        // not granted, and an empty array gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(permission)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Every call writes the stored language's locale into the Resources configuration and updates
     * it; if that throws, the unmodified super.getResources() is returned instead.
     */
    override fun getResources(): Resources {
        var res: Resources
        try {
            res = super.getResources()
            val config = res.configuration
            val displayMetrics = res.displayMetrics
            config.locale = AppLanguageUtils.getLocaleByLanguage(SpUtil.getAppLanguage())
            res.updateConfiguration(config, displayMetrics)
        } catch (e: Exception) {
            e.printStackTrace()
            res = super.getResources()
        }
        return res
    }

    /**
     * Attaches the floating view on every resume and detaches it in onStop, both only while
     * isShowFloat is true.
     */
    override fun onResume() {
        super.onResume()

        if (isShowFloat) {
            FloatingView.get().attach(this)
        }
    }

    override fun onStop() {
        super.onStop()

        if (isShowFloat) {
            FloatingView.get().detach(this)
        }
    }

    /**
     * On API 26, a translucent or floating activity ignores any requested orientation, the same
     * case fixOrientation handles during onCreate.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (ActivityCore.isTranslucentOrFloating(this)) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}
