/*
 * Declares a Retrofit interface for chat messages, account balances, IM media uploads and red
 * packets, each call returning an RxJava Observable of a BaseResponse wrapper. Retrofit builds the
 * implementation. With its RxJava adapter, a request runs only when the returned Observable is
 * subscribed. Message calls send form-encoded fields, uploads send a RequestBody the caller built,
 * and most red packet calls put every argument in the query string even when the method is POST.
 * The interface keeps no state between calls.
 */
package com.valsalio.didi.api

import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.model.AccountBalance
import com.valsalio.didi.model.FullSiteRedPacketBean
import com.valsalio.didi.model.MessageResponse
import com.valsalio.didi.model.MyBalanceBean
import com.valsalio.didi.model.MyRedPacketRecord
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.model.RedPacketStatus
import com.valsalio.didi.model.RedStackMinBean
import com.valsalio.didi.model.SupportCurrencyBean
import com.valsalio.didi.model.UploadMedia

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path here is an absolute URL, so Retrofit ignores the base URL of the Retrofit instance
 * for these methods.
 */
interface ChatService {

    /**
     * The two fields become a form body. For example, userId "u1" and lastTime 42 are sent as
     * userId=u1&lastTime=42, and the reply's data is a mutable list of messages.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/chat/chat/rest/getLastMsgs")
    fun getLastMsg(@Field("userId") userId: String,
                   @Field("lastTime") lastTime: Long): Observable<BaseResponse<MutableList<MessageResponse>>>

    /**
     * Posts msgId and targetType as form fields and yields a single MessageResponse, not a list.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/chat/chat/rest/getMsgInfo")
    fun receiverMessage(@Field("msgId") msgId: Long,
                        @Field("targetType") targetType: Int): Observable<BaseResponse<MessageResponse>>

    /**
     * Every parameter is a non-null Kotlin type, so all nine fields are always present in the form
     * body. reqId is sent exactly as the caller supplies it, because nothing here generates it.
     * The reply carries one MessageResponse.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/chat/chat/rest/send")
    fun sendMessage(@Field("reqId") reqId: String,
                    @Field("targetType") targetType: Int,
                    @Field("targetId") targetId: Long,
                    @Field("fromType") fromType: Int,
                    @Field("fromId") fromId: Long,
                    @Field("msgType") msgType: Int,
                    @Field("msgHeader") msgHeader: String,
                    @Field("msgBody") msgBody: String,
                    @Field("refMsgBody") refMsgBody: String): Observable<BaseResponse<MessageResponse>>

    /**
     * sort is a free string passed through unchanged, and msgOrder is sent as its decimal form.
     * The group variant below takes the same fields except fromId.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/chat/chat/user/queryUserMsgs")
    fun queryUserMsg(@Field("fromId") fromId: Long,
                     @Field("targetId") targetId: Long,
                     @Field("msgOrder") msgOrder: Long,
                     @Field("sort") sort: String): Observable<BaseResponse<MutableList<MessageResponse>>>

    /**
     * The field shape matches queryUserMsg without fromId, and the result is also a list of
     * MessageResponse.
     */
    @FormUrlEncoded
    @POST("https://www.appserver.example/api/chat/chat/group/queryGroupMsgs")
    fun queryGroupMsg(@Field("targetId") targetId: Long,
                      @Field("msgOrder") msgOrder: Long,
                      @Field("sort") sort: String): Observable<BaseResponse<MutableList<MessageResponse>>>


    /**
     * currency goes into the query string, so currency "X" requests
     * .../getTransferAmountList/didi?currency=X.
     */
    @GET("https://www.appserver.example/api/account/getTransferAmountList/didi")
    fun getAccountBalance(@Query("currency") currency: String): Observable<BaseResponse<MutableList<AccountBalance>>>

    /**
     * This POST has no parameters, so Retrofit sends an empty body, and the reply's data is a
     * plain String.
     */
    @POST("https://www.appserver.example/api/account/getBizId")
    fun getBizId(): Observable<BaseResponse<String>>

    /**
     * Retrofit sends a RequestBody parameter as is, without a converter. The caller therefore sets
     * its content type and builds any multipart layout.
     */
    @POST("https://www.appserver.example/api/imfile/file/uploadFile")
    fun uploadImFile(@Body requestBody: RequestBody): Observable<BaseResponse<UploadMedia>>

