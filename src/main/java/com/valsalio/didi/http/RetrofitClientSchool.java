/*
 * Builds the Retrofit instance for the school services once per process and hands it out through
 * get(). Its OkHttp client takes its timeouts from MAX_TIMEOUT, its TLS settings from
 * SSLSocketClient and its cookie jar from MainApp. It runs two application interceptors in order:
 * the header one first, then LoggerInterceptor, which logs requests and responses under the tag
 * "http". Answers are converted with a Gson built by GsonUtils and can be returned as RxJava 2
 * types.
 */
package com.valsalio.didi.http;

import com.valsalio.didi.app.MainApp;
import com.valsalio.didi.utils.AppLanguageUtils;
import com.valsalio.didi.utils.GsonUtils;
import com.valsalio.didi.utils.SpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the school (online course and exam) services. Like RetrofitClient, but the
 * Authorization header carries the school token from the school single sign-on.
 */
public class RetrofitClientSchool {

    private static RetrofitClientSchool instance;

    private final Retrofit retrofit;

    private RetrofitClientSchool() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(RetrofitClientKtKt.MAX_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(RetrofitClientKtKt.MAX_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(RetrofitClientKtKt.MAX_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .addInterceptor(chain -> {
                    // Header values are read on each request, so a school token saved after the
                    // client was built is still sent. addHeader appends, so a header the call
                    // already set is kept alongside the new one.
                    Request request = chain.request().newBuilder()
                            .addHeader("Authorization", SpUtil.getSchoolToken())
                            .addHeader("Content-Language", AppLanguageUtils.getHttpHeardLanguage())
                            .addHeader("Source-Site", "android.zhiyun")
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(new LoggerInterceptor("http", true))
                .cookieJar(MainApp.getInstance().getPersistentCookieJar())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("https://www.app-host.example/api/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.buildGson()))
                .build();
    }

    /**
     * synchronized, so two threads calling this for the first time at once cannot build two
     * clients.
     */
    public static synchronized RetrofitClientSchool get() {
        if (instance == null) {
            instance = new RetrofitClientSchool();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
