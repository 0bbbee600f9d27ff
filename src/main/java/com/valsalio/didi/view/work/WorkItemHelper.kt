/*
 * Opens the screen or web page for a tapped workbench item, choosing the route by the item's
 * baseId and, for web apps, by its authMode. Most routes first ask BusinessTokenHelper for a token
 * and only start the next Activity inside that request's success callback, so navigation happens
 * after the token step reports success. Several routes cast the passed Context to Activity, so
 * callers must pass an Activity.
 */
package com.valsalio.didi.view.work

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnBusinessToken
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.help.OnEmailUrlCallBack
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.me.attendance.activity.AttendanceActivity
import com.valsalio.didi.main.workbench.MoreWorkBenchActivity
import com.valsalio.didi.main.workbench.app.WorkBenchAppAddActivity
import com.valsalio.didi.main.workbench.newschool.NewSchoolActivity
import com.valsalio.didi.main.workbench.notice.NoticeListActivity
import com.valsalio.didi.main.workbench.salary.SalaryPieActivity
import com.valsalio.didi.main.workbench.wealth.picker.util.BitmapUtil
import com.valsalio.didi.model.event.EventAppItemClick
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.ConfirmDialog

import org.greenrobot.eventbus.EventBus

/**
 * Stateless object: every method works only from its Context and WorkItemInfo arguments.
 */
