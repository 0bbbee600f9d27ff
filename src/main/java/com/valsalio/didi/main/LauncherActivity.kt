/*
 * Runs the start-up screen. Each onResume refreshes the cached advert list and the update flag,
 * then runs the consent check, which registers push and calls goMain. goMain either shows a cached
 * showType-1 advert for three seconds, with skip and tap-through, or goes through an optional
 * battery-optimisation prompt to jumpActivity. Every child screen is started with request code
 * 100, and onActivityResult sends every result back to jumpActivity. There isJump makes the guide,
 * login or main screen be chosen only once, while isStart keeps the advert from being shown again
 * when onResume runs later.
 */
package com.valsalio.didi.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.elnenor.beautypushlib.BeautyPushManager
import com.elnenor.beautypushlib.base.IPushReceiver
import com.elnenor.beautypushlib.bean.PushMessage
import com.elnenor.beautypushlib.bean.PushPlatform
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.Config
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.log.xlog.XLogManager
import com.valsalio.didi.main.guide.GuidePageActivity
import com.valsalio.didi.main.login.LoginActivity
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.utils.FileUtils1
import com.valsalio.didi.utils.JumpInviteActivityUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.helper.HttpHelper
import com.valsalio.didi.utils.helper.ProcessDataHelper
import com.valsalio.didi.view.ConfirmDialog
import com.tencent.smtt.sdk.QbSdk
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_launcher.*
import okhttp3.ResponseBody

/* 启动页
 */
class LauncherActivity : BaseActivity() {

    /**
     * This is the three-second advert timer. The skip and tap handlers cancel it so that its
     * onFinish cannot start a second navigation.
     */
    private var advertisementCountDown: AdvertisementCountDown? = null

    /**
     * Set once an advert has been scheduled. Any later goMain call, from the timer's finish or a
     * repeated onResume, then takes the navigation branch instead of showing the advert again.
     */
    var isStart = false

