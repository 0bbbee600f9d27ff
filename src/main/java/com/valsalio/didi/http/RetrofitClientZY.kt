package com.valsalio.didi.http

import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.AppLanguageUtils
import com.valsalio.didi.utils.GsonUtils
import com.valsalio.didi.utils.SpUtil
import java.io.IOException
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
 * 考勤和学校接口的请求 (接口写全地址, baseUrl 只作缺省)
 */
class RetrofitClientZY private constructor() {

    private var okHttpClient: OkHttpClient

    var retrofit: Retrofit


    private fun logInterceptor(): Interceptor {
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
    }


    class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            //修改request
            val request = chain.request()
                    .newBuilder()
                    .addHeader("Authorization", SpUtil.getAccessToken())
                    .addHeader("Content-Language", AppLanguageUtils.getHttpHeardLanguage())
                    .addHeader("Source-Site", "android.zhiyun")
                    .addHeader("version", "7.1.0")
                    .addHeader("Token", "")
                    .addHeader("sign", SpUtil.getUserSign())
                    .addHeader("signType", "HmacSHA256")
                    .addHeader("encryptType", "")
                    .build()

            //修改response
            val response = chain.proceed(request)
            val mediaType = response.body()!!.contentType()
            val content = response.body()!!.string()
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build()
        }

    }

    init {
        okHttpClient = OkHttpClient.Builder()
                .connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())

                .addInterceptor(HeaderInterceptor())
                .addInterceptor(logInterceptor())
                .addInterceptor(LoggerInterceptor("http", true))
                .cookieJar(MainApp.instance!!.persistentCookieJar)
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl("http://attendance.chatapp.example/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.buildGson()))
                .build()
    }

    companion object {

        private var instance: RetrofitClientZY? = null

        private fun getInstance(): RetrofitClientZY? {
            if (instance == null) {
                instance = RetrofitClientZY()
            }
            return instance
        }

        @JvmStatic
        @Synchronized
        fun get(): RetrofitClientZY {
            return getInstance()!!
        }

    }
}
