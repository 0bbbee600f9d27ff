/*
 * Declares Retrofit calls for company lists, customers, friend-request counts, several token
 * fetches, announcements, salary confirmation, password reset and channel apps, plus exam and
 * course calls on a separate school host. Return types vary between a typed BaseResponse, an
 * untyped BaseResponse<Any>, BaseResponse<JsonObject>, and a raw ResponseBody that callers parse
 * and close themselves. Form posts take a HashMap as @FieldMap, and the two multipart submits
 * combine a PartMap with a Part list. Kotlin default arguments are filled in before Retrofit runs,
 * so every query parameter always gets a value.
 */
package com.valsalio.didi.api

import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.main.login.CompanyInfo
import com.valsalio.didi.main.workbench.newschool.model.LoginSsoBean
import com.valsalio.didi.model.ChannelInfoBean
import com.valsalio.didi.model.WebAuthData
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.model.work.WorkItemTokenInfo
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.Url

interface UserApiService {

    @GET("https://www.appserver.example/api/user/mch/select/company")
     fun getCompanys(): Observable<BaseResponse<ArrayList<CompanyInfo>>>

    /**
     * The body map is serialized by the converter, and the reply's data is untyped.
     */
    @POST("https://www.appserver.example/api/user/ef/customer/list")
     fun customerList(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    @GET("https://www.appserver.example/api/contracts/api/friendsapply/msg/number")
     fun getAddFriendNumber(): Observable<BaseResponse<Any>>

    @POST("https://www.appserver.example/api/user/ef/customer/investingOrders")
     fun investingOrders(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    @POST("https://www.appserver.example/api/contracts/api/friendsapply/msg/clear")
     fun clearAddFriendNumber(): Observable<BaseResponse<Any>>

    /**
     * Each token call is a parameterless GET with untyped data, so the token's shape is read by
     * the caller.
     */
    @GET("https://www.appserver.example/api/user/getToken")
     fun getBusinessToken(): Observable<BaseResponse<Any>>

    @GET("https://www.appserver.example/api/user/fanruan/token")
     fun getFanRuanToken(): Observable<BaseResponse<Any>>

    @GET("https://www.appserver.example/api/user/apply/token")
     fun getOtherAppToken(): Observable<BaseResponse<Any>>

    @GET("https://www.appserver.example/api/user/email/getToken")
     fun getEmailToken(): Observable<BaseResponse<Any>>

    /**
     * authMode is sent as a decimal query value, and the reply is typed as WorkItemTokenInfo.
     */
    @GET("https://www.appserver.example/api/user/common/token")
     fun getCommonToken(@Query("authMode") authMode: Int): Observable<BaseResponse<WorkItemTokenInfo>>

    @GET
     fun getEmailMsgCount(@Url url: String): Observable<BaseResponse<Int>>

    /**
     * Same dynamic URL mechanism as getEmailMsgCount, but data is untyped instead of Int.
     */
    @GET
     fun getEmailUrl(@Url url: String): Observable<BaseResponse<Any>>

    @GET("https://www.appserver.example/api/user/channel/fund/statistics")
     fun statistics(): Observable<BaseResponse<ChannelInfoBean>>

    /**
     * Each map entry becomes one form field. Retrofit throws if the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/user/appConfirmAuthorizeByScan")
     fun appConfirmAuthorizeByScan(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<WebAuthData>>

    @FormUrlEncoded
    @POST("https://www.appserver.example/api/user/loginAppAuthorize")
     fun loginAppAuthorize(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<Any>>

    /**
     * Returns the raw ResponseBody without conversion, and OkHttp requires the caller to close it
     * after reading.
     */
    @GET("https://www.appserver.example/api/user/mch/common/erp/login")
     fun getWealthInfo(): Observable<ResponseBody>

    /**
     * grouping defaults to 0 when a Kotlin caller omits it.
     */
    @GET("https://www.appserver.example/api//announcement/app/type/list")
     fun getTypeList(@Query("grouping") grouping: Int = 0): Observable<ResponseBody>

    /**
     * With pageSize 20 and pageNo 1, the defaults produce ?pageSize=20&pageNo=1&type=0&grouping=0.
     */
    @GET("https://www.appserver.example/api/announcement/app/list")
     fun getNoticeList(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("type") type: Int = 0, @Query("grouping") grouping: Int = 0): Observable<BaseResponse<JsonObject>>

    /**
     * Same path as getNoticeList but without a type parameter, and grouping defaults to 1.
     */
    @GET("https://www.appserver.example/api/announcement/app/list")
     fun getNoticeList1(@Query("pageSize") pageSize: Int, @Query("pageNo") pageNo: Int, @Query("grouping") grouping: Int = 1): Observable<BaseResponse<JsonObject>>

    /**
     * announcementId defaults to 0 when omitted, and the detail comes back as a raw body.
     */
    @GET("https://www.appserver.example/api/announcement/app/detail")
     fun getNoticeDetail(@Query("announcementId") announcementId: Long = 0): Observable<ResponseBody>

    /**
     * Map values are of type Any and are converted to strings for the form, so 3 is sent as "3".
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/salary/hr/wage/queryEmpSalaryByMonth")
     fun queryEmpSalaryByMonth(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    /**
     * Same map-to-form shape and raw reply as queryEmpSalaryByMonth.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/salary/hr/wage/submitErrorReply")
     fun submitErrorReply(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    /**
     * Same shape again, and the caller parses the confirmation result from the raw body.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/salary/hr/wage/submitEmpSalaryConfirm")
     fun submitEmpSalaryConfirm(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    /**
     * The two reset calls share a form shape but post to different paths.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/user/update/password")
    fun reSetPwd(@FieldMap map: HashMap<String, Any>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("https://www.appserver.example/api/user/mch/reset/password")
    fun reSetPwd2(@FieldMap map: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * A parameterless GET that returns the channel's apps as an ArrayList of WorkItemInfo.
     */
    @GET("https://www.appserver.example/api/user/channel/apps")
    fun channelApps(): Observable<BaseResponse<ArrayList<WorkItemInfo>>>

    //---------------------------------------新校园---------------------------------------
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/alreadyexam.html")
    fun alreadyexam(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    /**
     * Like the other school form posts, it returns an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/countdown.html")
    fun countdown(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/examinationpaper.html")
    fun examinationpaper(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/examlist.html")
    fun examlist(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>

    /**
     * Unlike the school form posts, this sends a converter-serialized map and returns a typed
     * LoginSsoBean.
     */
    @POST("https://sxt.appserver.example/sxtapi//sso/login")
    fun getSchoolToken(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginSsoBean>>

    /**
     * Each PartMap entry becomes a named part carrying its own RequestBody content type. Each Part
     * in the list is added as is, with the name and headers it was built with.
     */
    @Multipart
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/submitText.html")
     fun submitText(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part parts: List<MultipartBody.Part>
    ): Observable<ResponseBody>

    /**
     * Same multipart shape as submitText, posted to a different path.
     */
    @Multipart
    @POST("https://sxt.appserver.examplesxt/sxt/exam/withoutFilterService/submit.html")
     fun submit(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part parts: List<MultipartBody.Part>
    ): Observable<ResponseBody>

    //---------------------------------------微课---------------------------------------
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sys/course/withoutFilterService/courses.html")
    fun courses(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    /**
     * The course calls all form-post a map and return raw bodies.
     */
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sys/courseware/withoutFilterService/coursewares.html")
    fun coursewares(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sys/topic/withoutFilterService/topics.html")
    fun topics(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
    /**
     * Map values are converted to strings for the form, as in the other course calls.
     */
    @FormUrlEncoded
    @POST("https://sxt.appserver.examplesxt/sys/problemSets/withoutFilterService/problemSets.html")
    fun problemSets(@FieldMap map: HashMap<String, Any>): Observable<ResponseBody>
}
