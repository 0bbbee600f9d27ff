/*
 * Shows one drawer menu row and decides what a tap on it does. Nothing is shown until update()
 * runs: it stores the model in mData, fills the text, icon, flag, hint and toggle, then rebuilds
 * the row's click listener. A tap takes one of three paths: a web page in MyWebViewActivity picked
 * by the entry's string resource, a logout confirmation that calls the logout API, or a plain
 * Intent to the model's className. Both the click and toggle listeners read mData when they fire,
 * so they act on whichever model was bound last.
 */
package com.valsalio.didi.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.databinding.WidgetDrawerLayoutBinding
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.model.DrawerItemModel
import com.valsalio.didi.model.EventBusBean
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class DrawerItemView : LinearLayout {
    private var binding: WidgetDrawerLayoutBinding? = null
    /**
     * Stays null until the first update(), and the listeners only exist after that call.
     */
    private var mData: DrawerItemModel? = null

    constructor(context: Context) : super(context, null) {
        initView()
    }

    /**
     * Delegates to the three-argument constructor with style 0, so initView runs once on this path
     * too.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes) {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // binding gives direct access to its views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_drawer_layout, this, true)
    }

    fun update(model: DrawerItemModel) {
        // Compares string resource ids, not text, so only these two entries show the flag.
        if (model.string == R.string.string_safe_center || model.string == R.string.business_cooperation) {
            binding?.flagView?.visibility = View.VISIBLE
        } else {
            binding?.flagView?.visibility = View.GONE
        }
        mData = model

        // The previous click listener is cleared on each update before a new one is set. If the model
        // has no className and is not the logout entry, no listener is set.
        setOnClickListener(null)
        // setModelClickListener reads mData instead of taking a parameter, so mData must be
        // assigned before this call.
        setModelClickListener()
        binding?.content?.text = resources.getString(model.string)
        binding?.icon?.setImageResource(model.src)
        binding?.toggleButton?.visibility = if (model.showButton) View.VISIBLE else View.GONE
        binding?.hint?.visibility = if (model.showHint) View.VISIBLE else View.GONE
        // Hint text is only written when the hint is shown; a hidden hint keeps whatever text it
        // had before.
        if (model.showHint) {
            binding?.hint?.text = model.hintText
        }

        if (model.showButton) {
            // The state is set while no listener is attached, so restoring it does not open a
            // dialog.
            binding?.toggleButton?.setOnCheckedChangeListener(null)
            binding?.toggleButton?.isChecked = model.buttonOn
            setToggleButtonClick()
        }
    }

    private fun setModelClickListener() {
        val activityClass = mData?.className
        if (MyWebViewActivity::class.java == activityClass) {
            setOnClickListener {
                val integer = mData?.string
                // Maps the entry's string resource to a page type 1 to 4; an entry with any other
                // string starts nothing but still closes the drawer.
                if (integer == R.string.business_cooperation) {
                    toMyWebView(1)
                } else if (integer == R.string.help_center) {
                    toMyWebView(2)
                } else if (integer == R.string.string_service_aggrement) {
                    toMyWebView(3)
                } else if (integer == R.string.benefits_vip) {
                    toMyWebView(4)
                }
                closeDrawer()
            }
        } else {
            if (mData?.string == R.string.logout) {
                setOnClickListener {
                    ConfirmDialog.showConfirmDialog(context, "", resources.getString(R.string.string_confirm_logout), true) { ok ->
                        if (ok) {
                            val map: HashMap<String, Any> = HashMap()
                            // A value of 1 sends deviceName "Windows", any value above 1 sends
                            // "MAC", and both add logoutType 2; at 0 or below the map goes out
                            // empty.
                            if (MainActivity.pc_Login_Type >= 1) {
                                map["deviceName"] = if (MainActivity.pc_Login_Type == 1) "Windows" else "MAC"
                                map["logoutType"] = 2
                            }
                            // The request runs on the io scheduler and its result arrives on the
                            // main thread, so onSuccess can touch the activity.
                            RetrofitClient.get().retrofit.create(ApiService::class.java).appLoginOut(map)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : BaseObserver<Any>() {
                                    override fun onSuccess(data: Any?) {
                                        // Only onSuccess is overridden here, so the stored flag,
                                        // the LOGOUT event and finishing the activity all wait for
                                        // a successful response.
                                        ListDataSave.setValue(context, "pc_status", "0")
                                        EventBus.getDefault().post(EventBusBean(EventBusBean.LOGOUT))
                                        (context as Activity).finish()
                                    }
                                })
                        }
                    }
                }
            } else {
                mData?.let {
                    val className = it.className
                    className?.let { targetClass ->
                        setOnClickListener {
                            val intent = Intent()
                            intent.setClass(context, targetClass)
                            if (mData?.string == R.string.string_buy_account) {
                                intent.putExtra("lucky", true)
                            }
                            context.startActivity(intent)
                            closeDrawer()
                        }
                    }
                }
            }
        }
    }

    /**
     * The url is a relative path whose query carries the theme and language read at tap time, e.g.
     * type 2 gives "/#/help/helpcenter?colorMode=<theme>&language=<lang>". Type 4 also adds the
     * user id and the current time in milliseconds. Any other type starts the activity with no url
     * extra.
     */
    private fun toMyWebView(type: Int) {
        val intent = Intent(context, MyWebViewActivity::class.java)
        when (type) {
            1 ->                 //商务合作
                intent.putExtra("url", "/#/business/businesscenter?colorMode=" + MyAppUtil.getThemeString() + "&language=" + SpUtil.getAppLanguage())
            2 ->                 //帮助中心
                intent.putExtra("url", "/#/help/helpcenter?colorMode=" + MyAppUtil.getThemeString() + "&language=" + SpUtil.getAppLanguage())
            3 ->                 //服务协议
                intent.putExtra("url", "/#/staticpage/privacy?colorMode=" + MyAppUtil.getThemeString() + "&language=" + SpUtil.getAppLanguage())
            4 ->                 //vip权益
                intent.putExtra(
                    "url",
                    "/#/member/memberCenter?colorMode=" + MyAppUtil.getThemeString() + "&language=" + SpUtil.getAppLanguage() + "&userId=" + SpUtil.getUserId() + "&time=" + System.currentTimeMillis()
                )
        }
        context.startActivity(intent)
    }

    private fun setToggleButtonClick() {
        binding?.toggleButton?.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * The safe cast skips the call when the view is hosted outside MainActivity.
     */
    private fun closeDrawer() {
        (context as? MainActivity)?.onDrawerToggle()
    }

    /**
     * Kept in a field so the same instance can be detached and reattached around programmatic
     * isChecked changes.
     */
    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (mData?.id == 999) {
                ConfirmDialog.showConfirmDialog(
                    context,
                    "",
                    resources.getString(R.string.string_theme_restart),
                    true,
                    false
                ) { ok: Boolean ->
                    if (ok) {
                        // A checked switch stores false and an unchecked one stores true; the app
                        // then restarts from its launch intent with no transition animation.
                        SpUtil.setWhiteTheme(!isChecked)
                        ActivityUtil.getInstance().finishAllActivity()
                        val i = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        context.startActivity(i)
                        (context as Activity).overridePendingTransition(0, 0)
                    } else {
                        // 取消时恢复开关状态，且不触发监听
                        binding?.toggleButton?.setOnCheckedChangeListener(null)
                        // When the dialog returns, the switch already holds isChecked, so flipping
                        // its current value undoes the user's change.
                        binding?.toggleButton?.isChecked = !binding?.toggleButton?.isChecked!!
                        setToggleButtonClick()
                    }
                }
            } else if (mData?.id == 888) {
                //打开系统通知设置
                MyAppUtil.openNotificationSettingsForApp(context)
            }
        }

}
