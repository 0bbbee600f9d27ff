/*
 * Declares Retrofit calls for coupon counts, contract signing status and bookkeeping on one host,
 * plus a customer assistant lookup on the main host. Most are parameterless GETs, and several
 * return data as a bare String.
 */
package com.valsalio.didi.api

import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.model.bookkeeping.CustomerBean
import com.valsalio.didi.model.bookkeeping.SignInfoBean
import com.valsalio.didi.model.bookkeeping.bookkeepingCodeBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HacApiService {
    @GET("https://www.appserver.example/api/user/customer/assistant")
    fun customerAssistant(): Observable<BaseResponse<CustomerBean>>

    /**
     * The count arrives as a String, so callers must parse it themselves.
     */
    @GET("https://hac.appserver.example/api/life/coupon/count")
     fun couponCount(): Observable<BaseResponse<String>>

    @GET("https://hac.appserver.example/api/admin/signing/showContract")
     fun showContract(): Observable<BaseResponse<String>>

    /**
     * This is the only call with a body. The map is serialized by the converter, and wildcards are
     * suppressed so Retrofit accepts the parameter type.
     */
    @POST("https://hac.appserver.example/api/life/bookkeeping/code")
     fun bookkeepingCode(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<bookkeepingCodeBean>>

    @GET("https://hac.appserver.example/api/life/bookkeeping/info")
     fun bookkeepingInfo(): Observable<BaseResponse<String>>
    @GET("https://hac.appserver.example/api/admin/signing/check/bill_code/status")
     fun billCodeStatus(): Observable<BaseResponse<String>>

    @GET("https://hac.appserver.example/api/admin/signing/info")
     fun signingInfo(): Observable<BaseResponse<SignInfoBean>>
}