    /**
     * Photo and video uploads return a list of UploadMedia, while file and voice uploads return
     * one item. Callers must read data with the matching shape.
     */
    @POST("https://www.appserver.example/api/imfile/file/uploadFileForPhote")
    fun uploadImPhoto(@Body requestBody: RequestBody): Observable<BaseResponse<MutableList<UploadMedia>>>

    @POST("https://www.appserver.example/api/imfile/file/uploadFileForVoice")
    fun uploadImVoice(@Body requestBody: RequestBody): Observable<BaseResponse<UploadMedia>>

    @POST("https://www.appserver.example/api/imfile/file/uploadFileForVideo")
    fun uploadImVideo(@Body requestBody: RequestBody): Observable<BaseResponse<MutableList<UploadMedia>>>

    /**
     * The id travels in the query string, not the body. For example, id "abc" posts to
     * ...chkRedpacket?redPacketId=abc with an empty body.
     */
    @POST("https://www.appserver.example/api/redpacket/redpacket/chkRedpacket")
    fun checkRedPacketStatus(@Query("redPacketId") id: String): Observable<BaseResponse<RedPacketStatus>>


    /**
     * Receiving a packet and fetching its receive record share the RedPacketRecord result type but
     * use different paths.
     */
    @POST("https://www.appserver.example/api/redpacket/redpacket/receivceRedpacket")
    fun receiveRedPacket(@Query("redPacketId") id: String): Observable<BaseResponse<RedPacketRecord>>

    @POST("https://www.appserver.example/api/redpacket/record/receivceRecord")
    fun receiveRedPacketRecord(@Query("redPacketId") id: String): Observable<BaseResponse<RedPacketRecord>>

    /**
     * All sixteen arguments become URL-encoded query parameters on a POST. amount, maxAmount and
     * minAmount are Strings sent verbatim, so "1.50" goes out as amount=1.50, and the four Int
     * parameters are rendered as decimals. data is typed Any, so no reply shape is enforced.
     */
    @POST("https://www.appserver.example/api/redpacket/redpacket/sendRedpacket")
    fun sendRedpacket(@Query("accountType") accountType: String,
                      @Query("amount") amount: String,
                      @Query("currencyType") currencyType: String,
                      @Query("exclusiveLists") exclusiveLists: String,
                      @Query("greetings") greetings: String,
                      @Query("groupId") groupId: String,
                      @Query("maxAmount") maxAmount: String,
                      @Query("minAmount") minAmount: String,
                      @Query("password") password: String,
                      @Query("redPacketType") redPacketType: String,
                      @Query("sendCount") sendCount: Int,
                      @Query("sendType") sendType: Int,
                      @Query("delayTime") delayTime: Int,
                      @Query("currencyName") currencyName: String,
                      @Query("symbol") symbol: String,
                      @Query("scale") scale: Int): Observable<BaseResponse<Any>>

    /**
     * Unlike sendRedpacket, this takes one bean that the Retrofit instance's converter serializes
     * into the request body.
     */
    @POST("https://www.appserver.example/api/redpacket/redpacket/sendFullSiteRedPacket")
    fun sendFullSiteRedPacket(@Body requestBody: FullSiteRedPacketBean): Observable<BaseResponse<Any>>

    /**
     * This POST has no arguments, so the body is empty and the record for the current session is
     * returned as one object.
     */
    @POST("https://www.appserver.example/api/redpacket/record/myRedPacketRecord")
    fun getMyRedPacketRecord(): Observable<BaseResponse<MyRedPacketRecord>>

    /**
     * Its query shape matches getAccountBalance, but it uses a different path and returns
     * MyBalanceBean elements.
     */
    @GET("https://www.appserver.example/api/account/getMyBalanceList")
    fun getMyBalanceList(@Query("currency") currency: String): Observable<BaseResponse<MutableList<MyBalanceBean>>>

    /**
     * A parameterless GET that returns a list of supported currencies in data.
     */
    @GET("https://www.appserver.example/api/comm/red/envelopes/support/currency")
    fun getSupportCurrency(): Observable<BaseResponse<MutableList<SupportCurrencyBean>>>

    /**
     * A parameterless GET that returns a list of RedStackMinBean entries.
     */
    @GET("https://www.appserver.example/api/comm/red/envelopes/redStackMin")
    fun getRedStackMin(): Observable<BaseResponse<MutableList<RedStackMinBean>>>
}
