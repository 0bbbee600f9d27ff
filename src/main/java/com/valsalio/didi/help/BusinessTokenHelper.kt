/*
 * Wraps the app's token and permission requests to one backend. Each public request method builds
 * a fresh Retrofit client, runs one or two calls on the IO scheduler and handles the result on the
 * main thread. Before subscribing, each one shows a loading dialog through the passed context and
 * hides it on success and on error, so that context must be an Activity. Results are stored
 * through SpUtil and reported through a callback, turned into a URL for MyWebViewActivity, or
 * parsed as a wealth permission reply that starts a credit activity. The three wealth checks share
 * the isGet flag.
 */
package com.valsalio.didi.help

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSON
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.LoggerInterceptor
import com.valsalio.didi.jpush.Logger
import com.valsalio.didi.main.MyWebViewActivity
import com.valsalio.didi.main.workbench.newschool.model.LoginSsoBean
import com.valsalio.didi.main.workbench.wealth.CreditHtmlActivty
import com.valsalio.didi.main.workbench.wealth.CreditNewHtmlActivty
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton, so isGet and isGet1 are one shared pair across all callers and screens.
 */
object BusinessTokenHelper {
    /**
     * An empty token makes the overload below pick HeaderInterceptor.
     */
    fun getRetrofit(): Retrofit {
        return getRetrofit("")
    }

