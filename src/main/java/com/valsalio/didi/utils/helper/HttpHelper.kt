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
     * platform is known or while no user is signed in; failures are only logged.
     */
    @JvmStatic
    fun pushGateway(method: String) {
        val platform = MainApp.mPlatform ?: return
        if (SpUtil.getUserId().isNullOrEmpty()) return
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

    /**
     * Joins an online meeting signed in (meeting/getSSORedirectUrl): the server turns the meeting's join address into
     * a single-sign-on address for this user, which is then opened (the meeting app or the browser).
     */
    @JvmStatic
    fun getSSORedirectUrl(context: Context, joinUrl: String?, userId: String?, userName: String?) {
        val body: MutableMap<String, Any> = HashMap()
        body["joinUrl"] = joinUrl ?: ""
        body["userId"] = userId ?: ""
        body["userName"] = userName ?: ""
        com.valsalio.didi.http.RetrofitClient1.get().retrofit.create(ApiService::class.java).getSSORedirectUrl(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    val url = data?.toString()
                    if (url.isNullOrEmpty()) return
                    val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(intent)
                    } catch (e: android.content.ActivityNotFoundException) {
                        Log.e("HttpHelper", "no app opens $url", e)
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

    /** Follows the task [taskId] that a task card ([message]) shows; the card then lists the current user as a follower. */
    fun taskUserFollowAdd(activity: androidx.fragment.app.FragmentActivity?, message: com.valsalio.didi.model.Message, taskId: String?) {
        taskUserFollow(activity, message, taskId, true)
    }

    /** Stops following the task [taskId] that a task card ([message]) shows. */
    fun taskUserFollowCancel(activity: androidx.fragment.app.FragmentActivity?, message: com.valsalio.didi.model.Message, taskId: String?) {
        taskUserFollow(activity, message, taskId, false)
    }

    private fun taskUserFollow(activity: androidx.fragment.app.FragmentActivity?, message: com.valsalio.didi.model.Message, taskId: String?, follow: Boolean) {
        if (taskId.isNullOrEmpty()) return
        val body = mapOf<String, Any>("taskId" to taskId, "userId" to SpUtil.getUserId())
        val api = RetrofitClient.get().retrofit.create(ApiService::class.java)
        (if (follow) api.taskUserFollowAdd(body) else api.taskUserFollowCancel(body))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    // the card's follower list (a JSON array of user ids) gains or loses the current user, in the store too
                    val msgBody = message.response?.msgBody ?: return
                    val gson = com.google.gson.Gson()
                    val type = object : com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.type
                    val users: ArrayList<String> = msgBody.followUsers?.let { gson.fromJson<ArrayList<String>>(it, type) } ?: ArrayList()
                    users.remove(SpUtil.getUserId())
                    if (follow) users.add(SpUtil.getUserId())
                    msgBody.followUsers = gson.toJson(users)
                    com.valsalio.didi.db.ChatHistoryTable.getInstance(MainApp.getContext()).updateHistory(message.response)
                    activity?.let { com.valsalio.didi.utils.ToastUtil.showToast(if (follow) "已关注" else "已取消关注") }
                }
            })
    }
}
