package com.valsalio.didi.utils.helper

import android.content.Context
import android.content.Intent
import android.util.Log
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.SpUtil
import io.reactivex.schedulers.Schedulers

/**
 * Small fire-and-forget requests shared by several screens.
 */
object HttpHelper {

    /**
     * Tells the push center about this device's push channel for the signed-in user, e.g. with
     * method "push.alias.bind" once the push SDK has registered. Nothing is sent before the push
     * platform is known; failures are only logged.
     */
    @JvmStatic
    fun pushGateway(method: String) {
        val platform = MainApp.mPlatform ?: return
        val body: MutableMap<String, Any> = HashMap()
        body["method"] = method
        body["alias"] = SpUtil.getUserId()
        body["platform"] = platform.platform ?: ""
        body["registerId"] = platform.registerId ?: ""
        RetrofitClient.get().retrofit.create(ApiService::class.java).pushGateway(body)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e("HttpHelper", "pushGateway $method failed", it) })
    }

    /**
     * Opens a task's H5 detail page: fetches the common business token first, then shows the page with the task id,
     * the company and the access token in its address.
     */
    @JvmStatic
    fun toTaskDetailforToken(context: Context, taskId: String?) {
        BusinessTokenHelper.getCommonToken(context, 0, object : OnCommonToken {
            override fun onSuccess(info: WorkItemTokenInfo) {
                val url = ScheduleConfig.getScheduleUrl2() + "&type=3" + "&token=" + info.token +
                        "&id=" + taskId +
                        "&deptId=" + SpUtil.getSubCompanyId() +
                        "&Authorization=" + SpUtil.getAccessToken()
                val intent = Intent(context, MyWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("topbar", 1)
                intent.putExtra("webViewTitle", "任务详情")
                context.startActivity(intent)
            }
        })
    }
}