    /**
     * A new OkHttpClient and Retrofit are built on every call and nothing is cached, so each
     * request's interceptors read the current SpUtil values. The header interceptor is added
     * first, so the two logging interceptors after it see the request with its headers already
     * added.
     */
    fun getRetrofit(token: String?): Retrofit {
        val clientBuilder =
            OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(
                    if (TextUtils.isEmpty(token)) {
                        // TextUtils.isEmpty treats null as empty, so a null token takes this
                        // branch and the else branch never turns null into the string "null".
                        HeaderInterceptor()
                    } else EmailHeaderInterceptor(token.toString())
                )
                .addInterceptor(logInterceptor())
                .addInterceptor(LoggerInterceptor("http", true))
                .cookieJar(MainApp.getInstance().getPersistentCookieJar())
        // Retrofit requires the base URL to end with '/', or build() throws; relative service
        // paths resolve against it. The RxJava2 adapter makes the service methods return
        // Observables, and the Gson converter parses bodies with GsonUtils.buildGson().
        val retrofit = Retrofit.Builder().baseUrl("https://www.portal.example/api/")
            .client(clientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.buildGson())).build()
        return retrofit
    }

    /**
     * Level NONE lets requests pass through this interceptor without writing any log lines.
     */
    private fun logInterceptor(): Interceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.NONE)
        return loggingInterceptor
    }


    /**
     * Stamps every request sent with an empty token. Authorization comes from the stored access
     * token, Token from the stored code token and Content-Language from the app language.
     * Source-Site and version are fixed. addHeader appends, so a request that already has one of
     * these names sends both values.
     */
    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(
                chain.request().newBuilder()
                    .addHeader("Authorization", SpUtil.getAccessToken())
                    .addHeader("Content-Language", AppLanguageUtils.getHttpHeardLanguage())
                    .addHeader("Source-Site", "android.zhiyun")
                    .addHeader("version", "7.1.0")
                    .addHeader("Token", SpUtil.getCodeToken()).build()
            )
            // string() reads and closes the original body. The response is then rebuilt with the
            // same content type over the buffered text, so the converter further on can still read
            // it. Without the rebuild, the converter would read a consumed body. The !! throws if
            // the body is null.
            val rawJson = response.body()!!.string()
            val newResponse =
                response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), rawJson))
                    .build()
            return newResponse
        }
    }

    //商城获取token
    fun getBusinessToken(context: Context?, callBack: OnBusinessToken?) {
        // The loading dialog stays up until either observer callback runs. The request itself
        // takes no arguments.
        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getBusinessToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                // The dialog is hidden first, so it closes even on the early return. When SpUtil
                // holds no user id, nothing is stored and the callback is not called. When a user
                // id is present, the callback fires whether or not data was a String; only a
                // String is saved as the business token.
                override fun onSuccess(data: Any?) {
                    hideLoading(context)
                    if (StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
                        return
                    }
                    Logger.d("oye", "data" + data)
                    if (data != null && data is String) {
                        SpUtil.setBusinessToken(data as String?)
                    }
                    if (callBack != null) {
                        callBack!!.onSuccess()
                    }
                }

                // super.onError keeps BaseObserver's handling. The callback is not called on
                // failure, so callers get no error signal from this method.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }

    //获取权限码token
    fun getCommonToken(context: Context?, authMode: Int, callBack: OnCommonToken?) {
        // authMode is passed unchanged to the service. The result is not stored; it goes only to
        // the callback.
        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getCommonToken(authMode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<WorkItemTokenInfo>() {
                // The callback receives the token info only when a user id is stored and data is
                // non-null. Otherwise the call ends silently after hiding the dialog.
                override fun onSuccess(data: WorkItemTokenInfo?) {
                    hideLoading(context)
                    if (StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
                        return
                    }
                    Logger.d("oye", "data$data")
                    if (data != null) {
                        if (callBack != null) {
                            callBack!!.onSuccess(data)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }

    /**
     * Delegates to the overload that takes name, with an empty title.
     */
    fun getOtherAppToken(context: Context?, urlFlag: String?, fromOa: Boolean) {
        getOtherAppToken(context, urlFlag, fromOa, name = "")
    }

    /**
     * Delegates to the full version with no configured URL, so the incoming urlFlag is always the
     * one used.
     */
    fun getOtherAppToken(context: Context?, urlFlag: String?, fromOa: Boolean, name: String) {
        getOtherAppToken(context, urlFlag, fromOa, oaAppUrl = "", name = name)
    }

    /**
     * Fetches an SSO token, appends it to a URL and opens that URL in MyWebViewActivity. The
     * titled overload adds a title.
     */
    fun getOtherAppToken(context: Context?, urlFlag: String?, fromOa: Boolean, oaAppUrl: String = "", name: String = "") {
        //fromOa为true urlFlag为OA提供的URL oaAppUrl则为我们配置的URL
        var urlFlag = urlFlag.toString()
        // For OA launches, a non-empty configured oaAppUrl replaces the URL the OA passed in. An
        // empty oaAppUrl keeps urlFlag.
        if (fromOa && !TextUtils.isEmpty(oaAppUrl)) {
            urlFlag = oaAppUrl
        }

        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getOtherAppToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    hideLoading(context)
                    Logger.d("getOtherAppToken", "data-->$data")
                    Logger.d("getOtherAppToken", "urls-->$urlFlag")
                    // If data is not a String or the URL is empty, nothing opens, and the dialog
                    // has already been hidden.
                    if (data != null && data is String && !TextUtils.isEmpty(urlFlag)) {
                        val index = urlFlag.indexOf("#")
                        val newUrl = StringBuilder()
                        // OA URLs get '?' as the separator and all other URLs get '&', whatever
                        // query the URL already holds.
                        val flag = if (fromOa) "?ssoToken=" else "&ssoToken="
                        if (index != -1) {
                            newUrl.append(urlFlag.substring(0, index))
                                .append(flag + data)
                                .append(urlFlag.substring(index, urlFlag.length))
                        } else {
                            newUrl.append(urlFlag).append(flag + data)
                        }
                        // If the cleaned string comes back empty, the intent below falls back to
                        // the unmodified urlFlag.
                        val url = StringUtil.replaceBlank(newUrl.toString())
                        // The startActivity call casts context to Activity, as showLoading does,
                        // so a null or non-Activity context throws.
                        Logger.d("getOtherAppToken", "newUrl-->$url")
                        (context as Activity).startActivity(
                            Intent(context, MyWebViewActivity::class.java)
                                .putExtra(
                                    "url",
                                    if (TextUtils.isEmpty(url)) urlFlag else url
                                )
                                .also {
                                    // The title extra is added only when name is non-empty.
                                    // Otherwise the web view receives only "url".
                                    if (name != "") {
                                        it.putExtra("webViewTitle", name)
                                    }
                                }
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }

    /**
     * Same flow as getOtherAppToken, with one difference in the URL it builds. The token is always
     * appended at the very end with '&', whatever fromOa is and wherever a '#' sits.
     */
    fun getOtherAppTokenChennl(
        context: Context?,
        urlFlag: String?,
        fromOa: Boolean,
        oaAppUrl: String = "",
        name: String = ""
    ) {  //渠道会谈个性
        //fromOa为true urlFlag为OA提供的URL oaAppUrl则为我们配置的URL
        var urlFlag = urlFlag.toString()
        if (fromOa && !TextUtils.isEmpty(oaAppUrl)) {
            urlFlag = oaAppUrl
        }

        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getOtherAppToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    hideLoading(context)
                    Logger.d("getOtherAppToken", "data-->$data")
                    Logger.d("getOtherAppToken", "urls-->$urlFlag")
                    if (data != null && data is String && !TextUtils.isEmpty(urlFlag)) {
                        val index = urlFlag.indexOf("#")
                        // 直接在URL后面拼接ssoToken
                        val url = urlFlag + "&ssoToken=" + data
                        Logger.d("getOtherAppToken", "newUrl-->$url")
                        (context as Activity).startActivity(
                            Intent(context, MyWebViewActivity::class.java)
                                .putExtra(
                                    "url",
                                    if (TextUtils.isEmpty(url)) urlFlag else url
                                )
                                .also {
                                    if (name != "") {
                                        it.putExtra("webViewTitle", name)
                                    }
                                }
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }

    /**
     * Makes two calls in sequence. The first fetches an email token. If that token is a String and
     * url starts with "http" (which also covers "https"), a second client built with that token
     * asks the backend for the email URL. The dialog stays up across both calls and is hidden by
     * the inner callbacks or by the else branch.
     */
    fun getEmaiUrl(context: Context?, callBack: OnEmailUrlCallBack?, url: String) {
        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getEmailToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    Logger.d("oye", "data$data")
                    if (data is String && url.startsWith("http")) {
                        val token = data
                        // Passing the token selects EmailHeaderInterceptor, so this second request
                        // is authorised with the token just received rather than the stored access
                        // token.
                        getRetrofit(token).create(
                            UserApiService::class.java
                        )
                            .getEmailUrl(url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : BaseObserver<Any>() {
                                override fun onSuccess(data: Any?) {
                                    hideLoading(context)
                                    if (callBack != null) {
                                        // The result is cast to String, so a non-String result
                                        // throws here instead of reaching the callback.
                                        callBack!!.onSuccess(data as String)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    hideLoading(context)
                                }
                            })
                    } else {
                        // The dialog is hidden when no second call is made: either the token was
                        // not a String or url does not start with "http".
                        hideLoading(context)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }

    /**
     * Each of the three wealth checks sets this to true at the start. It is reset to false on the
     * success, parse-failure and error paths.
     */
    private var isGet = false   //表示正在请求接口中
    private var isGet1 = false   //表示正在请求接口中

    //财务中心权限校验
    fun getWealthInfo(context: Context?) {
        // Zips the business-token call with the wealth permission call. zip waits for one item
        // from each, so the combiner runs only after both succeed. If either call fails, only the
        // error lambda below runs.
        showLoading(context)
        isGet = true
        val businessTokenObservable = getRetrofit()
            .create(UserApiService::class.java).getBusinessToken()
        val map: MutableMap<String, Any> =
            HashMap()
        val userWorkNumber = SpUtil.getUserWorkNumber()
        map["username"] = userWorkNumber
        val userKeySsr = SpUtil.getUserKeySsr()
        map["password"] = userKeySsr
        map["appVersion"] = "2.6.1"
        map["competenceType"] = "EF"
        val wealthInfo = getRetrofit().create(UserApiService::class.java).getWealthInfo()
        // The combiner runs before observeOn, so it runs off the main thread. There it saves the
        // token and reads the raw permission body into a String for the subscriber.
        Observable.zip(
            businessTokenObservable, wealthInfo
        ) { data, response ->
            if (data.data is String) {
                val token = data.data as String
                SpUtil.setBusinessToken(token)
            }
            response.string()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response ->
                if (response != null) {
                    Log.d("角色无权限", response)
                    try {
                        // The reply is expected as data.status, data.role.id and
                        // data.employee.{deptId, realName, id, compId}. A missing "data" object
                        // makes the getString call below throw, and the catch then closes the
                        // dialog without a toast.
                        val json = JSON.parseObject(response)
                        val jsonObject12 = json.getJSONObject("data")
                        val irole = jsonObject12.getString("status")
                        // Only status "1" opens CreditHtmlActivty, with the role and employee
                        // fields as extras. Any other status falls through to the toast branch.
                        if (StringUtil.isNotEmptyOrNull(irole) && irole == "1") { //判断是否可以入住理财超市
                            val jsonObject1 = jsonObject12.getJSONObject("role")
                            val jsonObject2 = jsonObject12.getJSONObject("employee")
                            val id = jsonObject1.getString("id")
                            val deptId = jsonObject2.getString("deptId")
                            val realname = jsonObject2.getString("realName")
                            val empId = jsonObject2.getString("id")
                            val compId = jsonObject2.getString("compId")
                            context?.startActivity(
                                Intent(
                                    context,
                                    CreditHtmlActivty::class.java
                                )
                                    .putExtra("flag", "caifu")
                                    .putExtra("myRoleId", id)
                                    .putExtra("myDeptId", deptId)
                                    .putExtra("realName", realname)
                                    .putExtra("myEmpId", empId)
                                    .putExtra("myCompId", compId)

                            )
                        } else {
                            val responseCode = json.getString("responseCode")
                            val info = json.getString("info")
                            // When responseCode is "0", the server's own info text is shown. Any
                            // other code shows a fixed message.
                            if ("0" == responseCode) {
                                ToastUtil.showToast(info)
                            } else {
                                ToastUtil.showToast("角色无权限")
                            }
                        }
                        hideLoading(context)
                        isGet = false
                    } catch (e: Exception) {

                        // A parse failure only closes the dialog and clears isGet; the user sees
                        // no message.
                        hideLoading(context)
                        isGet = false
                    }
                }


            }) { error: Throwable ->
            hideLoading(context)
            // A failure of either zipped call lands here. It clears the dialog and flag and shows
            // a fixed network-failure toast.
            isGet = false
            ToastUtil.showToast("网络连接失败")
            Logger.d("error-->", error.message)
        }
    }

    //财务中心权限校验
    fun getWealthInfo2(context: Context, url: String) {
        // Same check as getWealthInfo, except that context must be non-null, the activity opened
        // is CreditNewHtmlActivty, and an extra "url" is passed.
        showLoading(context)
        isGet = true
        val businessTokenObservable = getRetrofit()
            .create(UserApiService::class.java).getBusinessToken()
        val map: MutableMap<String, Any> =
            HashMap()
        val userWorkNumber = SpUtil.getUserWorkNumber()
        map["username"] = userWorkNumber
        val userKeySsr = SpUtil.getUserKeySsr()
        map["password"] = userKeySsr
        map["appVersion"] = "2.6.1"
        map["competenceType"] = "EF"
        val wealthInfo = getRetrofit().create(UserApiService::class.java).getWealthInfo()
        Observable.zip(
            businessTokenObservable, wealthInfo
        ) { data, response ->
            if (data.data is String) {
                val token = data.data as String
                SpUtil.setBusinessToken(token)
            }
            response.string()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response ->
                if (response != null) {
                    Log.d("角色无权限", response)
                    try {
                        val json = JSON.parseObject(response)
                        val jsonObject12 = json.getJSONObject("data")
                        val irole = jsonObject12.getString("status")
                        if (StringUtil.isNotEmptyOrNull(irole) && irole == "1") { //判断是否可以入住理财超市
                            val jsonObject1 = jsonObject12.getJSONObject("role")
                            val jsonObject2 = jsonObject12.getJSONObject("employee")
                            val id = jsonObject1.getString("id")
                            val deptId = jsonObject2.getString("deptId")
                            val realname = jsonObject2.getString("realName")
                            val empId = jsonObject2.getString("id")
                            val compId = jsonObject2.getString("compId")
                            //url拼接
                            val newUrl = url + "&token=" + SpUtil.getBusinessToken()
                            context.startActivity(
                                Intent(
                                    context,
                                    CreditNewHtmlActivty::class.java
                                )
                                    .putExtra("flag", "caifu")
                                    .putExtra("myRoleId", id)
                                    .putExtra("myDeptId", deptId)
                                    .putExtra("realName", realname)
                                    .putExtra("myEmpId", empId)
                                    .putExtra("myCompId", compId)
                                    .putExtra("url", newUrl)
                            )
                        } else {
                            val responseCode = json.getString("responseCode")
                            val info = json.getString("info")
                            if ("0" == responseCode) {
                                ToastUtil.showToast(info)
                            } else {
                                ToastUtil.showToast("角色无权限")
                            }
                        }
                        hideLoading(context)
                        isGet = false
                    } catch (e: Exception) {

                        hideLoading(context)
                        isGet = false
                    }
                }


            }) { error: Throwable ->
            hideLoading(context)
            isGet = false
            ToastUtil.showToast("网络连接失败")
            Logger.d("error-->", error.message)
        }
    }

    //财务中心权限校验  签约页面
    fun getWealthInfo1(context: Context?, userName: String) {
        // Same zip as getWealthInfo, but a denied status always shows one fixed message without
        // reading responseCode or info. A network error clears the dialog and flag without a
        // toast.
        showLoading(context)
        //财务中心校验标志
        isGet = true
        val businessTokenObservable = getRetrofit()
            .create(UserApiService::class.java).getBusinessToken()
        val map: MutableMap<String, Any> =
            HashMap()
        //使用传入的登录账号作为用户名
        map["username"] = userName
        val userKeySsr = SpUtil.getUserKeySsr()
        map["password"] = userKeySsr
        map["appVersion"] = "2.6.1"
        map["competenceType"] = "EF"
        val wealthInfo = getRetrofit().create(UserApiService::class.java).getWealthInfo()
        Observable.zip(
            businessTokenObservable, wealthInfo
        ) { data, response ->
            if (data.data is String) {
                val token = data.data as String
                SpUtil.setBusinessToken(token)
            }
            response.string()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response ->
                if (response != null) {
                    try {
                        val json = JSON.parseObject(response)
                        val jsonObject12 = json.getJSONObject("data")
                        val irole = jsonObject12.getString("status")
                        if (StringUtil.isNotEmptyOrNull(irole) && irole == "1") { //判断是否可以入住理财超市
                            val jsonObject1 = jsonObject12.getJSONObject("role")
                            val jsonObject2 = jsonObject12.getJSONObject("employee")
                            val id = jsonObject1.getString("id")
                            val deptId = jsonObject2.getString("deptId")
                            val realname = jsonObject2.getString("realName")
                            val empId = jsonObject2.getString("id")
                            val compId = jsonObject2.getString("compId")
                            context?.startActivity(
                                Intent(
                                    context,
                                    CreditHtmlActivty::class.java
                                )
                                    .putExtra("flag", "caifu")
                                    .putExtra("myRoleId", id)
                                    .putExtra("myDeptId", deptId)
                                    .putExtra("realName", realname)
                                    .putExtra("myEmpId", empId)
                                    .putExtra("myCompId", compId)
                            )
                        } else {
                            ToastUtil.showToast("暂无权限，请联系管理员”")
                        }
                        hideLoading(context)
                        isGet = false
                    } catch (e: Exception) {
                        hideLoading(context)
                        isGet = false

                    }

                }
            }
        ) { error: Throwable ->
            hideLoading(context)
            isGet = false

            Logger.d("error-->", error.message)
        }
    }

    /**
     * context is cast to Activity unconditionally, so a null or non-Activity context throws before
     * any request is made. Only a BaseActivity gets a dialog; other Activities carry on without
     * one.
     */
    private fun showLoading(context: Context?) {
        if ((context as Activity) is BaseActivity) {
            (context as BaseActivity).showLoadingDialog()
        }
    }

    /**
     * Public and casts the same way as showLoading. The request methods call it on every path they
     * reach, so a dialog opened by showLoading is closed.
     */
    fun hideLoading(context: Context?) {
        if ((context as Activity) is BaseActivity) {
            (context as BaseActivity).dismissLoadingDialog()
        }
    }




    /**
     * Used when getRetrofit receives a non-empty token. It is like HeaderInterceptor, but
     * Authorization carries the given token, Source-Site differs, and a pwd header with the stored
     * user key replaces the Token header. The body is buffered and rebuilt the same way.
     */
    class EmailHeaderInterceptor(var token: String) :
        Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(
                chain.request().newBuilder()
                    .addHeader("Authorization", token)
                    .addHeader("Content-Language", AppLanguageUtils.getHttpHeardLanguage())
                    .addHeader("Source-Site", "android.didi")
                    .addHeader("version", "7.1.0")
                    .addHeader("pwd", SpUtil.getUserKeySsr()).build()
            )
            val rawJson = response.body()!!.string()
            val newResponse =
                response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), rawJson))
                    .build()
            return newResponse
        }

    }

    //LMS来源token
    fun getSchoolToken(
        context: Context?,
        appId: String,
        tenantId: String,
        token: String,
        callBack: OnBusinessToken?
    ) {
        // A LinkedHashMap keeps appId, tenantId and token in insertion order when the map is sent.
        showLoading(context)
        val params: MutableMap<String, Any> =
            LinkedHashMap()
        params["appId"] = appId
        params["tenantId"] = tenantId
        params["token"] = token
        getRetrofit().create(UserApiService::class.java).getSchoolToken(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<LoginSsoBean>() {
                override fun onSuccess(data: LoginSsoBean?) {
                    hideLoading(context)
                    if (StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
                        return
                    }
                    // A null data stores a null school token. The callback still fires as long as
                    // a user id is present.
                    SpUtil.setSchoolToken(data?.token)
                    if (callBack != null) {
                        callBack!!.onSuccess()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }


    // 获取帆软token
    fun getFanRuanToken(context: Context?, callBack: OnBusinessToken?) {
        // Same flow as getBusinessToken, but a String result is saved with SpUtil.setFanRuanToken.
        // With a user id present, the callback fires even when nothing was stored.
        showLoading(context)
        getRetrofit().create(UserApiService::class.java).getFanRuanToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    hideLoading(context)
                    if (StringUtil.isEmptyOrNull(SpUtil.getUserId())) {
                        return
                    }
                    Logger.d("oye", "data$data")
                    if (data != null && data is String) {
                        SpUtil.setFanRuanToken(data as String?)
                    }
                    if (callBack != null) {
                        callBack!!.onSuccess()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading(context)
                }
            })
    }
}
