package com.valsalio.didi.utils.helper

import android.util.Log
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.app.MainApp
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
}
