/*
 * Handles a punch-time check response for MainActivity. When the response allows it, the signed-in
 * user is led to AttendanceActivity. All the work happens in onNext; onError and onSuccess are
 * empty. The path is: require a stored user id, turn the response back into JSON, check the
 * response code and two flags, require location services, then fetch a business token before
 * opening the screen.
 */
package com.valsalio.didi.main

import android.content.Intent
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnBusinessToken
import com.valsalio.didi.main.home.BaseObserver
import com.valsalio.didi.main.me.attendance.activity.AttendanceActivity
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.view.ConfirmDialog
import org.json.JSONException
import org.json.JSONObject

class TimeStateObserver(private val mainActivity: MainActivity) : BaseObserver<Any>() {

    override fun onError(msg: String) {

    }

    override fun onSuccess(o: Any) {

    }

    override fun onNext(o: Any) {
        val userId = SpUtil.getUserId()
        if (StringUtil.isEmptyOrNull(userId)) {
            //unlog
            return
        }
        try {
            // Gson turns the response object back into JSON text so that org.json can read its
            // fields by name.
            val responseLogin = JSONObject(
                GsonUtils.buildGson().toJson(o)
            )
            if (responseLogin.optString("responseCode") == "1") {
                // optString returns the nested object as text, and JSONObject parses it again. A
                // missing data field gives an empty string; parsing it throws JSONException, which
                // is caught below.
                val data = responseLogin.optString("data")
                val obj = JSONObject(data)
                val judgePunchTime = obj.optBoolean("judgePunchTime")
                if (judgePunchTime) {
                    // Both flags must be true. If judgePunchTime is false, nothing happens; if
                    // showAttendance is false, the method returns here.
                    if (!obj.optBoolean("showAttendance")) {
                        return
                    }
                    //开始定位再点击
                    if (!MyAppUtil.isLocServiceEnable(mainActivity)) {
                        // The dialog callback ignores its Boolean argument and always opens the
                        // system location settings. Attendance is not opened on this pass.
                        ConfirmDialog.showConfirmDialog(
                            mainActivity, "", "定位服务未开启，开启定位服务用于打卡", false
                        ) { _: Boolean ->
                            //打开系统设置
                            val intent1 = Intent()
                            intent1.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                            mainActivity.startActivity(intent1)
                        }
                        return
                    }
                    // AttendanceActivity is started only inside the token success callback.
                    BusinessTokenHelper.getBusinessToken(
                        mainActivity,
                        object : OnBusinessToken {
                            override fun onSuccess() {
                                mainActivity.startActivity(
                                    AttendanceActivity::class.java
                                )
                            }
                        })
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