object WorkItemHelper {
    /**
     * A null workInfo does nothing and posts no event; the `return`s in the branches below leave
     * this whole function, since let is inline.
     */
    fun parseOnClick(context: Context, workInfo: WorkItemInfo?) {
        workInfo?.let {
            // The click event is posted before any check, so it fires even when a branch then only
            // shows a toast.
            EventBus.getDefault().post(EventAppItemClick(it))
            // Branches are tested top to bottom; any baseId not listed, including 1003, 1008 and
            // 1009, falls to the else web-app branch.
            when {
                workInfo.baseId == 1006 -> {//考勤
                    toAttendance(context)
                }
                workInfo.baseId == 1007 -> {
                    toBusiness(context)
                }
                workInfo.baseId == 1005 -> {
                    toSalary(context)
                }
                workInfo.baseId == 1004 -> {
                    // Two requests in a row: the school token is requested only after the business
                    // token succeeds, and the new-school screen opens only after both succeed.
                    BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
                        override fun onSuccess() {
                            // appId and tenantId are read as named values out of appUrl, and
                            // SpUtil.getBusinessToken() is read here, after the first request has
                            // reported success.
                            BusinessTokenHelper.getSchoolToken(context, BitmapUtil.getValueByName(workInfo.appUrl, "appId"), BitmapUtil.getValueByName(workInfo.appUrl, "tenantId"), SpUtil.getBusinessToken(), object : OnBusinessToken {
                                override fun onSuccess() {
                                    startActivity(context, NewSchoolActivity::class.java)
                                }
                            })
                        }
                    })
                }
                workInfo.baseId == 1002 -> {//邮箱
                    toEmail(context, workInfo.appUrl.toString())
                }
                workInfo.baseId == 100 -> {
                    startActivity(context, MoreWorkBenchActivity::class.java)
                }
                workInfo.baseId == 99 -> {
                    startActivity(context, WorkBenchAppAddActivity::class.java)
                }
                workInfo.baseId == 1001 -> {//通知
                    toNotice(context)
                }
                workInfo.baseId == 1015 || workInfo.baseId == 1016 -> {
                    // An appUrl alone decides whether the app can open on the phone: with only
                    // webUrl set the user gets one toast, and with neither set another toast.
                    if (StringUtil.isEmptyOrNull(workInfo.appUrl) && StringUtil.isNotEmptyOrNull(workInfo.webUrl)){
                        ToastUtil.showToast("请前往电脑端使用")
                        return
                    }
                    if (StringUtil.isEmptyOrNull(workInfo.appUrl) && StringUtil.isEmptyOrNull(workInfo.webUrl)){
                        ToastUtil.showToast("应用暂未开放")
                        return
                    }
                    // workInfo.name!! throws if the item has no name.
                    BusinessTokenHelper.getOtherAppToken(context, workInfo.appUrl, true, workInfo.appUrl.toString(),workInfo.name!!)
                }
                workInfo.baseId == 1012 -> {
                    //FanRuanOA
                    BusinessTokenHelper.getFanRuanToken(context, object : OnBusinessToken{
                        override fun onSuccess() {
                            // The FanRuan token from SpUtil is appended with '?', whether or not
                            // appUrl already holds a query string.
                            var newUrl = workInfo.appUrl + "?ssoToken=" + SpUtil.getFanRuanToken()
                            Log.d("newUrl", "${workInfo.appUrl}")
                            val mIntent = Intent(context, MyWebViewActivity::class.java)
                            mIntent.putExtra("url", if (TextUtils.isEmpty(newUrl)) workInfo.appUrl else newUrl)
                            mIntent.putExtra("webViewTitle", workInfo.name)
                            (context as Activity).startActivity(mIntent)
                        }

                    })
                }
                else -> {
                    //跳转到H5
                    if (StringUtil.isEmptyOrNull(workInfo.appUrl) && StringUtil.isNotEmptyOrNull(workInfo.webUrl)){
                        // As for 1015/1016, an item with only a webUrl is not opened here; unlike
                        // that branch, an item with neither URL goes on to the authMode checks.
                        ToastUtil.showToast("请前往电脑端使用")
                        return
                    }
                    // authMode 1 hands the whole launch to getOtherAppToken, -1 opens appUrl with
                    // no token, and any other value is passed to getCommonToken as the mode.
                    if (workInfo.authMode == 1) {
                        // The flag and URL depend on baseId: 1008 or 1009 give true, appUrl and
                        // the name; 1003 gives true, appUrl and ""; any other id gives false, ""
                        // and "".
                        BusinessTokenHelper.getOtherAppToken(context, workInfo.appUrl, workInfo.baseId == 1003 || workInfo.baseId == 1008 || workInfo.baseId == 1009, if (workInfo.baseId == 1003 || workInfo.baseId == 1008 || workInfo.baseId == 1009) workInfo.appUrl.toString() else "", if (workInfo.baseId == 1009 || workInfo.baseId == 1008) workInfo.name!! else "")
                    } else {
                        // No token is fetched for -1; appUrl and the topbar setting go straight to
                        // the web view.
                        if (workInfo.authMode == -1) {
                            val mIntent = Intent(context, MyWebViewActivity::class.java)
                            mIntent.putExtra("url", workInfo.appUrl)
                            mIntent.putExtra("topbar", workInfo.topbar)
                            (context as Activity).startActivity(mIntent)
                        } else {
                            // The returned info decides the URL: isUrl 0 means the token is
                            // appended to appUrl, any other value means the token is itself the
                            // URL to load.
                            BusinessTokenHelper.getCommonToken(context, workInfo.authMode, object : OnCommonToken {
                                override fun onSuccess(info: WorkItemTokenInfo) {
                                    // The empty-appUrl check happens only on this path, after the
                                    // token request has already succeeded.
                                    if (info.isUrl == 0) {
                                        if (StringUtil.isEmptyOrNull(workInfo.appUrl)) {
                                            ToastUtil.showToast("应用暂未开放")
                                            return
                                        }
                                        // For appUrl "page" with token T and id 7 this gives
                                        // "page?token=T&appid=7".
                                        var newUrl = StringBuilder().append(workInfo.appUrl).append("?token=").append(info.token).append("&appid=").append(workInfo.id).toString()
                                        // If appUrl already holds '?', the token is joined with
                                        // '&' instead, so "page?a=1" becomes
                                        // "page?a=1&token=T&appid=7".
                                        if (workInfo.appUrl!!.contains("?")) {
                                            newUrl = StringBuilder().append(workInfo.appUrl).append("&token=").append(info.token).append("&appid=").append(workInfo.id).toString()
                                        }
                                        Log.d("newUrl", "${workInfo.appUrl}")
                                        val mIntent = Intent(context, MyWebViewActivity::class.java)
                                        mIntent.putExtra("url", if (TextUtils.isEmpty(newUrl)) workInfo.appUrl else newUrl)
                                        mIntent.putExtra("topbar", workInfo.topbar)
                                        (context as Activity).startActivity(mIntent)
                                    } else {
                                        Log.d("newUrl", "${workInfo.appUrl}")
                                        // An empty token falls back to opening appUrl unchanged.
                                        val newUrl = info.token
                                        val mIntent = Intent(context, MyWebViewActivity::class.java)
                                        mIntent.putExtra("url", if (TextUtils.isEmpty(newUrl)) workInfo.appUrl else newUrl)
                                        mIntent.putExtra("topbar", workInfo.topbar)
                                        (context as Activity).startActivity(mIntent)
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }


    /**
     * Starts pClass by explicit class through the given Context, with no extras.
     */
    private fun startActivity(context: Context, pClass: Class<*>) {
        val i = Intent()
        i.setClass(context, pClass)
        context.startActivity(i)
    }

    /**
     * The salary screen opens only once the business token request reports success.
     */
    private fun toSalary(context: Context) {
        BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
            override fun onSuccess() {
                startActivity(context, SalaryPieActivity::class.java)
            }
        })
    }

    /**
     * The location check runs before any token request; with location services off, no token is
     * requested and the attendance screen is not opened.
     */
    private fun toAttendance(context: Context) {
        if (!MyAppUtil.isLocServiceEnable(context)) {
            // The dialog's action opens the system location settings; the user has to tap the item
            // again afterwards.
            ConfirmDialog.showConfirmDialog(context, "", "定位服务未开启", false) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                (context as Activity).startActivity(intent)
            }
            return
        }
        // Same pattern as toSalary: the business token must succeed before the attendance screen
        // opens.
        BusinessTokenHelper.getBusinessToken(context, object : OnBusinessToken {
            override fun onSuccess() {
                startActivity(context, AttendanceActivity::class.java)
            }
        })
    }

    /**
     * url is passed through to getEmaiUrl, and the web view loads the address that call returns
     * rather than url itself.
     */
    private fun toEmail(context: Context, url: String) {
        BusinessTokenHelper.getEmaiUrl(context, object : OnEmailUrlCallBack {
            override fun onSuccess(emailUrl: String) {
                // An empty returned address opens nothing and shows no message.
                if (!TextUtils.isEmpty(emailUrl)) {
                    val mIntent = Intent(context, MyWebViewActivity::class.java)
                    mIntent.putExtra("url", emailUrl)
                    (context as Activity).startActivity(mIntent)
                }
            }

        }, url)
    }

    /**
     * Nothing is started here; whatever follows a baseId 1007 tap is up to
     * BusinessTokenHelper.getWealthInfo.
     */
    private fun toBusiness(context: Context) {
        BusinessTokenHelper.getWealthInfo(context)
    }

    /**
     * The only baseId route with no token step and no check before navigating.
     */
    private fun toNotice(context: Context) {
        startActivity(context, NoticeListActivity::class.java)
    }
}