    private var mLauncherCountDown: LauncherCountDown? = null
    private var needUpdate = false
    private var isFromWebView = false
    /**
     * Only the first jumpActivity call that gets past the invite check picks the next screen.
     * Later calls from onActivityResult or a repeated onResume do nothing.
     */
    private var isJump: Boolean = false
    /** 邀请活动启动页已显示过 */
    private var isShowInvite: Boolean = false
    var linkpath: String? = null
    private var ivActivityImg: ImageView? = null
    private var toMainActivity: Boolean = false //跳转到首页
    private var hasAdvert: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_launcher
    }

    override fun initView() {
        // Keeps the display on while the splash and the advert countdown are visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setShowFloat(false)
        ivActivityImg = findViewById(R.id.iv_activity_img)

        /** 首先获取主题状态  */
        val isnight = SpUtil.getTheme()

        // 判断主题模式（日间、夜间）
        if (isnight) {
            findViewById<RelativeLayout>(R.id.rl_launch).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_launch).visibility = View.GONE
        }

    }

    override fun initData() {
        super.initData()
        //应用常用图标,拼接用户id
        SpConstants.SP_WORK_BENCH_RECENTLY_USE = SpConstants.SP_WORK_BENCH_RECENTLY_USE_PREFIX + SpUtil.getUserId()
    }

    /**
     * Reached only on the first launch, and only on API 23 and above. Without the exemption it
     * opens the system request screen, and onActivityResult continues to jumpActivity. With the
     * exemption, jumpActivity is posted so it runs after goMain returns. An exception from the
     * power service still leads to jumpActivity, so start-up continues.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun ignoreBatteryOptimization() {
        try {
            val powerManager: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
            val hasIgnored: Boolean = powerManager.isIgnoringBatteryOptimizations(packageName)
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                toOptimizationSetting(this)
            } else {
                Handler().post { jumpActivity() }
            }
        } catch (e: Exception) {
            Log.e("ex", e.message ?: "")
            jumpActivity()
        }
    }

    /**
     * Also runs each time a child screen returns. The advert cache, update flag and consent branch
     * are therefore refreshed on every return, and isStart and isJump stop navigation from
     * repeating.
     */
    override fun onResume() {
        super.onResume()
        getBanner()
        checkUpdate()
        initBaseInfo()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun initBaseInfo() {
        // Holds whether the privacy dialog was accepted. If not, the dialog is shown, and refusing
        // it finishes this screen.
        val isNeedYSXY = SpUtil.isNeedYSXY()
        if (!isNeedYSXY) {
            ConfirmDialog.showConfirmDialog1(this, "用户隐私协议提示",
                "你需要同意用户隐私协议才能使用指云，如你不同意，很遗憾我们无法为你提供服务", true
            ) { isAllow ->
                if (!isAllow) {
                    finish()
                } else {
                    //增加QbSdk隐私协议授权
                    val bundle = Bundle()
                    // A fixed model string and the current time as "serial" go to QbSdk, so each
                    // acceptance sends a different serial.
                    bundle.putString("model", "SC806-CN-00-71")
                    //设置时间戳
                    bundle.putString("serial", "" + System.currentTimeMillis())
                    QbSdk.setUserID(this, bundle)

                    // The flag is stored before the SDKs start, so later launches take the else
                    // branch below.
                    SpUtil.setIsNeedYSXY(true)
                    QbSdk.setDownloadWithoutWifi(true)

                    // QbSdk initialises asynchronously. Its callbacks only log, and goMain below
                    // does not wait for them.
                    QbSdk.initX5Environment(
                        applicationContext,
                        object : QbSdk.PreInitCallback {
                            override fun onViewInitFinished(paramBoolean: Boolean) {
                                Log.d(
                                    "onViewInitFinished",
                                    " onViewInitFinished is $paramBoolean"
                                )
                            }

                            override fun onCoreInitFinished() {
                                Log.d(
                                    "onViewInitFinished",
                                    " onViewInitFinished"
                                )
                            }
                        })

                    //xLog初始化
                    XLogManager.getInstance().xlog_init()
                    //二维码
                    ZXingLibrary.initDisplayOpinion(this)
                    registerPush()

                    // On the consent path goMain runs at once, while the already-consented path
                    // waits 200 ms.
                    goMain()
                }
            }
        } else {
            registerPush()
            Handler().postDelayed({ goMain() }, 200)
        }
    }

    /**
     * Registers with the phone's push channel on every start once consent is given; when it
     * succeeds the channel is bound to the signed-in user (MainActivity binds it again at sign-in).
     */
    private fun registerPush() {
        //初始化推送库,此处初始化会根据推送渠道进行IPush接口的实现
        BeautyPushManager.getInstance().register(this, object : IPushReceiver {
            override fun onRegisterSucceed(mPlatform: PushPlatform) {
                // The platform is saved in MainApp before the alias-bind request. That request is
                // sent after every successful registration.
                MainApp.mPlatform = mPlatform
                HttpHelper.pushGateway("push.alias.bind")
            }

            override fun onNotificationMessageArrived(info: PushMessage) {
                Log.e("TAG", "onNotificationMessageArrived: $info")
                //接收到通知
            }

            override fun onNotificationMessageClicked(info: PushMessage) {
                //点击通知的方式
                Log.e("TAG", "onNotificationMessageClicked: $info")
            }

            override fun onPassThroughMessageArrived(info: PushMessage) {
                Log.e("TAG", "onPassThroughMessageArrived: $info")
                //接收到其他方式
            }
        })
    }

    private fun goMain() {

        // Reads the advert list that getBanner cached. The request started in this onResume may
        // not have finished, so the list can come from an earlier launch.
        val data =
            SpUtil.getDataList1(mContext, "advertisement", BannerBean::class.java)

        // This branch runs only while isStart is false and the cache is non-empty. Every other
        // case goes to the navigation path in the else branch.
        if (data != null && data.size > 0 && !isStart) {

            // Only banners with showType 1 count as start-up adverts. With none, MainActivity
            // opens directly, bypassing the guide, login and invite checks in jumpActivity.
            val collect = data.toMutableList().filter {
                it.showType == 1
            }

            if (collect.isEmpty()) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                return
            }

            // ProcessDataHelper chooses which banner to use and may return null, which also leads
            // straight to MainActivity. The chosen banner is stored with setBannerSp.
            val bean = ProcessDataHelper.getBannerForUsing(this, collect.toMutableList())

            if (bean == null) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                return
            }

            ProcessDataHelper.setBannerSp(this, bean)
            hasAdvert = true

            isStart = true

            // The advert appears 100 ms later. isDestroy skips the Glide load if the activity is
            // already finishing or destroyed, but the countdown starts either way.
            rl_advertisement.postDelayed({
                rl_advertisement.visibility = View.VISIBLE

                if (!isDestroy(this)) {

                    Glide.with(this)
                        .load(bean.imgPath)
                        .into(rl_advertisement_img)
                        .clearOnDetach()
                }

                // Counts 3,000 ms in 1,000 ms ticks. onFinish then calls goMain, which takes the
                // navigation branch because isStart is already true.
                advertisementCountDown = AdvertisementCountDown(3000, 1000)
                advertisementCountDown!!.start()
            }, 100)

            //跳过广告
            skip_img_rel.setOnClickListener {
                advertisementCountDown?.cancel()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }

            // A tap on an advert with no link is ignored, and the countdown keeps running. A tap
            // with a link stops the timer, hides the skip button and opens MyWebViewActivity with
            // code 100. When it closes, onActivityResult calls jumpActivity.
            rl_advertisement.setOnClickListener {
                if (TextUtils.isEmpty(bean.linkPath)) {
                    return@setOnClickListener
                }

                linkpath = bean.linkPath

                advertisementCountDown!!.cancel()

                isFromWebView = true

                if (!TextUtils.isEmpty(linkpath)) {
                    val intent = Intent(this, MyWebViewActivity::class.java)
                    intent.putExtra("url", linkpath)
                    startActivityForResult(intent, 100)
                } else {
                    goMain()
                }

                linkpath = null
                skip_img_rel.visibility = View.GONE
            }
        } else {

            // Only the very first launch without an advert can show the battery prompt. Other
            // launches post jumpActivity directly.
            if (SpUtil.getFirstStart()) {
                SpUtil.setFirstStart(false)
                if (Build.VERSION.SDK_INT >= 23) {
                    ignoreBatteryOptimization()
                } else {
                    Handler().post { jumpActivity() }
                }
            } else {
                Handler().post { jumpActivity() }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun toOptimizationSetting(context: Context) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // The "package:" URI names this app, so the system screen asks about exempting it.
        val uri = Uri.parse("package:" + packageName)
        intent.data = uri
        startActivityForResult(intent, 100)
    }

    /**
     * Any request code and result code continue to jumpActivity. Coming back from the invite
     * screen re-enters it with isShowInvite set, so control falls through to the normal screen
     * choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        jumpActivity()
    }

    private fun jumpActivity() {
        // 邀请活动期间先显示活动启动页, 它返回后再继续
        if (!isJump && !isShowInvite && JumpInviteActivityUtil.isActivityTime()) {
            isShowInvite = true
            startActivityForResult(Intent(this, NewInviteLauncherActivity::class.java), 100)
            return
        }
        if (!isJump) {
            isJump = true
            // The first-login flag leads to the guide screen. Otherwise the login state decides
            // between LoginActivity and MainActivity.
            if (SpUtil.getFirstTimeLogin()) {
                startActivity(GuidePageActivity::class.java)
                finish()
            } else {
                noFirstTimeLoginAfterDoing()
            }
        }
    }

    private fun noFirstTimeLoginAfterDoing() {
        // Without a stored user id, or with a pending password reset, LoginActivity opens.
        // Otherwise MainActivity opens, with linkpath passed as "url".
        if (SpUtil.getUserId().isEmpty()) {
            startActivity(LoginActivity::class.java)
            finish()
        } else {
            if (SpUtil.isNeedReSetPwd()) {
                //已登录并且需重置密码
                startActivity(LoginActivity::class.java)
                finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("url", linkpath)
                startActivity(intent)
                finish()
            }

        }
    }

    /**
     * 检测更新
     */
    private fun checkUpdate() {

        // Only MainApp.update is changed. An empty body, a non-200 code or an empty local version
        // leaves the flag as it was, and request errors reach the empty error consumer.
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)

        val appName = MyAppUtil.getAppPageName(this)

        apiService.getAppVersionUpdate2(appName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<ResponseBody> {

                override fun accept(t: ResponseBody) {
                    val result = t.string()
                    if (!TextUtils.isEmpty(result)) {
                        val parseObject = JSON.parseObject(result)
                        if (parseObject != null) {
                            val rspCode = parseObject.getString("code")

                            if (!StringUtil.isEmptyOrNull(rspCode)) {
                                if (rspCode == "200") {
                                    val version =
                                        parseObject.getJSONObject("data").getString("version")
                                    // "1.2.10" becomes 1210 here. These numbers are only logged,
                                    // and compareVersion on the original strings decides the flag.
                                    val v1 = version.replace(".", "").toInt()
                                    val nowVersion = MyAppUtil.getVersionName(this@LauncherActivity)
                                    val v2 = nowVersion.replace(".", "")
                                    Log.d("版本-服务：", "" + v1)
                                    if (TextUtils.isEmpty(v2)) {
                                        return
                                    }
                                    val v2i = v2.replace(".", "").toInt()
                                    Log.d("版本-本地：", "" + v2i)
                                    // The flag is set true only when compareVersion(server, local)
                                    // returns a positive value, and false otherwise.
                                    if (MyAppUtil.compareVersion(version, nowVersion) > 0) {
                                        MainApp.update = true
                                    } else {
                                        MainApp.update = false
                                    }
                                }
                            }
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {

                }
            })
    }

    // 判断activity是否销毁
    private fun isDestroy(mActivity: Activity?): Boolean {
        return mActivity == null || mActivity.isFinishing || mActivity.isDestroyed
    }

    /**
     * 获取广告信息
     */
    private fun getBanner() {
        val map = HashMap<String, Any>()
        map["type"] = 7

        map["platform"] = 1

        val apiService = RetrofitClient.get().retrofit.create(
            ApiService::class.java
        )

        apiService.getBanner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<java.util.ArrayList<BannerBean>>() {
                override fun onSuccess(mAddList: java.util.ArrayList<BannerBean>?) {

                    // For a non-empty list the advert save directory is cleared, and only the
                    // first entry is marked downLoad before caching. A null or empty list is
                    // passed to setDataList unchanged.
                    if (mAddList != null && mAddList.size > 0) {
                        FileUtils1.newInstance(MainApp.context).deleteListFiles(Config.ADVERTISEMENT_SAVE_DIR)

                        for (i in 0..0) {
                            mAddList[i].downLoad = true
                        }
                        SpUtil.setDataList(mContext, "advertisement", mAddList)
                    } else {
                        SpUtil.setDataList(mContext, "advertisement", mAddList)
                    }
                }
            })
    }

    private inner class LauncherCountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            goMain()
        }
    }

    private inner class AdvertisementCountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val bannerSeconds = findViewById<TextView>(R.id.skip_img)
            // The 1,000 ms added before the division makes the label round up. With 2,400 ms left
            // it shows (2400+1000)/1000 = 3.
            bannerSeconds.text = getString(R.string.jump1) + " " + (millisUntilFinished + 1000) / 1000
        }

        override fun onFinish() {
            goMain()
        }
    }
}
