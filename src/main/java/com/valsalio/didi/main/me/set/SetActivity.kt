/*
 * Runs the general settings screen. It mirrors the stored notification switches, loads the user's
 * profile to set the friend-request switch, opens the language and theme pickers, shows the
 * battery-optimization state and logs out through the API. The language and theme are captured
 * when the instance is built, saved to the bundle and compared on restore. A recreate after a
 * change therefore sets isChangeLanguage or isChangeMode, and leaving the screen then broadcasts
 * code 700. It registers on the event bus in initView, unregisters in onDestroy and recreates
 * itself on UpdateThemeEvent.
 */
package com.valsalio.didi.main.me.set

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton

import com.coorchice.library.utils.LogUtils
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.model.MessageEvent
import com.valsalio.didi.model.UpdateThemeEvent
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_set.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description : 设置界面
 */

open class SetActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {


    /**
     * Starts as the stored profile and is replaced by the server copy in getUserInfo.
     * initToggleButton and onCheckedChanged assert that it is non-null.
     */
    private var userBean: UserBean? = null
    /**
     * Read at construction, so it holds the language in effect when this instance was created.
     * onSaveInstanceState writes this value, not the current one.
     */
    private val lastSaveLanguage: String = SpUtil.getAppLanguage()
    /**
     * True means light theme, as initView shows light_mode when getTheme() is true.
     */
    private val lastTheme: Boolean = SpUtil.getTheme()
    /**
     * Set only in onRestoreInstanceState.
     */
    var isChangeLanguage: Boolean = false
    var isChangeMode: Boolean = false

    companion object {
        const val SAVE_KEY: String = "lastSaveLanguage"
        const val SAVE_THEME_KEY: String = "lastTheme"
    }

