/*
 * Application class that stores itself in a companion object at start, so any code can reach it
 * and its application context statically. onCreate sets up crash handling, the LitePal database,
 * chat and a process-wide foreground observer. It also keeps app-wide flags, an offset that turns
 * local time into server time, and a cookie jar backed by SharedPreferences that survives
 * restarts.
 */
package com.valsalio.didi.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.elnenor.beautypushlib.bean.PushPlatform
import com.valsalio.didi.api.ApiService
import com.valsalio.didi.db.MyDataBase
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.logan.CatchExceptionUtil
import com.valsalio.didi.main.ForegroundLifecycleObserver
import com.valsalio.didi.main.im.message.ChatManager
import io.reactivex.schedulers.Schedulers
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import org.litepal.LitePal

/* 应用入口: 数据库、崩溃处理、聊天管理和前后台监听在此初始化 */
class MainApp : Application() {

    /**
     * Every companion accessor reads the lateinit app, so calling one before onCreate throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var app: MainApp

        @JvmStatic
        fun getInstance(): MainApp = app

        /**
         * The JvmName stops this getter clashing with getInstance() on the JVM; Java callers see
         * it as instance().
         */
        val instance: MainApp
            @JvmName("instance") get() = app

        @JvmStatic
        fun getContext(): Context = app.applicationContext

        val context: Context
            @JvmName("context") get() = app.applicationContext

        /** 服务端有新版本时为true (启动页/登录页的版本检测写入) */
        @JvmStatic
        var update: Boolean = false

        @JvmStatic
        fun isUpdate(): Boolean = update

        @JvmStatic
        fun getIsUpdate(): Boolean = update

        /** 通话中 */
        @JvmField
        var phoneing: Boolean = false

        /** 推送注册成功的平台 */
        @JvmStatic
        var mPlatform: PushPlatform? = null
    }

    /** 本地时间与服务器时间的差 */
    private var serverTimeOffset = 0L

    /** 当前的服务器时间(毫秒) */
    val serverTime: Long
        get() = System.currentTimeMillis() + serverTimeOffset

    private val cookieJar: CookieJar by lazy { PersistentCookieJar(this) }

    val persistentCookieJar: CookieJar
        @JvmName("persistentCookieJar") get() = cookieJar

    fun getPersistentCookieJar(): CookieJar = cookieJar

    override fun onCreate() {
        super.onCreate()
        // app is assigned first, so the initialisers below, and anything they call, can already
        // use getInstance and getContext.
        app = this
        CatchExceptionUtil.getInstance().init(this)
        LitePal.initialize(this)
        // 数据库建立或升级时建全文搜索表 (须在第一次打开数据库之前注册)
        MyDataBase.open(this).getUpgrade()
        ChatManager.init(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundLifecycleObserver())
    }

    /** 向服务器取当前时间, 记下与本地时间的差 */
    fun updateServerTime() {
        // Example: server data "1000500" with a local clock of 1000000 gives an offset of 500, so
        // serverTime runs 500 ms ahead of the local clock. Missing or non-numeric data, and
        // errors, leave the offset unchanged.
        RetrofitClient.get().retrofit.create(ApiService::class.java).getServerTime()
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response?.data?.toLongOrNull()?.let { serverTimeOffset = it - System.currentTimeMillis() }
            }, {})
    }

    /** 保存在SharedPreferences中的Cookie, 应用重启后仍然有效 */
    private class PersistentCookieJar(context: Context) : CookieJar {
        private val sp = context.getSharedPreferences("cookies", Context.MODE_PRIVATE)

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val editor = sp.edit()
            for (cookie in cookies) {
                // The key is the domain, "|" and the name, so a later cookie with the same domain
                // and name replaces the stored one, whatever its path.
                editor.putString(cookie.domain() + "|" + cookie.name(), cookie.toString())
            }
            editor.apply()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val now = System.currentTimeMillis()
            // Each stored cookie is parsed back against an https URL built from its key's domain.
            // Entries that fail to parse are skipped, and expired or non-matching ones are
            // filtered out but stay in the preferences.
            return sp.all.entries.mapNotNull { entry ->
                HttpUrl.parse("https://" + entry.key.substringBefore("|") + "/")
                    ?.let { Cookie.parse(it, entry.value as String) }
            }
                .filter { it.expiresAt() > now && it.matches(url) }
        }
    }
}
