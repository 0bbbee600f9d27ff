/*
 * Shows an about screen with a fixed current-version label, a user agreement dialog, a website
 * link and an update button. On start, initData asks the server for the latest version of this
 * package off the main thread. Back on the main thread, parseVersion either fills sysVersionBean
 * and enables the update button, or shows the already-latest label. The update flow needs this
 * order: initData, then parseVersion with data, then a button click, checkPermissions and
 * appUpdata.
 */
package com.valsalio.didi.main.me.safeSet

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.valsalio.didi.R
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.appupdate.AppUpdateManager
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.MainActivity
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.AppGoSettingUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.WebViewAlertDialog
import com.google.gson.Gson
import com.luck.picture.lib.permissions.RxPermissions
import com.qmuiteam.qmui.layout.QMUIButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutDiDiActivity : BaseActivity() {

    /**
     * Stays unset when the request fails, the code isn't "200" or no newer version exists, so
     * every reader must be reached only after the isInitialized check.
     */
    lateinit var sysVersionBean: SysVersionBean

    override fun getLayoutResId(): Int {
        return R.layout.activity_about_didi
    }

    override fun initView() {
        initToolbar(
            false, "关于青鸟",
            backIconRes()
        )
        // The version shown here is a fixed string put into the current_version format; it is not
        // read from the installed package.
        findViewById<TextView>(R.id.tv_current_version).text =
            String.format(getString(R.string.current_version), "V7.1.0")
        findViewById<Button>(R.id.btn_user_agreement).setOnClickListener {
            WebViewAlertDialog(
                this,
                "/#/staticpage/userpact"
            ).show()
        }
        // Clicks do nothing until parseVersion has filled sysVersionBean, so the update flow can't
        // start without server data.
        findViewById<QMUIButton>(R.id.btn_checkout_upload).setOnClickListener {
            // 只有查到新版本后才会初始化
            if (this::sysVersionBean.isInitialized) {
                checkPermissions()
            }
        }
        findViewById<TextView>(R.id.tv_latest_version2)
            .setOnClickListener { v: View? ->
                val intent = Intent()
                // An implicit VIEW intent, so whatever app handles this URI opens the page.
                intent.data = Uri.parse("https://www.qingniao.example/pc")
                intent.action = "android.intent.action.VIEW"
                startActivity(intent)
            }
    }
    /**
     * requestEach emits one result per permission; only a grant starts appUpdata, while a denial
     * sends the user to the app's settings page and starts no update.
     */
    private fun checkPermissions() {
        RxPermissions(this)
            //权限
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            //请求权限
            .subscribe { permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    appUpdata()
                } else {
                    // 用户拒绝了该权限，去设置页开启
                    AppGoSettingUtil.toSelfSetting(this)
                }
            }
    }

    override fun initData() {
        super.initData()
        // The package name tells the server which app's latest version to return.
        val apiService = RetrofitClient.get().retrofit.create(ApiService::class.java)
        var packageName = MyAppUtil.getAppPageName(this)
        apiService.getAppVersionUpdate2(packageName)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseBody ->
                val responseBodyStr = responseBody.string()
                // An empty body, a null parse or a missing code leaves the screen as laid out,
                // with neither the latest label shown nor the button enabled.
                if (!TextUtils.isEmpty(responseBodyStr)) {
                    val jsonObject = JSON.parseObject(responseBodyStr)
                    if (jsonObject != null) {
                        val code = jsonObject.getString("code")
                        if (!StringUtil.isEmptyOrNull(code)) {
                            if (code == "200") {//最新版本更新的内容
                                val data = jsonObject.getJSONObject("data") //服务器上最新的版本
                                val serviceVersion = data.getString("version")
                                // Dots are stripped for logging, so "7.1.0" becomes 710.
                                val serviceVersionInt = serviceVersion.replace(".", "").toInt()
                                val localVersion = MyAppUtil.getVersionName(this) //本地版本
                                val localVersionInt = localVersion.replace(".", "")
                                Log.d("版本-服务：", "" + serviceVersionInt)
                                // When the local version name is empty, no comparison is made and
                                // parseVersion is never called.
                                if (!TextUtils.isEmpty(localVersionInt)) {
                                    val localVersionIntIsContinue = localVersionInt.replace(".", "").toInt()
                                    Log.d("版本-本地：", "" + localVersionIntIsContinue)
                                    //服务器版本高于当前版本
                                    if (MyAppUtil.compareVersion(serviceVersion, localVersion) > 0) {
                                        parseVersion(data)
                                    } else {
                                        //版本一样
                                        parseVersion(null)
                                    }
                                }
                            }
                        }
                    }
                }
            }, { e ->
                Log.e("版本检查", "获取版本信息失败", e)
            })
    }

    /**
     * 解析版本更新信息
     *
     * @param data 服务器返回的新版本信息，已是最新版本时为 null
     */
    private fun parseVersion(data: JSONObject?) {
        if (data != null) {
            sysVersionBean = SysVersionBean()
            // Maps the server fields url, content, version and updateStatus onto the bean that
            // appUpdata reads.
            sysVersionBean.download = data!!.getString("url")
            sysVersionBean.upgradeDesc = data!!.getString("content")

            sysVersionBean.versionCode = data!!.getString("version")
            sysVersionBean.forceUpgrade = data!!.getInteger("updateStatus")
            findViewById<TextView>(R.id.tv_latest_version).visibility = View.INVISIBLE
            // Enabling the button here pairs with the isInitialized check in its click handler.
            findViewById<QMUIButton>(R.id.btn_checkout_upload).isEnabled = true
        } else {
            //已是最新版本
            findViewById<TextView>(R.id.tv_latest_version).visibility = View.VISIBLE
        }
    }
    /**
     * Assumes sysVersionBean is set, which the button's click guard ensures.
     */
    private fun appUpdata() {
        val updateContentStr = sysVersionBean.upgradeDesc
        Log.d("appUpdata：","内容："+Gson().toJson(sysVersionBean))
        AppUpdateManager.Builder(this)
            .apkUrl(sysVersionBean.download)
            .newVerName(sysVersionBean.versionCode)
            .setOnCancelClickListener { updateForce ->
                if (updateForce) {
                    // On cancelling a forced update, this clears the start flag, finishes all
                    // tracked activities, goes to the home screen and ends the process; cancelling
                    // an optional update does nothing here.
                    MainActivity.isStart_this = false
                    ActivityUtil.getInstance().finishAllActivity()
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(intent)
                    System.exit(0)
                }
            }
            .updateForce(sysVersionBean.forceUpgrade == 1)
            .updateContentStr(updateContentStr)
            .build()
    }
}