    override fun initView() {
        EventBusUtil.register(this)
        initToolbar(
                false,
                R.string.general_settings,
                backIconRes()
        )

        userBean = SpUtil.readUserBean()
        // Both notification switches are local only: each change writes its state to SpUtil, and
        // nothing is sent to the server.
        tb_on_or_off.isChecked = SpUtil.getNotification()
        tb_on_or_off.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SpUtil.setNotification(true)
            } else {
                SpUtil.setNotification(false)
            }
        }
        tb_on_or_off1.isChecked = SpUtil.getInappNotification()
        tb_on_or_off1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SpUtil.setInappNotification(true)
            } else {
                SpUtil.setInappNotification(false)
            }
        }

        // onActivityResult does not check request codes 100 and 200. It reacts only to result code
        // 200.
        tv_language_set.setOnClickListener { startActivityForResult(LanguageSetActivity::class.java, 100) }
        btn_logout.setOnClickListener {
            val map = hashMapOf<String, Any>()
            // The body stays empty unless a desktop login is recorded. A value of 1 sends
            // "Windows", any value of 2 or more sends "MAC", and both cases send logoutType 2.
            if (MainActivity.pc_Login_Type >= 1) {
                map["deviceName"] = if (MainActivity.pc_Login_Type == 1) "Windows" else "MAC"
                map["logoutType"] = 2
            }

            RetrofitClient.get().retrofit.create(ApiService::class.java)
                    .appLoginOut(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : BaseObserver<Any>() {
                        override fun onSuccess(data: Any?) {
                            // Only on success: the stored desktop status is reset to "0", LOGOUT
                            // is posted and the screen closes.
                            ListDataSave.setValue(mContext, "pc_status", "0")
                            EventBus.getDefault().post(EventBusBean(EventBusBean.LOGOUT))
                            finish()
                        }
                    })
        }
        toolbar?.setNavigationOnClickListener {
            if (isChangeLanguage || isChangeMode) {
                // Code 700 is sent twice, as a MessageEvent through EventBusUtil and as an
                // EventBusBean on the default bus, so subscribers of either type are told.
                EventBusUtil.sendEvent(MessageEvent<Any>(ThemeActivity.CHANGE_LANGUAGE_REQUEST_CODE))
                EventBus.getDefault().post(EventBusBean(ThemeActivity.CHANGE_LANGUAGE_REQUEST_CODE))
                LogUtils.d("===Language======1111111======")
            }
            finish()
        }
        getUserInfo()

        rl_theme_set.setOnClickListener { startActivityForResult(ThemeActivity::class.java, 200) }

        // From Android Q on, following the system theme takes precedence over the stored
        // light/dark choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (SpUtil.getSystemTheme()) {
                tv_mode.text = getString(R.string.with_sys)
            } else {
                if (SpUtil.getTheme()) {
                    tv_mode.text = getString(R.string.light_mode)
                } else {
                    tv_mode.text = getString(R.string.dark_mode)
                }
            }
        } else {
            if (SpUtil.getTheme()) {
                tv_mode.text = getString(R.string.light_mode)
            } else {
                tv_mode.text = getString(R.string.dark_mode)
            }
        }
    }

    fun ignoreBatteryOptimization() {
        try {
            val mPowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            //  判断当前APP是否已加入电池优化的白名单
            val hasIgnored = mPowerManager.isIgnoringBatteryOptimizations(packageName)
            // When exempt, the text label replaces the toggle. Any exception here is only logged,
            // and the listener below is still attached.
            findViewById<ToggleButton>(R.id.tb_allow_dianchiyouhua).visibility = if (hasIgnored) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tb_allow_yidianchiyouhua).visibility = if (hasIgnored) View.VISIBLE else View.GONE
        } catch (ex: Exception) {
            Log.e("ex", ex.message ?: "")
        }


        // Runs on every onResume, so the listener is replaced each time. Only switching the toggle
        // on opens the system request.
        findViewById<ToggleButton>(R.id.tb_allow_dianchiyouhua).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                toOptimizationSetting(this)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        ignoreBatteryOptimization()
    }


    private fun toOptimizationSetting(context: Context) {
        val mIntent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // Request code 200 is shared with the theme picker.
        mIntent.data = Uri.parse("package:" + packageName);
        startActivityForResult(mIntent, 200);
    }


    private fun getUserInfo() {

        RetrofitClient.get().retrofit
                .create(ApiService::class.java)
                .getMyUserInfo(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<UserBean>() {
                    // The profile is stored and kept before initToggleButton wires the friend
                    // switch.
                    override fun onSuccess(data: UserBean?) {
                        SpUtil.writeUserBean(data)
                        userBean = data
                        initToggleButton()
                    }
                })
    }
    var addfriendType:Int= 0
    private fun initToggleButton() {
        // Any non-zero status shows as checked. The listener is attached after isChecked is set,
        // so loading the profile does not send an update. A null userBean or null status throws
        // here.
        tb_allow_add_friend.isChecked = (userBean?.friendApplyStatus!! != 0)
        addfriendType=userBean?.friendApplyStatus!!
        tb_allow_add_friend.setOnCheckedChangeListener(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Example: the activity is created in light theme and saves true. The user then picks
        // dark, which recreates this screen. On restore, getTheme() is false, so true == !false
        // and isChangeMode is set.
        this.isChangeLanguage = !(savedInstanceState.getString(SAVE_KEY).equals(SpUtil.getAppLanguage()))
        if (savedInstanceState.getBoolean(SAVE_THEME_KEY) == !SpUtil.getTheme()) {
            this.isChangeMode = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SAVE_KEY, lastSaveLanguage)
        outState.putBoolean(SAVE_THEME_KEY, lastTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code.
        if (resultCode == 200) {
            ignoreBatteryOptimization()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && (isChangeLanguage || isChangeMode)) {
            EventBusUtil.sendEvent(MessageEvent<Any>(ThemeActivity.CHANGE_LANGUAGE_REQUEST_CODE))
            EventBus.getDefault().post(EventBusBean(ThemeActivity.CHANGE_LANGUAGE_REQUEST_CODE))
            LogUtils.d("===Language=======222222=====")
        }
        // The default back handling still runs after the broadcast.
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutResId(): Int = R.layout.activity_set

    private fun setAddfriendTypePermission(userId: String, state: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java)
            .setUserFriendApplyStatus(state, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheme(event: UpdateThemeEvent) {
        // ThemeActivity posts this event. Recreating redraws the screen in the new theme and
        // passes through save and restore, which sets isChangeMode.
        this.recreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        addfriendType= if(p1)1 else 0
        // Only the friend switch uses this listener: checked sends "1" and unchecked sends "0".
        // userBean is loaded by then, because the listener is attached only after the profile
        // arrives.
        setAddfriendTypePermission(userBean!!.userId , addfriendType.toString())
    }
}
