package com.valsalio.didi.utils.helper

import android.content.Context
import android.content.Intent
import android.util.Log
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.help.BusinessTokenHelper
import com.valsalio.didi.help.OnCommonToken
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.loginqr.ThreeQrLoginActivity
import com.valsalio.didi.model.QrCodeBean
import com.valsalio.didi.http.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.utils.SpUtil
import io.reactivex.schedulers.Schedulers

/**
 * Small fire-and-forget requests shared by several screens.
 */
object HttpHelper {

    /** Opens [url] in the app's web view with the user's token added as the "token" query parameter. */
    @JvmStatic
    fun loadUrlWithToken(context: android.content.Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        val sep = if (url.contains("?")) "&" else "?"
        val intent = android.content.Intent(context, com.valsalio.didi.main.MyWebViewActivity::class.java)
        intent.putExtra("url", url + sep + "token=" + com.valsalio.didi.utils.SpUtil.getAccessToken())
        if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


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
     * Fetches the customer-service accounts of the company (NCKFZS: the service chat to write to) and keeps them for
     * the screens that open that chat (SpUtil.readCustomer); failures are only logged.
     */
    @JvmStatic
    fun customerAssistant() {
        RetrofitClient.get().retrofit.create(com.valsalio.didi.api.HacApiService::class.java).customerAssistant()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.data != null) SpUtil.writeCustomer(it.data) }, { Log.e("HttpHelper", "customerAssistant failed", it) })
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

    /**
     * A scanned authorisation-login code (zy-action=zy-scan-login): asks the open platform which app the code
     * belongs to and opens the login confirmation for it, with the code's uuid and the whole scanned text.
     */
    @JvmStatic
    fun qr_code(context: Context, uuid: String, qrContent: String) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).qr_code(uuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<java.util.ArrayList<QrCodeBean>>() {
                override fun onSuccess(data: java.util.ArrayList<QrCodeBean>?) {
                    val app = data?.firstOrNull() ?: return
                    context.startActivity(
                        Intent(context, ThreeQrLoginActivity::class.java)
                            .putExtra("QrCodeBean", app)
                            .putExtra("qrContent", qrContent)
                            .putExtra("uuid", uuid)
                    )
                }
            })
    }

    /**
     * Refreshes the people who may be invited to meetings across companies (meeting/getActiveInviteeList) and keeps
     * them for the participant pickers (SpUtil.getActiveInviteeList); the list kept stays when the request fails.
     */
    @JvmStatic
    fun getActiveInviteeList(context: Context) {
        com.valsalio.didi.http.RetrofitClient1.get().retrofit.create(ApiService::class.java).getActiveInviteeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<java.util.ArrayList<String?>?>() {
                override fun onSuccess(data: java.util.ArrayList<String?>?) {
                    if (data != null) {
                        SpUtil.setActiveInviteeList(data.filterNotNull())
                    }
                }
            })
    }

    /** Marks the group's current notice (groupProfileId) as seen by this user, so it is not shown again. */
    fun setGroupProfileAck(groupId: String, groupProfileId: String?) {
        RetrofitClient.get().retrofit.create(ApiService::class.java).setGroupProfileAck(groupId, groupProfileId ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.e("HttpHelper", "setGroupProfileAck failed", it) })
    }
}
