/*
 * Declares, as a Retrofit service interface, the HTTP calls the client makes for attendance, login
 * and account security, contacts and groups, bots, wallet and currency transfers, posts and
 * comments, meetings and tasks, and OTC trades. Retrofit turns each annotated method into a
 * request builder. Query, form, multipart or JSON-body parameters come from the annotations, and
 * each call returns an RxJava Observable that sends the request only when it is subscribed. Most
 * results are wrapped in BaseResponse with a typed payload, while a few return raw Any, a Gson
 * JsonObject or an unparsed ResponseBody. Most endpoints carry absolute URLs, some take the URL
 * from the caller through @Url, and three use host-relative paths resolved against the Retrofit
 * instance's base URL.
 */
package com.valsalio.didi.api

import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.main.accreditLogin.AuthorizeBean
import com.valsalio.didi.main.accreditLogin.ClientInfoBean
import com.valsalio.didi.main.accreditLogin.OpenIdBean
import com.valsalio.didi.main.car.UserPlatetBean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.forgetPwd.bi.SignInfoBean
import com.valsalio.didi.main.forgetPwd.bi.TaskBean
import com.valsalio.didi.main.forgetPwd.miner.CurrencyIconsBean
import com.valsalio.didi.main.forgetPwd.phoneNumArea.PhoneNumAreaBean
import com.valsalio.didi.main.home.BlockCurrencyUnclaimedBean
import com.valsalio.didi.main.im.vote.VoteUserInfoBean
import com.valsalio.didi.main.im.webhook.VoiceSwitchBean
import com.valsalio.didi.main.im.webhook.WebHookBean
import com.valsalio.didi.main.kefu.GPTBean
import com.valsalio.didi.main.kefu.KefuMenusBean
import com.valsalio.didi.main.login.LoginBean
import com.valsalio.didi.main.login.PhoneLoginInfo
import com.valsalio.didi.main.loginqr.ScanBean
import com.valsalio.didi.main.me.assets.AssetsBean
import com.valsalio.didi.main.me.assets.AssetsListBean
import com.valsalio.didi.main.me.safeSet.GoogleSecretBean
import com.valsalio.didi.main.me.safeSet.IdentityAuthBean
import com.valsalio.didi.main.me.safeSet.SysVersionBean
import com.valsalio.didi.main.me.userinfo.Administration
import com.valsalio.didi.main.me.userinfo.PoliticalBaseBean
import com.valsalio.didi.main.me.userinfo.SalaryBean
import com.valsalio.didi.main.me.userinfo.WageBean
import com.valsalio.didi.main.me.userinfo.WorkMatrixBean
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.main.register.LtNumberBean
import com.valsalio.didi.main.schudle.main.MyMeetBean
import com.valsalio.didi.main.schudle.model.GroupMeetingBean
import com.valsalio.didi.main.schudle.model.GroupTaskBean
import com.valsalio.didi.main.schudle.model.MeetingBean
import com.valsalio.didi.main.schudle.model.MeetingDetailBean
import com.valsalio.didi.main.schudle.model.MeetingHisBean
import com.valsalio.didi.main.schudle.model.MeetingMyBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.main.schudle.model.MyMeetingBean
import com.valsalio.didi.main.schudle.model.OnlineMeetingInfo
import com.valsalio.didi.main.schudle.model.RoomTypeBean
import com.valsalio.didi.main.schudle.model.ScheduleDotBean
import com.valsalio.didi.main.schudle.model.SchudleBean
import com.valsalio.didi.main.schudle.model.SchudleJsonRootBean
import com.valsalio.didi.main.schudle.model.ShareMeetingBean
import com.valsalio.didi.main.schudle.model.ShareTaskBean
import com.valsalio.didi.main.schudle.model.SubscribeBean
import com.valsalio.didi.main.schudle.model.TaskMyBean
import com.valsalio.didi.main.transfer.bean.MeetingAudioBean
import com.valsalio.didi.model.AddressTypeBean
import com.valsalio.didi.model.ArchivalInfoBean
import com.valsalio.didi.model.AreaListBean
import com.valsalio.didi.model.AssetsDetailListBean
import com.valsalio.didi.model.AssetsReceiveDetailBean
import com.valsalio.didi.model.BadgesBean
import com.valsalio.didi.model.BadgesListBean
import com.valsalio.didi.model.BannerBean
import com.valsalio.didi.model.BlogMessage
import com.valsalio.didi.model.BlogSearchUser
import com.valsalio.didi.model.CaptchaModel
import com.valsalio.didi.model.CommentList
import com.valsalio.didi.model.CurrencyAmountBean
import com.valsalio.didi.model.CurrencyListBean
import com.valsalio.didi.model.DealCenterCallBean
import com.valsalio.didi.model.ExpandRuleBean
import com.valsalio.didi.model.FollowCount
import com.valsalio.didi.model.FreeGroupLimitBean
import com.valsalio.didi.model.FriendInfoBean
import com.valsalio.didi.model.FriendsLsitBean
import com.valsalio.didi.model.GTFirstBean
import com.valsalio.didi.model.GTSecondBean
import com.valsalio.didi.model.GameCurrencyBean
import com.valsalio.didi.model.GameOrderBean
import com.valsalio.didi.model.GetRewardReturnBean
import com.valsalio.didi.model.GroupByCodeBean
import com.valsalio.didi.model.GroupChatListBean
import com.valsalio.didi.model.GroupChatNewsBean
import com.valsalio.didi.model.GroupChatReportBean
import com.valsalio.didi.model.GroupCurrencyBean
import com.valsalio.didi.model.GroupDataBean
import com.valsalio.didi.model.GroupMemberInfoModel
import com.valsalio.didi.model.HomeMiningStatusBean
import com.valsalio.didi.model.HotTag
import com.valsalio.didi.model.InviteCodeBean
import com.valsalio.didi.model.InviteFrendsBean
import com.valsalio.didi.model.LanguageBean
import com.valsalio.didi.model.Latest3MedalBean
import com.valsalio.didi.model.LikeList
import com.valsalio.didi.model.MineBean
import com.valsalio.didi.model.MoblieMatchBean
import com.valsalio.didi.model.MyWalletBean
import com.valsalio.didi.model.NewCenterAddGroupBean
import com.valsalio.didi.model.NewCenterAddOpenBean
import com.valsalio.didi.model.NewCenterAddUserInfoBean
import com.valsalio.didi.model.NewDevContentBean
import com.valsalio.didi.model.NewFriendsListBean
import com.valsalio.didi.model.NewInviteEventRuleBean
import com.valsalio.didi.model.NewInviteRankBean
import com.valsalio.didi.model.NewInviteRewardBean
import com.valsalio.didi.model.OrderBean
import com.valsalio.didi.model.OtcDetailBean
import com.valsalio.didi.model.OtcDetailListBean
import com.valsalio.didi.model.OtcGetAmountBean
import com.valsalio.didi.model.OtcListBean
import com.valsalio.didi.model.OtcOpenBean
import com.valsalio.didi.model.OtcServerTimeBean
import com.valsalio.didi.model.OtcTradeBean
import com.valsalio.didi.model.ParamGetBean
import com.valsalio.didi.model.PayVipBodyBean
import com.valsalio.didi.model.PrettyCodeParamBean
import com.valsalio.didi.model.PrivateKeyBean
import com.valsalio.didi.model.QrCodeBean
import com.valsalio.didi.model.QueryFriendBean
import com.valsalio.didi.model.RankBean
import com.valsalio.didi.model.RateBean
import com.valsalio.didi.model.RedoubleInfoBean
import com.valsalio.didi.model.RewardBean
import com.valsalio.didi.model.RsaBean
import com.valsalio.didi.model.SearchFriendBean
import com.valsalio.didi.model.ShareList
import com.valsalio.didi.model.SigBean
import com.valsalio.didi.model.SingleChatSettingBean
import com.valsalio.didi.model.SnapshotModel
import com.valsalio.didi.model.SquareList
import com.valsalio.didi.model.StateV1Model
import com.valsalio.didi.model.SuccessResultBean
import com.valsalio.didi.model.UpLoadImgBean
import com.valsalio.didi.model.UpgradeGroupBean
import com.valsalio.didi.model.UploadImageBean
import com.valsalio.didi.model.UploadMedia
import com.valsalio.didi.model.UsablePowerBean
import com.valsalio.didi.model.UserBean
import com.valsalio.didi.model.UserInfoBean
import com.valsalio.didi.model.UserLevelBean
import com.valsalio.didi.model.VipGoodsBean
import com.valsalio.didi.model.VipNumberBean
import com.valsalio.didi.model.bookkeeping.BillCodeMode
import com.valsalio.didi.model.bookkeeping.UrlMode
import com.valsalio.didi.model.wxbean.WxResBean
import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit.create builds a dynamic proxy for this interface, so it has no state of its own and
 * each method only describes a request. The returned Observables are cold: nothing is sent until
 * subscription, and subscribing twice sends the request twice. With Retrofit's RxJava adapter, a
 * non-2xx status arrives through onError rather than as a BaseResponse value. Overloaded names
 * such as getPowerRewardList, addFriend, deleteFriend and queryPersonalOfGroup are allowed because
 * Retrofit tells methods apart by their full signature.
 */
interface ApiService {

    // 考勤 - 确认当月考勤
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/saveIsConfirm")
    fun zhiYunAttendanceConfirm(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 保存异常情况说明
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/saveFeedback")
    fun zhiYunAttendanceException(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 保存正常考勤
    @Multipart
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/saveNormalAttendance")
    fun zhiYunAttendanceNormal(@PartMap map: @JvmSuppressWildcards Map<String,RequestBody>, @Part parts: MutableList<MultipartBody.Part>
    ): Observable<Any>

    // 考勤 - 保存特殊情况
    @Multipart
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/saveSpecialAttendance")
    fun zhiYunAttendanceSpecial(@PartMap map: @JvmSuppressWildcards Map<String,RequestBody>, @Part parts: MutableList<MultipartBody.Part>
    ): Observable<Any>

    // 考勤 - 当前打卡地址和公司设置Wifi是否一致
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/judgeAddressAndWifi")
    fun zhiYunJudgeAddressWifi(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 判断当前时间是否在打卡时间内
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/judgePunchTime")
    fun zhiYunJudgePunchTime(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 先判断是否是节假日、加班日或是轮班
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/judgeSpecialPunch")
    fun zhiYunJudgeSpecialPunch(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 获取一天的考勤统计
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/queryPunchInfo")
    fun zhiYunQueryDayRecord(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 查询假日/加班
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/getDayOffInfo")
    fun zhiYunQueryExtraShift(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 个人月统计信息查询
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/queryMonthStatistics")
    fun zhiYunQueryMonthStatistics(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 根据日期查询正常考勤
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/queryNormalAttendance")
    fun zhiYunQueryNormalAttendance(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    // 考勤 - 根据日期查询特殊情况考勤
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/querySpecialAttendance")
    fun zhiYunQuerySpecialAttendance(@QueryMap map: HashMap<String,Any>
    ): Observable<Any>

    // 考勤 - 获取员工年假信息
    @POST("http://attendance.chatapp.example/attendance/app/attendancePunch/getVacationInfo")
    fun zhiYunYearHolidays(@QueryMap map: HashMap<String, Any>
    ): Observable<Any>

    /**
     * 第一步 三方申请接口
     */
    @POST("https://www.chatapp.example/api/user/mch/common/gee/test/prepare")
    fun RequestAPI1(@Body body: RequestBody
    ): Observable<BaseResponse<GTFirstBean>>;

    /**
     * 第二步 三方申请接口
     */
    @POST("https://www.chatapp.example/api/user/mch/common/gee/test/verify")
    fun RequestAPI2(@Body body: RequestBody
    ): Observable<BaseResponse<GTSecondBean>>;


    /**
     * 分页获取邀请事件列表
     */
    @GET("https://www.chatapp.example/api/activity/invite/11001/reward/list")
    fun RequestInvatationList(
        @Query("pageNum") pageNum: String? = "1",
        @Query("pageSize") pageSize: String? = "20"
    ): Observable<BaseResponse<Any>>


    /**
     * 获取邀请事件因子
     */
    @GET("https://www.chatapp.example/api/activity/invite/11001/reward")
    fun InvatationMessage(): Observable<BaseResponse<Any>>


    /**
     * The regionCode query is filled from the argument named loginUserId, and the period query
     * from the one named userName. Callers must pass values by position, not by what the parameter
     * names suggest.
     */
    @GET("https://www.chatapp.example/api/activity/rank/talent/list")
    fun RequestTalent(
        @Query("regionCode") loginUserId: String,
        @Query("period") userName: String
    ): Observable<BaseResponse<Any>>

    /**
     * The argument named userName goes into the period query. The ranking list is parsed straight
     * into a list of NewInviteRankBean.
     */
    @GET("https://www.chatapp.example/api/activity/rank/invite/list")
    fun requestInviteRank(
        @Query("period") userName: String
    ): Observable<BaseResponse<MutableList<NewInviteRankBean>>>

    @GET
    fun getFriendsRankPowerList(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<RankBean>>

    @GET
    fun getTaskBlockList(
        @Url url: String
    ): Observable<BaseResponse<ArrayList<RewardBean>>>

    /**
     * This has the same shape as getRecommendedTaskList and getGrowthTaskList: the caller picks
     * the address, and the response is a list of TaskBean.
     */
    @GET
    fun getDailyTaskList(
        @Url url: String
    ): Observable<BaseResponse<MutableList<TaskBean>>>

    /**
     * The response type is identical to getDailyTaskList. Only the URL that the caller passes
     * decides which task list the server returns.
     */
    @GET
    fun getRecommendedTaskList(
        @Url url: String
    ): Observable<BaseResponse<MutableList<TaskBean>>>

    @GET("https://www.chatapp.example/api/base/banner/list")
    fun getBanner(
        @QueryMap map: MutableMap<String, Any>
    ): Observable<BaseResponse<ArrayList<BannerBean>>>

    /**
     * The wallet entries come back as MyWalletBean from whichever address the caller passes.
     */
    @GET
    fun getAssetsList(
        @Url url: String
    ): Observable<BaseResponse<MutableList<MyWalletBean>>>

    /**
     * The type is sent as a decimal query value; for example, 2 becomes type=2.
     */
    @GET("https://www.chatapp.example/api/user/home/page/info")
    fun getMyUserInfo(
        @Query("type") type: Int
    ): Observable<BaseResponse<UserBean>>

    /**
     * The caller passes the full URL, and the sign-in state is parsed into SignInfoBean.
     */
    @GET
    fun getSignInfo(
        @Url url: String
    ): Observable<BaseResponse<SignInfoBean>>

    /**
     * The result is left as untyped Any, so callers read the payload without a bean.
     */
    @GET
    fun getSignReward(
        @Url url: String
    ): Observable<BaseResponse<Any>>

    /**
     * Another caller-addressed TaskBean list, parsed the same way as the daily and recommended
     * lists.
     */
    @GET
    fun getGrowthTaskList(
        @Url url: String
    ): Observable<BaseResponse<MutableList<TaskBean>>>

    /**
     * This is a POST whose only input is the code query, so Retrofit sends an empty request body.
     */
    @POST
    fun getTaskStrategy(
        @Url url: String,
        @Query("code") code: String
    ): Observable<BaseResponse<Any>>

    /**
     * It has the same signature as getTaskStrategy. The caller's URL alone selects the server
     * action.
     */
    @POST
    fun getTaskMines(
        @Url url: String,
        @Query("code") code: String
    ): Observable<BaseResponse<Any>>

    @POST
    fun getStartMine(
        @Url url: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This overload uses a fixed address and String values. The caller-URL overload below takes
     * Any values through a HashMap.
     */
    @GET("https://www.chatapp.example/api/comm/send/power")
    fun getPowerRewardList(@QueryMap map: MutableMap<String, String>): Observable<BaseResponse<MutableList<RewardBean>>>

    /**
     * This overload takes the URL from the caller. Values pass through toString, so an Int 20
     * becomes "20".
     */
    @GET
    fun getPowerRewardList(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<MutableList<RewardBean>>>

    /**
     * The fixed endpoint returns the capital list as AssetsBean items.
     */
    @GET("https://www.chatapp.example/api/comm/getAccountCapitalList")
    fun getMiningAccountCapitalList(): Observable<BaseResponse<ArrayList<AssetsBean>>>

    /**
     * It uses the same endpoint as getAccountCapitalList, but parses items as AssetsListBean
     * instead of AssetsBean.
     */
    @GET("https://www.chatapp.example/api/account/getMyAssets")
    fun getMyAssetsList(): Observable<BaseResponse<ArrayList<AssetsListBean>>>

    /**
     * The Int password is written with toString. The value 1234 is sent as password=1234, so no
     * leading zeros can be carried.
     */
    @POST
    fun getMiningPrivateCheckId(@Url url: String, @Query("password") password: Int): Observable<BaseResponse<Any>>

    /**
     * The caller supplies the URL, and the map entries are added as query parameters. The icons
     * come back as CurrencyIconsBean.
     */
    @GET
    fun getCurrenciesIcons(
        @Url url: String,
        @QueryMap map: MutableMap<String, Any>
    ): Observable<BaseResponse<ArrayList<CurrencyIconsBean>>>

    /**
     * The invite code is fetched from a caller-chosen URL and parsed into InviteCodeBean.
     */
    @GET
    fun getInviteCode(@Url url: String): Observable<BaseResponse<InviteCodeBean>>

    /**
     * The status list is parsed as HomeMiningStatusBean items in an ArrayList.
     */
    @GET
    fun getHomeMiningStatus(@Url url: String): Observable<BaseResponse<ArrayList<HomeMiningStatusBean>>>

    /**
     * The caller's URL and query map together select the page; map values must be non-null or
     * request building fails.
     */
    @GET
    fun getMineList(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<ArrayList<MineBean>>>

    /**
     * It shares InviteFrendsBean as its response type with getMinePeoples. Only the URL and map
     * differ.
     */
    @GET
    fun getMineMoney(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<InviteFrendsBean>>

    /**
     * This is the same request shape as getMineMoney, parsed into the same bean.
     */
    @GET
    fun getMinePeoples(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<InviteFrendsBean>>

    /**
     * The caller supplies the address, and the power figures come back as UsablePowerBean.
     */
    @GET
    fun getUsablePower(@Url url: String): Observable<BaseResponse<UsablePowerBean>>

    /**
     * This is the fixed-address overload of getUserLevelInfo. The overload below lets the caller
     * choose the URL and returns the same bean.
     */
    @GET("https://www.chatapp.example/api/comm/power/upinfo")
    fun getUserLevelInfo(): Observable<BaseResponse<UserLevelBean>>

    /**
     * This is the caller-URL overload. It produces UserLevelBean like the fixed one.
     */
    @GET
    fun getUserLevelInfo(@Url url: String): Observable<BaseResponse<UserLevelBean>>

    /**
     * The unread count is left as Any, so the caller must inspect the payload's runtime type.
     */
    @GET
    fun getUnReadMsgNum(@Url url: String): Observable<BaseResponse<Any>>

    /**
     * The map entries go into the query string of a POST with an empty body.
     */
    @POST
    fun sendInviteBind(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The id is sent as the bId query parameter. The reward outcome is parsed into
     * GetRewardReturnBean.
     */
    @POST
    fun sendReqCollectCurrency(
        @Url url: String,
        @Query("bId") bId: String
    ): Observable<BaseResponse<GetRewardReturnBean>>

    /**
     * This returns the same GetRewardReturnBean as sendReqCollectCurrency but takes an open query
     * map instead of a single id.
     */
    @POST
    fun sendReqStealCurrency(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<GetRewardReturnBean>>

    /**
     * This calls a different host from most endpoints, yet still parses the reply as a
     * BaseResponse of RateBean items.
     */
    @GET("https://market.quotes.example/quote/rate/USDT")
    fun getRate(): Observable<BaseResponse<ArrayList<RateBean>>>

    @FormUrlEncoded
    @POST
    fun getVerCode(
        @Url url: String, @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The registration fields go form-encoded to the caller's URL. A successful reply carries
     * LoginBean.
     */
    @FormUrlEncoded
    @POST
    fun sendReqRegister(@Url url: String, @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * Sign data is sent as form fields to a caller-chosen address, and the result is untyped.
     */
    @FormUrlEncoded
    @POST
    fun sendSignData(@Url url: String, @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The fund password fields are form-encoded into the body rather than placed in the URL.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/fundpwd/set")
    fun sendReqSetFundpwd(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * Unlike sendReqSetFundpwd, the password travels as a query parameter on an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/user/fundpwd/set/first")
    fun sendReqSetFundpwdFirst(@Query("password") password: String
    ): Observable<BaseResponse<Any>>


    /**
     * The type is sent as a decimal query value.
     */
    @POST("https://www.chatapp.example/api/user/close/alert/status")
    fun closeAlert(@Query("type") type: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 绑定谷歌验证码
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/google/bind")
    fun sendReqBindGoogle(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST()
    fun sendReqBindOrChangeMobile(@Url url: String, @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 版本检查
     */
    @GET("https://www.chatapp.example/api/base/sys/version/get")
    fun getAppVersionUpdate(@Query("currentVersion") currentVersion: Int
    ): Observable<BaseResponse<SysVersionBean>>

    /**
     * 版本检查
     */
    @GET("https://www.chatapp.example/cfmmanager/api/web/getVersion")
    fun getAppVersionUpdate2(@Query("packageName") pathString: String
    ): Observable<ResponseBody>

    /**
     * 校验谷歌验证码是否有效
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/check/validcode")
    fun sendReqCheckVerificationCode(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 校验资金密码是否有效
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/check/userPassword")
    fun sendReqCheckVerificationPwd(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 验证原始手机号
     */
    @POST("https://www.chatapp.example/api/user/verification/code")
    fun verificationCode(@Body body: Map<String, String>
    ): Observable<BaseResponse<CaptchaModel?>>

    /**
     * 验证原始手机号
     */
    @POST("https://www.chatapp.example/api/user/common/verification/code")
    fun getCommonCode(@Body body: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 发送原始验证码
     */
    @GET("https://www.chatapp.example/api/user/verification/code")
    fun getCode(
        @Query("account") account: String
    ): Observable<BaseResponse<Any>>

    /**
     * 修改手机号-发起
     */
    @POST("https://www.chatapp.example/api/user/mch/common/mobile/enroll")
    fun enroll(@Body body: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 修改手机号
     */
    @POST("https://www.chatapp.example/api/user/mch/update/mobile")
    fun updateMobile(@Body body: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     * 绑定邮箱
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/email/bind/first")
    fun sendReqBindEmail(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 邮箱验证
     */
    @POST("https://www.chatapp.example/api/user/user/info/to/email")
    fun toEmail(@Query("email") id: String
    ): Observable<BaseResponse<Any>>

    /**
     * 旧邮箱/手机验证码是否有效
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/email/rebind")
    fun sendReqChangEmail(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * The password-change fields are sent as a form body. The result is untyped.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/pwd/update")
    fun sendReqChangLoginPwd(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 修改登录密码（通过手机号）--下一步
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/mch/update/password")
    fun sendReqChangLoginPwd2(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The reset fields are form-encoded. The result payload is left as Any.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/pwd/reset")
    fun sendReqFindBackPwd(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters, so it sends an empty POST body with no query. It calls a different
     * host and port from the main API.
     */
    @POST("http://oauth.authhub.example:30012//oauth2/authorize")
    fun authorize(): Observable<BaseResponse<AuthorizeBean>>

    /**
     * The account credentials travel as form fields. On success, LoginBean carries the session
     * data.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/login/account")
    fun reqLogin(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/captcha")
    fun captcha(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<CaptchaModel>>

    /**
     * The HashMap is serialized as the request body by the configured converter. It is not sent as
     * query or form fields.
     */
    @POST("https://open.chatapp.example/card/callback/data")
    fun cardMsgCallback(@Body map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 表情包
     */
    @POST("https://www.chatapp.example/api/user/meme/add")
    fun expressionAddCallback(@Body map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This is a DELETE with the ids in a single query string. Any list must already be joined into
     * that one string by the caller.
     */
    @DELETE("https://www.chatapp.example/api/user/meme/remove")
    fun expressionRemoveCallback(@Query("ids") ids: String
    ): Observable<BaseResponse<Any>>

    /**
     * The move request is sent as a converter-serialized map body.
     */
    @POST("https://www.chatapp.example/api/user/meme/move")
    fun expressionMoveCallback(@Body map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The fastjson JSONArray is sent as the body. Because it implements List, the configured
     * converter writes it as a JSON array.
     */
    @POST("https://www.chatapp.example/api/user/meme/top")
    fun expressionTopCallback(@Body array: JSONArray
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters; the meme list comes back untyped.
     */
    @GET("https://www.chatapp.example/api/user/meme/list")
    fun expressionListCallback(
    ): Observable<BaseResponse<Any>>

    /**
     * 客服集合
     */
    @GET("https://www.chatapp.example/api/user/apply/entrance/permissions")
    fun entrancePermissions(
    ): Observable<BaseResponse<ArrayList<GPTBean>>>

    /**
     * 验证账号即验证手机号
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/mch/common/login/mobile")
    fun reqLogin2(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<PhoneLoginInfo>>

    @POST("https://www.chatapp.example/api/rtc/message")
    fun rtcMessage(@Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>


    /**
     * The validation-code login sends form fields and returns the same LoginBean as the password
     * login.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/login/validcode")
    fun reqValidCodeLogin(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 通讯录匹配
     */
    @POST("https://www.chatapp.example/api/contracts/api/user/queryAddressBook")
    fun queryAddressBook(
        @Query("userId") userId: String,
        @Query("mobiles") mobiles: String,
    
    ): Observable<BaseResponse<ArrayList<MoblieMatchBean>>>

    /**
     * 添加好友
     *
     */
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/add")
    fun addFriend(
        @Query("friendId") friendId: String,
        @Query("content") content: String,
        @Query("friendNotes") friendNotes: String?
    ): Observable<BaseResponse<Any>>

    /**
     * 申请添加好友
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/add")
    fun addFriend(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 好友列表
     */
    @POST("https://www.chatapp.example/api/contracts/api/friends/list")
    fun getFriendsList(@Query("userId") userId: String
    ): Observable<BaseResponse<FriendsLsitBean>>

    /**
     * 好友信息
     */
    @POST("https://www.chatapp.example/api/contracts/api/user/info")
    fun getFriendInfo(
        @Query("id") id: String,
        @Query("groupId") groupId: String
    ): Observable<BaseResponse<FriendInfoBean>>

    /**
     * The code goes in the query of an empty-bodied POST, and the matches come back as
     * SearchFriendBean items.
     */
    @POST("https://www.chatapp.example/api/contracts/api/user/queryByCode")
    fun queryByCode(
        @Query("code") code: String
    ): Observable<BaseResponse<ArrayList<SearchFriendBean>>>

    /**
     * 申请好友列表
     */
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/list")
    fun getNewFriendsList(): Observable<BaseResponse<ArrayList<NewFriendsListBean>>>

    /**
     * 申请好友列表 --检查是否有新的朋友请求
     */
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/list")
    fun getNewFriendsList(@Query("friendId") userId: String
    ): Observable<BaseResponse<FriendsLsitBean>>

    /**
     * 申请好友处理
     */
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/updateSimple")
    fun applyAddFriend(
        @Query("id") id: String,
        @Query("userId") userId: String,
        @Query("friendId") friendId: String,
        @Query("applyStatus") status: Int,
        @Query("friendNotes") friendNotes: String?
    ): Observable<BaseResponse<Any>>

    /**
     * 申请好友处理
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/contracts/api/friendsapply/update")
    fun applyUpdateFriend(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     *  删除好友
     */
    @POST("https://www.chatapp.example/api/contracts/api/friends/delete")
    fun deleteFriend(@Query("friendId") friendId: String, @Query("userId") userId: String
    ): Observable<BaseResponse<Any>>

    /**
     *  删除好友
     */
    @POST("https://www.chatapp.example/api/contracts/api/friends/delete")
    fun deleteFriend(@Query("friendId") friendId: String): Observable<BaseResponse<Any>>

    /**
     *  设置好友备注
     */
    @POST("https://www.chatapp.example/api/contracts/api/friends/updateNotes")
    fun setFriendRemarkName(
        @Query("friendId") friendId: String,
        @Query("friendNotes") friendNotes: String
    ): Observable<BaseResponse<Any>>

    /**
     *  文本敏感词检测
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/getSensitiveWordForText")
    fun getSensitiveWordForText(@Query("param")param: String): Observable<BaseResponse<Any>?>

    /**
     * 查询好友或群信息
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupByPara")
    fun queryGroupByPara(
        @Query("param") param: String
    ): Observable<BaseResponse<ArrayList<SearchFriendBean>>>

    /**
     * 查询成员列表
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/inner/queryGroupMembers")
    fun queryGroupMembers(
        @Query("gId") gId: String
    ): Observable<BaseResponse<ArrayList<GroupMemberInfoModel>>>

    /**
     * 查询群或群公告
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupAnnouce")
    fun queryGroupAnnouce(
        @Query("gId") gid: String
    ): Observable<BaseResponse<ArrayList<GroupChatNewsBean>>>

    /**
     * 查询群或群信息
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupByGroupId")
    fun queryGroupByGroupId(
        @Query("groupId") gId: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     *  查询个人在我在群的资料
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryPersonalOfGroup")
    fun queryPersonalOfGroup(
        @Query("gId") gId: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     *  查询个人在我在群的资料
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryPersonalOfGroup")
    fun queryPersonalOfGroup(
        @Query("gId") gId: String,
        @Query("queryUserId") queryUserId: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     * 通过邀请码查询用户
     */
    @GET("https://www.chatapp.example/api/contracts/api/user/query")
    fun queryFriendsByCode(
        @Query("inviteCode") id: String
    ): Observable<BaseResponse<QueryFriendBean>>

    /**
     * 通过邀请码或者手机号查询用户
     */
    @GET("https://www.chatapp.example/api/contracts/api/user/search")
    fun queryFriendsByCodeOrName(
        @Query("searchText") searchText: String
    ): Observable<BaseResponse<ArrayList<QueryFriendBean>>>

    /**
     * 群邀请码进群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/addGroupByQr")
    fun addGroupByQr(
        @Query("groupId") groupId: String
    ): Observable<BaseResponse<Any>>

    /**
     * 通过群Id查群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupByCode")
    fun queryGroupByCode(
        @Query("groupCode") groupId: String
    ): Observable<BaseResponse<GroupByCodeBean>>

    /**
     * 邀请好友进群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/batchInviteAddGroup")
    fun batchInviteAddGroup(
        @Body body: RequestBody
    ): Observable<BaseResponse<Any>?>

    /**
     * 申请进群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/sendApply")
    fun sendApply(
        @Body body: RequestBody
    ): Observable<BaseResponse<Any>?>

    /**
     * 同意进群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/groupApplyMemberDeal")
    fun groupApplyMemberDeal(
        @Query("groupId") groupId: String,
        @Query("applyUserId") applyUserId: String,
        @Query("status") status: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 查询扩容列表
     */
    @GET("https://www.chatapp.example/api/contracts/api/groupExpand/listExpandRule")
    fun listExpandRule(
    ): Observable<BaseResponse<ExpandRuleBean>>

    /**
     * 新建 开通 扩容会员
     */
    @POST("https://www.chatapp.example/api/contracts/api/groupExpand/{path}")
    fun addChargeGroupAndExpand(
        @Path("path") path: String,
        @Body body: RequestBody
    ): Observable<BaseResponse<OrderBean>>

    /**
     * 扩容会员
     */
    @POST("https://www.chatapp.example/api/contracts/api/groupExpand/expandGroup")
    fun expandGroup(
        @Body body: RequestBody
    ): Observable<BaseResponse<OrderBean>>

    /**
     * 查看是否可以享受免费群权益
     */
    @POST("https://www.chatapp.example/api/contracts/api/groupExpand/checkFreeGroupLimit")
    fun checkFreeGroupLimit(
        @Body body: RequestBody
    ): Observable<BaseResponse<FreeGroupLimitBean>>

    /**
     * 创建订单
     */
    @POST("https://www.chatapp.example/api/contracts/api/groupExpand/createOrder")
    fun createOrder(
        @Body body: RequestBody
    ): Observable<BaseResponse<PayVipBodyBean>>

    /**
     * 忽略提升群上限
     */
    @POST("https://www.chatapp.example/api/contracts/api/groupExpand/closeUserExceedWarn")
    fun closeUserExceedWarn(
        @Body body: RequestBody
    ): Observable<BaseResponse<JsonObject>>

    /**
     * The reply is kept as a Gson JsonObject tree, so callers read fields by name instead of
     * through a bean.
     */
    @GET("https://www.chatapp.example/api/contracts/api/groupExpand/viewUserExceedWarn")
    fun viewUserExceedWarn(
        @Query("userId") userId: String,
        @Query("groupId") groupId: String
    ): Observable<BaseResponse<JsonObject>>

    /**
     * 查询我的赠送群
     */
    @GET("https://www.chatapp.example/api/contracts/api/groupExpand/viewGroupInfoByOrderId")
    fun viewGroupInfoByOrderId(
        @Query("userId") userId: String,
        @Query("orderId") orderId: String
    ): Observable<BaseResponse<SuccessResultBean>>

    /**
     * 投票
     */
    @POST("https://www.chatapp.example/api/contracts/api/vote/userAddRecords")
    fun userAddRecords(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 批量踢群成员
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/batchQuitGroup")
    fun quitPersonsGroup(
        @Body body: RequestBody
    ): Observable<BaseResponse<Any>>

    /**
     * 创建讨论组
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/contracts/api/group/createGroupAPP")
    fun createDiscussionGroup(
        @Field("groupType") groupType: Int,
        @Field("groupOwnerUserId") groupOwnerUserId: String,
        @Field("createUserUid") createUserUid: String,
        @Field("groupName") groupName: String,
        @Field("groupUserId") groupUserId: String
    ): Observable<BaseResponse<SuccessResultBean>>

    /**
     * 创建群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/createGroupAPP")
    fun createGroupChat(
        @Query("groupName") groupName: String,
        @Query("groupStatus") groupStatus: Int,
        @Query("groupOwnerUserId") groupOwnerUserId: String,
        @Query("city") city: String,
        @Query("country") country: String,
        @Query("groupAvatar") groupAvatar: String,
        @Query("groupTab") groupTab: String
    ): Observable<BaseResponse<SuccessResultBean>>

    /**
     * 讨论组升级为群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/discussionUpgradeGroup")
    fun discussionUpgradeGroup(
        @Query("id") id: String,
        @Query("groupName") groupName: String,
        @Query("groupStatus") groupStatus: Int,
        @Query("groupOwnerUserId") groupOwnerUserId: String,
        @Query("city") city: String,
        @Query("country") country: String,
        @Query("groupAvatar") groupAvatar: String,
        @Query("groupTab") groupTab: String
    ): Observable<BaseResponse<SuccessResultBean>>

    /**
     * 获取热门群
     */
    @POST("https://www.chatapp.example/api/contracts/api/hot/group/getGroupByTab")
    fun getHotGroupList(): Observable<BaseResponse<MutableList<NewCenterAddGroupBean>>>

    /**
     * It returns the same bean type as getHotGroupList but comes from the join-member list
     * endpoint.
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/joinMemList")
    fun getJoinMemList(): Observable<BaseResponse<MutableList<NewCenterAddGroupBean>>>

    /**
     * Elements of the returned list may be null, so callers must null-check each medal entry.
     */
    @POST("https://www.chatapp.example/api/user/userMedal/getLatest3Medal")
    fun getLatest3Medal(
        @Query("userId") userId: String
    ): Observable<BaseResponse<List<Latest3MedalBean?>>>

    /**
     * This shares its endpoint with getUserMedalByUserIdNew but parses the payload as BadgesBean.
     */
    @POST("https://www.chatapp.example/api/user/userMedal/getUserMedalByUserId")
    fun getUserMedalByUserId(
        @Query("userId") userId: String
    ): Observable<BaseResponse<BadgesBean>>

    /**
     * This is the same request as getUserMedalByUserId, parsed into BadgesListBean instead.
     */
    @POST("https://www.chatapp.example/api/user/userMedal/getUserMedalByUserId")
    fun getUserMedalByUserIdNew(
        @Query("userId") userId: String
    ): Observable<BaseResponse<BadgesListBean>>

    /**
     * All three values are query parameters on an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/user/userMedal/updateUserMedal")
    fun updateUserMedal(
        @Query("medalValue") medalValue: String,
        @Query("seriesType") seriesType: String,
        @Query("userId") userId: String
    ): Observable<BaseResponse<Any>>


    /**
     * 获取群列表
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupList")
    fun getGroupList(): Observable<BaseResponse<GroupChatListBean>>

    /**
     * 退出群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/quitGroup")
    fun quitGroup(
        @Query("gId") gId: String
    ): Observable<BaseResponse<Any>>

    /**
     * 踢群成员
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/quitGroup")
    fun quitPersonGroup(
        @Query("gId") gId: String,
        @Query("beQuitUserId") beQuitUserId: String
    ): Observable<BaseResponse<Any>>

    /**
     * 解散群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/releaseGroup")
    fun releaseGroup(
        @Query("gId") gId: String
    ): Observable<BaseResponse<Any>>

    /**
     * 上传群头像
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun updateGroupAvatar(
        @Query("id") gId: String,
        @Query("groupAvatar") groupAvatar: String
    ): Observable<BaseResponse<Any>>

    /**
     * 修改群昵称
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupChangeNickname(
        @Query("id") gId: String,
        @Query("groupName") nickName: String
    ): Observable<BaseResponse<Any>>

    /**
     * 修改群介绍
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupChangeContent(
        @Query("id") gId: String,
        @Query("groupProfile") groupProfile: String
    ): Observable<BaseResponse<Any>>

    /**
     * 上传图片
     */
    @POST("https://www.chatapp.example/api/imfile/file/uploadFileForPhote")
    fun uploadImPhoto(
        @Body body: okhttp3.RequestBody
    ): Observable<BaseResponse<MutableList< UploadMedia>>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermission(
        @Query("id") id: String,
        @Query("screenshotsReminderStatus") screenshotsReminderStatus: String,
        @Query("forbiddenWordsStatus") forbiddenWordsStatus: String,
        @Query("memberSingleChatStatus") memberSingleChatStatus: String,
        @Query("sendPicturesStatus") sendPicturesStatus: String,
        @Query("sendConnectionStatus") sendConnectionStatus: String,
        @Query("copyMessagesStauts") copyMessagesStauts: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionPrivate(
        @Query("id") id: String,
        @Query("groupStatus") groupStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionScreenshot(
        @Query("id") id: String,
        @Query("screenshotsReminderStatus") screenshotsReminderStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionForbiddenWords(
        @Query("id") id: String,
        @Query("forbiddenWordsStatus") forbiddenWordsStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionMemberSingleChat(
        @Query("id") id: String,
        @Query("memberSingleChatStatus") memberSingleChatStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionSendPictures(
        @Query("id") id: String,
        @Query("sendPicturesStatus") sendPicturesStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionSendConnection(
        @Query("id") id: String,
        @Query("sendConnectionStatus") sendConnectionStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群权限
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupPermissionCopyMessages(
        @Query("id") id: String,
        @Query("copyMessagesStauts") copyMessagesStauts: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群保存时间
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupSaveTime(
        @Query("id") id: String,
        @Query("saveTime") saveTime: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置设置禁止添加方式
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupaddCheck(
        @Query("id") id: String,
        @Query("addCheck") addCheck: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置设置禁止邀请进群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupinviteAuth(
        @Query("id") id: String,
        @Query("inviteAuth") inviteAuth: String
    ): Observable<BaseResponse<Any>>

    /**
     * 设置群红包
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setRedPacketPermission(
        @Query("id") id: String,
        @Query("sendRedpacketStatus") sendRedpacketStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupArea(
        @Query("id") id: String,
        @Query("city") city: String,
        @Query("country") country: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupmemberLevelStatus(
        @Query("id") id: String,
        @Query("memberLevelStatus") memberLevelStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupBase")
    fun setGroupmemberGroupTab(
        @Query("id") id: String,
        @Query("groupTab") groupTab: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupstickyStatus(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("stickyStatus") stickyStatus: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupstickyStatus1(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("stickyStatus") stickyStatus: String,
        @Query("muteNotifications") muteNotifications: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupPersonalforbidden(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("forbiddenWordsStatus") forbiddenWordsStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupPersonalNotes(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("memberNotes") memberNotes: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupPersonalauthStatus(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("authStatus") authStatus: String
    ): Observable<BaseResponse<Any>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupMuteNotifications(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("muteNotifications") muteNotifications: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     * 更新群设置
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/updateGroupPersonalInfo")
    fun updateGroupMuteNotifications1(
        @Query("userId") id: String,
        @Query("groupId") gId: String,
        @Query("muteNotifications") muteNotifications: String,
        @Query("stickyStatus") stickyStatus: String
    ): Observable<BaseResponse<GroupDataBean>>

    /**
     * 升级群
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/upgradeGroup")
    fun upgradeGroup(
        @Query("groupId") groupId: String,
        @Query("afterPackageId") id: String,
        @Query("accountType") accountType: String,
        @Query("password") password: String
    ): Observable<BaseResponse<Any>>

    /**
     * 查询群权限包
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryGroupPackage")
    fun queryGroupPackage(): Observable<BaseResponse<ArrayList<UpgradeGroupBean>>>

    /**
     * This takes no parameters and returns currencies as GroupCurrencyBean items.
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/queryCurrencyList")
    fun queryCurrencyList(): Observable<BaseResponse<ArrayList<GroupCurrencyBean>>>

    /**
     * 发布群公告
     */
    @Multipart
    @POST("https://www.chatapp.example/api/contracts/api/group/groupAnnouce")
    fun sendGroupAnnouce(
        @Query("groupId") groupId: String,
        @Query("content") content: String,
        @Query("nickName") nickName: String,
        @Part file: MultipartBody.Part
    ): Observable<BaseResponse<Any>>

    /**
     * The groupId query is filled from the argument named userId.
     */
    @GET("https://www.chatapp.example/api//contracts/api/group/menus")
    fun groupMenus(
        @Query("groupId") userId: String
    ): Observable<BaseResponse<List<KefuMenusBean>>>

    /**
     * 机器人add
     */
    @POST("https://www.chatapp.example/api/contracts/bot/add")
    fun botAdd(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人删除
     */
    @POST("https://www.chatapp.example/api/contracts/bot/remove")
    fun botRemove(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人批量删除
     */
    @POST("https://www.chatapp.example/api/contracts/bot/batch-remove")
    fun botBatchRemove(
        @Body body: JSONArray
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人开关
     */
    @POST("https://www.chatapp.example/api/contracts/bot/publish")
    fun botPublish(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人开关
     */
    @POST("https://www.chatapp.example/api/contracts/bot/un-publish")
    fun botUnPublish(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人退出
     */
    @POST("https://www.chatapp.example/api/contracts/bot/logout")
    fun botLogout(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人build
     */
    @POST("https://www.chatapp.example/api/contracts/bot/build")
    fun botBuild(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<WebHookBean>>

    /**
     * 机器人edit
     */
    @POST("https://www.chatapp.example/api/contracts/bot/edit")
    fun botEdit(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 机器人总集合
     */
    @GET("https://www.chatapp.example/api/contracts/bot/list")
    fun botList(@Query("groupId") groupId: String): Observable<BaseResponse<ArrayList<WebHookBean>>>

    /**
     * 机器人取详情
     */
    @GET("https://www.chatapp.example/api/contracts/bot/detail")
    fun botDetail(
        @Query("botId") botId: String
    ): Observable<BaseResponse<WebHookBean>>

    /**
     * 添加用户
     */
    @POST("https://www.chatapp.example/api/user/contact/addUserContactByUserId")
    fun addUserContactByUserId(
        @Query("contactId") contactId: String?
    ): Observable<BaseResponse<Any>>

    /**
     * 删除用户
     */
    @POST("https://www.chatapp.example/api/user/contact/deleteUserContactByUserId")
    fun deleteUserContactByUserId(
        @Query("contactId") contactId: String
    ): Observable<BaseResponse<Any>>

    /**
     * 举报用户
     */
    @POST("https://www.chatapp.example/api/user/report")
    fun report(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<GroupChatReportBean>>


    /**
     * 查询举报群成员列表
     */
    @POST("https://www.chatapp.example/api/contracts/api/imimpeachtype/list")
    fun reportGroup(): Observable<BaseResponse<GroupChatReportBean>>

    /**
     * 举报群成员
     */
    @Multipart
    @POST("https://www.chatapp.example/api/contracts/api/impeach/add")
    fun addReport(
        @Query("othersId") othersId: String,
        @Query("impeachType") type: String,
        @Query("impeachOpinionId") opinion: String,
        @Query("content") content: String,
        @Part parts: MutableList<MultipartBody.Part>
    ): Observable<BaseResponse<GroupChatReportBean>>

    /**
     * 解析二维码接口
     */
    @GET("https://open.chatapp.example/third/login/scan/qr_code")
    fun qr_code(
        @Query("uuid") uuid: String
    ): Observable<BaseResponse<java.util.ArrayList<QrCodeBean>>>

    /**
     * This is a POST to the same path that qr_code reads with GET. It adds appId and qrContent as
     * query parameters.
     */
    @POST("https://open.chatapp.example/third/login/scan/qr_code")
    fun qr_code1(
        @Query("uuid") uuid: String,
        @Query("appId") appId: String,
        @Query("qrContent") qrContent: String
    ): Observable<BaseResponse<Any>>


//  消息推送平台接口 start

    /**
     * 推送获取长链 用于消息接收
     */
    @FormUrlEncoded
    @POST("https://push.chatapp.example/api/push-center/gateway")
    fun pushGateway(
    @FieldMap body: MutableMap<String, Any>
    ): Observable<BaseResponse<Any>>

//  消息推送平台接口 end

    @GET
    fun getGoogleMapAddress(
        @Url url: String
    ): Observable<Any>

    /**
     * The leading slash makes Retrofit resolve the path against the host root of the instance's
     * base URL, dropping any base path. The language is URL-encoded into the segment, so "en"
     * yields /game/en/config.json.
     */
    @GET("/game/{language}/config.json")
    fun getJsonStr(
        @Path("language") language: String
    ): Observable<Any>

    /**
     * rsa校验私钥获取
     */
    @POST("https://www.chatapp.example/api/user/rsa/getRsaPrivate")
    fun getRsaPrivate(
        @Query("loginUserId") phoneNum: String,
        @Query("rsaPassword") password: String,
        @Query("source") codeId: String = "android"
    ): Observable<BaseResponse<PrivateKeyBean>>

    /**
     * 保存私钥
     */
    @POST("https://www.chatapp.example/api/user/rsa/addPrivate")
    fun addPrivate(
        @Query("loginUserId") phoneNum: String,
        @Query("rsaPrivate") rsaPrivate: String,
        @Query("rsaPassword") rasPassword: String,
        @Query("appVersion") appVersion: String,
        @Query("source") codeId: String = "android"
    ): Observable<BaseResponse<Any>>

    /**
     * 上传rsa公钥
     */
    @POST("https://www.chatapp.example/api/user/rsa/set")
    fun sendRsaPub(
        @Query("rsaPub") rsaPub: String
    ): Observable<BaseResponse<RsaBean>>

    /**
     * 获取别人公钥
     */
    @GET("https://www.chatapp.example/api/user/rsa/get")
    fun getRsaPub(
        @Query("userId") userId: String
    ): Observable<BaseResponse<RsaBean>>

    /**
     * 获取rsa校验结果
     */
    @POST("https://www.chatapp.example/api/user/rsa/checkRsaPrivate")
    fun checkRsaPrivate(
    ): Observable<BaseResponse<Any>>

    /**
     * 获取校验用户公钥
     */
    @GET("https://www.chatapp.example/api/user/rsa/list/get")
    fun getRsaPubs(
        @Query("userIds") userIds: String
    ): Observable<BaseResponse<MutableList<RsaBean>>>


    /**
     * The form fields are encoded into the body. The result is untyped.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/forget/password")
    fun forgetPassword(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * 修改登录密码(三方)
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/mch/common/forget/password")
    fun forgetPassword2(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters; the base settings come back as UserInfoBean.
     */
    @GET("https://www.chatapp.example/api/user/setting/base/info")
    fun baseInfo(): Observable<BaseResponse<UserInfoBean>>

    @POST("https://www.chatapp.example/api/user/setting/archival/update")
    fun archivalUpdate(@Body body: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * A string map is sent as the body of the POST, and the reply is parsed into SalaryBean.
     */
    @POST("https://www.chatapp.example/api/user/setting/salary/info")
    fun salaryInfo(@Body body: Map<String, String>): Observable<BaseResponse<SalaryBean>>

    /**
     * The tag query holds a fixed literal unless the caller passes one. The year query is filled
     * from yearToMonth.
     */
    @GET("https://www.chatapp.example/api/salary/hr/wage/web/list")
    fun salaryDetails(
        @Query("tag") tag: String = "sadasd",
        @Query("year") yearToMonth: String
    ): Observable<BaseResponse<ArrayList<WageBean>>>

    /**
     * This sends an empty-bodied POST; the selectable items come back as PoliticalBaseBean.
     */
    @POST("https://www.chatapp.example/api/user/setting/select/items")
    fun selectItems(): Observable<BaseResponse<PoliticalBaseBean>>

    /**
     * This takes no parameters and returns WorkMatrixBean.
     */
    @GET("https://www.chatapp.example/api/user/setting/matrix/user")
    fun matrixInfo(): Observable<BaseResponse<WorkMatrixBean>>

    /**
     * This takes no parameters and returns ArchivalInfoBean.
     */
    @GET("https://www.chatapp.example/api/user/setting/archival/info")
    fun archivalInfo(): Observable<BaseResponse<ArchivalInfoBean>>

    /**
     * Subordinates come back as Administration items.
     */
    @GET("https://www.chatapp.example/api/user/setting/leader/subordinates")
    fun leaderSubordinates(): Observable<BaseResponse<ArrayList<Administration>>>

    /**
     * The companyId query selects the company; the result is a list of OrganInfo.
     */
    @GET("https://www.chatapp.example/api/user/organization/company/list")
    fun companyList(@Query("companyId") companyId: String): Observable<BaseResponse<List<OrganInfo>>>

    /**
     * The id query is filled from the argument named filePath. getDept1 calls the same endpoint
     * but parses SpaceFileInfo.
     */
    @GET("https://open.chatapp.example/corp/book/dept")
    fun getDept(@Query("id") filePath: String): Observable<BaseResponse<List<OrganInfo>>>

    /**
     * This is the same request as getDept, with the entries parsed as SpaceFileInfo.
     */
    @GET("https://open.chatapp.example/corp/book/dept")
    fun getDept1(@Query("id") filePath: String): Observable<BaseResponse<List<SpaceFileInfo>>>

    /**
     * It returns the raw ResponseBody, so the caller must read and close it.
     */
    @GET("https://open.chatapp.example/corp/book/setting")
    fun getDeptSetting(): Observable<ResponseBody>

    /**
     * The string map becomes query parameters. The reply uses LoginBean, like the login calls.
     */
    @GET("https://www.chatapp.example/api/user/mch/sub-account/token")
    fun switchToken(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<LoginBean>>

    /**
     * The APP logout sends its fields form-encoded; logout/PC is the sibling call.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/logout/APP")
    fun appLoginOut(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This mirrors appLoginOut but targets the PC session endpoint.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/logout/PC")
    fun pcLoginOut(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The login cancel fields are form-encoded, and the result is untyped.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/login/cancel")
    fun cancel(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This returns the same ScanBean as scanCodeLogin but calls the scanCode endpoint.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/login/scanCode")
    fun scanCode(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<ScanBean>>

    /**
     * It has the same form shape and result type as scanCode.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/login/scanCodeLogin")
    fun scanCodeLogin(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<ScanBean>>

    /**
     * The payload is a single Int. The nullable marker affects only Kotlin typing, since RxJava 2
     * does not emit null items.
     */
    @GET("https://www.chatapp.example/api/user/isInit/APP")
    fun isInit(): Observable<BaseResponse<Int>?>

    /**
     * The currency query is the only input.
     */
    @GET("https://www.chatapp.example/api/account/trade/cfd/data/cantransferin")
    fun isCanTrance(@Query("currency") currency: String): Observable<BaseResponse<Any>?>

    /**
     *
     *划转时候查询余额
     */
    @GET("https://www.chatapp.example/api/account/getBalance")
    fun getCanTransfer(@Query("currency") currency: String, @Query("accountType") accountType: String): Observable<BaseResponse<Any>?>

    /**
     * Both the search text and the type are query parameters. The list comes back as
     * CurrencyListBean items.
     */
    @GET("https://www.chatapp.example/api/account/getCurrencyList")
    fun getCurrencyList(@Query("currencySearch") currencySearch: String,@Query("currencyType") currencyType: String): Observable<BaseResponse<MutableList<CurrencyListBean>>?>

    /**
     * The currency query selects one currency, returned as AssetsListBean items.
     */
    @GET("https://www.chatapp.example/api/account/getCurrencyInfo")
    fun getCurrencyTypeInfo(@Query("currency") currency: String): Observable<BaseResponse<ArrayList<AssetsListBean>>?>

    /**
     * This shares its endpoint with getAllCurrencyList; the currency query narrows the result.
     */
    @GET("https://www.chatapp.example/api/account/getPlatformCurrency")
    fun searchCurrencyList(@Query("currency") currency: String): Observable<BaseResponse<ArrayList<AssetsListBean>>?>

    /**
     * This is a GET with both values in the query. The currency query is fed from the argument
     * named currencySearch.
     */
    @GET("https://www.chatapp.example/api/account/addCurrency")
    fun addCurrency(@Query("currency") currencySearch: String, @Query("currencyType") currencyType: String): Observable<BaseResponse<Any>>

    /**
     * It has the same parameter mapping as addCurrency, on the delete endpoint.
     */
    @GET("https://www.chatapp.example/api/account/delCurrency")
    fun delCurrency(@Query("currency") currencySearch: String, @Query("currencyType") currencyType: String): Observable<BaseResponse<Any>>

    /**
     * 我的资产列表
     */
    @GET("https://www.chatapp.example/api/account/getMyAssets")
    fun getAccountCapitalList(): Observable<BaseResponse<ArrayList<AssetsBean>>?>

    /**
     * This calls the same endpoint as searchCurrencyList with no currency query at all.
     */
    @GET("https://www.chatapp.example/api/account/getPlatformCurrency")
    fun getAllCurrencyList(): Observable<BaseResponse<ArrayList<AssetsListBean>>?>

    /**
     *
     * 我的可用余额
     */
    @GET("https://www.chatapp.example/api/account/getMyBalanceList")
    fun getMyBalanceCurrencyList(): Observable<BaseResponse<ArrayList<AssetsListBean>>?>

    /**
     *
     * 我的可用余额
     */
    @GET("https://www.chatapp.example/api/account/getMyBalanceList")
    fun searchMyBalanceCurrencyList(@Query("currency") currency: String): Observable<BaseResponse<ArrayList<AssetsListBean>>?>

    /**
     * This takes no parameters and returns IdentityAuthBean.
     */
    @GET("https://www.chatapp.example/api/user/identity/details")
    fun getIdAuthInfo(): Observable<BaseResponse<IdentityAuthBean>?>

    /**
     * The first identity step sends its fields form-encoded.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/identity/auth/step1")
    fun sendReqAuthStep1(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The second identity step uses the same form encoding as step 1.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/identity/auth/step2")
    fun sendReqAuthStep2(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters; the payload type is marked nullable as GoogleSecretBean.
     */
    @GET("https://www.chatapp.example/api/user/google/refresh")
    fun getGoogleSecretKey(): Observable<BaseResponse<GoogleSecretBean?>>

    /**
     * The code is passed as the googleValidCode query.
     */
    @GET("https://www.chatapp.example/api/user/google/info")
    fun getGoogleInfo(
        @Query("googleValidCode") googleValidCode: String

    ): Observable<BaseResponse<GoogleSecretBean?>>

    /**
     * The single part carries its own name and content headers, so the caller builds the whole
     * MultipartBody.Part.
     */
    @Multipart
    @POST("https://www.chatapp.example/api/base/upload/image")
    fun sendReqUploadFile(@Part file: MultipartBody.Part
    ): Observable<BaseResponse<UploadImageBean>>

    /**
     * It has the same multipart shape as sendReqUploadFile, targeting the head-image endpoint.
     */
    @Multipart
    @POST("https://www.chatapp.example/api/base/upload/image/head")
    fun sendReqUploadFileHead(@Part file: MultipartBody.Part
    ): Observable<BaseResponse<UploadImageBean>>

    /**
     * The form fields go in the body. The reply is LoginBean.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/user/tlCode/setTlCode")
    fun sendTlCode(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<LoginBean>>

    /**
     * All four values are query parameters on an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/user/tlCode/setTlCodeAndNickname")
    fun setTlCodeAndNickname(
        @Query("ltCode") ltCode: String,
        @Query("userId") userId: String,
        @Query("nickname") nickname: String,
        @Query("language") language: String
    ): Observable<BaseResponse<LoginBean>?>

    /**
     * The gender query is filled from the argument named sex.
     */
    @POST("https://www.chatapp.example/api/user/set/gender")
    fun sendReqSetSex(@Query("gender") sex: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * The nickname is sent as a query parameter.
     */
    @POST("https://www.chatapp.example/api/user/set/nickname")
    fun sendReqSetNickName(
        @Query("nickName") nickName: String
    ): Observable<BaseResponse<LoginBean>?>

    /**
     * The signature text is sent as a query parameter, so the caller passes it plain and Retrofit
     * URL-encodes it.
     */
    @POST("https://www.chatapp.example/api/user/set/personal_sign")
    fun sendReqSetPersonalSign(
        @Query("personalSign") personalSign: String
    ): Observable<BaseResponse<Any>?>

    /**
     * The icon query carries the image URL, which Retrofit URL-encodes.
     */
    @POST("https://www.chatapp.example/api/user/set/icon")
    fun sendReqSetHeadIcon(@Query("icon") iconUrl: String
    ): Observable<BaseResponse<LoginBean>?>

    /**
     * The country and city codes are both query parameters.
     */
    @POST("https://www.chatapp.example/api/user/set/userArea")
    fun setUserArea(
        @Query("areaCountryCode") areaCountryCode: String,
        @Query("areaCityCode") areaCityCode: String
    ): Observable<BaseResponse<Any>>

    /**
     * The friendApplyStatus query is filled from the argument named type.
     */
    @POST("https://www.chatapp.example/api/user/set/userFriendApplyStatus")
    fun setUserFriendApplyStatus(
        @Query("friendApplyStatus") type: String,
        @Query("userId") userId: String
    ): Observable<BaseResponse<Any>>

    /**
     * Form fields select the records, which are returned as AssetsDetailListBean.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/getAccCapitalWaterByType")
    fun getAccCapitalWaterByType(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<AssetsDetailListBean>?>

    /**
     * This has the same form shape and result type as getAccCapitalWaterByType.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/getAccCapitalWaterByCur")
    fun getAccCapitalWaterByCur(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<AssetsDetailListBean>?>

    /**
     * The waterId query selects one record, parsed as AssetsReceiveDetailBean.
     */
    @POST("https://www.chatapp.example/api/account/getAccCapitalWaterByCurDetail")
    fun getAccCapitalWaterByCurDetail(
        @Query("waterId") waterId: String
    ): Observable<BaseResponse<AssetsReceiveDetailBean>?>

    /**
     * The form fields select the records; the result is untyped.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/transferRecord")
    fun transferRecord(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The transfer fields are form-encoded into the body.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/accountTransfer/didi")
    fun sendFundTransfer(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This is identical in address and shape to withdrawal below, so either sends the same
     * request.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/withdrawal/didi")
    fun sendPickupMoney(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * This sends the same request as sendPickupMoney.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/withdrawal/didi")
    fun withdrawal(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The new address book entry is sent as form fields.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/addWithdrawAddressBook")
    fun sendAddPickupMoneyAddress(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The update fields are form-encoded, like those for adding an entry.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/updateWithdrawAddressBook")
    fun updateWithdrawAddressBook(@FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The delete is done with a GET carrying the paymentAccountId query.
     */
    @GET("https://www.chatapp.example/api/account/deleteWithdrawAddressBook")
    fun sendDelWithdrawAddress(@Query("paymentAccountId") paymentAccountId: String
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters and returns an untyped payload.
     */
    @GET("https://www.chatapp.example/api/account/accountTransferUUID")
    fun getSerialNumber(): Observable<BaseResponse<Any>>

    /**
     * The string map becomes the JSON body. The reply is a list of SquareList.RowsBean.
     */
    @POST("https://www.chatapp.example/api/perspective/invitation/getDetailContent")
    fun getBlogDetail(@Body body: Map<String, String>): Observable<BaseResponse<List<SquareList.RowsBean>>>

    /**
     * This is the same endpoint and type as getMessageDot, so the two are interchangeable.
     */
    @POST("https://www.chatapp.example/api/perspective/user/findNoticeFlag")
    fun getMessageDots(): Observable<BaseResponse<BlogMessage>>

    /**
     * This sends the same request as getMessageDots.
     */
    @POST("https://www.chatapp.example/api/perspective/user/findNoticeFlag")
    fun getMessageDot(): Observable<BaseResponse<BlogMessage>>

    /**
     * This is the same endpoint and type as getPostTag.
     */
    @GET("https://www.chatapp.example/api/perspective/label/allLabelInfo")
    fun getPostTags(): Observable<BaseResponse<List<HotTag>>>

    /**
     * This sends the same request as getPostTags.
     */
    @GET("https://www.chatapp.example/api/perspective/label/allLabelInfo")
    fun getPostTag(): Observable<BaseResponse<List<HotTag>>>

    @Multipart
    @POST("https://www.chatapp.example/api/perspective/invitation/addInvitation")
    fun postArticleNew(
        @Part("invitationType") invitationType: RequestBody,
        @Part("title") title: RequestBody,
        @Part("invitationSource") invitationSource: RequestBody,
        @Part("articleContent") articleContent: RequestBody,
        @Part("content") content: RequestBody,
        @Part("origin") origin: RequestBody,
        @Part("poster") poster: RequestBody,
        @Part("articleImg") articleImg: RequestBody,
        @Part("limitsOfAuthority") limitsOfAuthority: RequestBody,
        @Part("invitationLabelIds") invitationLabelIds: RequestBody,
        @Part("invitationLabelNames") invitationLabelNames: RequestBody
    ): Observable<BaseResponse<Any>>

    @Multipart
    @POST("https://www.chatapp.example/api/perspective/invitation/addOrUpdateInvitation")
    fun postArticle(
        @Part("invitationType") invitationType: RequestBody,
        @Part("title") title: RequestBody,
        @Part("invitationSource") invitationSource: RequestBody,
        @Part("articleContent") articleContent: RequestBody,
        @Part("content") content: RequestBody,
        @Part("origin") origin: RequestBody,
        @Part("poster") poster: RequestBody,
        @Part("limitsOfAuthority") limitsOfAuthority: RequestBody,
        @Part("invitationLabelIds") invitationLabelIds: RequestBody,
        @Part("invitationLabelNames") invitationLabelNames: RequestBody,
        @Part parts: MutableList<MultipartBody.Part>?
    ): Observable<BaseResponse<Any>>

    /**
     * The picUrls and picShortUrls parts are filled from the arguments named picObjs and
     * picShortObjs. The company ids are sent as parts too.
     */
    @Multipart
    @POST("https://www.chatapp.example/api/perspective/invitation/addInvitation")
    fun postBlogNew(
        @Part("content") content: RequestBody,
        @Part("origin") origin: RequestBody,
        @Part("poster") poster: RequestBody,
        @Part("limitsOfAuthority") limitsOfAuthority: RequestBody,
        @Part("invitationLabelIds") invitationLabelIds: RequestBody,
        @Part("invitationLabelNames") invitationLabelNames: RequestBody,
        @Part("invitationType") invitationType: RequestBody,
        @Part("picUrls") picObjs: RequestBody,
        @Part("picShortUrls") picShortObjs: RequestBody,
        @Part("companyId") companyId: RequestBody,
        @Part("subCompanyId") subCompanyId: RequestBody
    ): Observable<BaseResponse<Any>>

    /**
     * This is the same endpoint as postArticle, with fewer named parts. A null parts list is
     * skipped.
     */
    @Multipart
    @POST("https://www.chatapp.example/api/perspective/invitation/addOrUpdateInvitation")
    fun postBlog(
        @Part("content") content: RequestBody,
        @Part("origin") origin: RequestBody,
        @Part("poster") poster: RequestBody,
        @Part("limitsOfAuthority") limitsOfAuthority: RequestBody,
        @Part("invitationLabelIds") invitationLabelIds: RequestBody,
        @Part("invitationLabelNames") invitationLabelNames: RequestBody,
        @Part parts: MutableList<MultipartBody.Part>?
    ): Observable<BaseResponse<Any>>

    /**
     * With a null or empty list the multipart body would have no parts, and OkHttp refuses to
     * build such a body. At least one part is required.
     */
    @Multipart
    @POST("https://www.chatapp.example/api/perspective/invitation/uploadImg")
    fun upLoadImg(@Part parts: MutableList<MultipartBody.Part>?): Observable<BaseResponse<UpLoadImgBean>>

    /**
     * Int fields are written in decimal. pageSize defaults to 10 unless the caller passes another
     * value.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api//perspective/invitation/fuzzyQueryInvitation")
    fun getSearchSquareList(
        @Field("keyword") keyword: String,
        @Field("pageNumber") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("subCompanyId") subCompanyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<SquareList>>

    /**
     * This uses the same list endpoint as getSquareList, with an extra userInfoId field.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/invitation/getInvitationListPage")
    fun getUserDetail(
        @Field("userInfoId") id: String,
        @Field("pageNumber") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("subCompanyId") subCompanyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<SquareList>>

    /**
     * The nickName field is filled from the argument named keyword.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/user/vagueSearch")
    fun getSearchUserList(
        @Field("nickName") keyword: String,
        @Field("pageNumber") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("subCompanyId") subCompanyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<List<BlogSearchUser>>>

    /**
     * This uses the field name pageNum rather than pageNumber.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/user/focusUserInfo")
    fun getFollowList(
        @Field("pageNum") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("subCompanyId") subCompanyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<SquareList>>

    /**
     * The page fields are form-encoded, with pageSize defaulting to 10.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/invitation/getInvitationListPage")
    fun getSquareList(
        @Field("pageNumber") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("subCompanyId") subCompanyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<SquareList>>

    /**
     * Both ids go in the query of an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/perspective/invitation/delInvitation")
    fun delInvitation(
        @Query("invitationId") invitationId: String,
        @Query("companyId") companyId: String
    ): Observable<BaseResponse<Any>>

    /**
     * All eight fields are non-null Strings, so each is always sent, even when empty.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/reply/comment")
    fun pushComment(
        @Field("id") id: String,
        @Field("invitationId") invitationId: String,
        @Field("replyComment") replyComment: String,
        @Field("beReplyUserId") beReplyUserId: String,
        @Field("beReplyName") beReplyName: String,
        @Field("beReplyImg") beReplyImg: String,
        @Field("beReplyContent") beReplyContent: String,
        @Field("companyId") companyId: String
    ): Observable<BaseResponse<Any>>

    /**
     * The page and pageSize are sent as decimal fields.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/reply/getAllReply")
    fun getAllComment(
        @Field("invitationId") invitationId: String,
        @Field("userImg") userImg: String,
        @Field("pageNumber") pageNumber: Int,
        @Field("companyId") companyId: String,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<CommentList>>

    /**
     * replyType and pageNumber are decimal form fields.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/reply/getMyReply")
    fun getMyReply(
        @Field("replyType") replyType: Int,
        @Field("userId") userId: String,
        @Field("pageNumber") pageNumber: Int,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<CommentList>>

    /**
     * The single invitationId form field is the whole body.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/share/shareInvitation")
    fun pushShare(@Field("invitationId") invitationId: String): Observable<BaseResponse<Any>>

    /**
     * The status is passed as a String field and is not converted.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/user/focusUser")
    fun pushFollow(
        @Field("focusStatus") focusStatus: String,
        @Field("focusUserId") focusUserId: String,
        @Field("companyId") companyId: String
    ): Observable<BaseResponse<Any>>

    /**
     * The like sends two form fields.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/userLiked/userLiked")
    fun putLike(
        @Field("invitationId") invitationId: String,
        @Field("companyId") companyId: String
    ): Observable<BaseResponse<Any>>

    /**
     * This uses pageNum as the field name. The payload is marked nullable.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/share/queryShareList")
    fun getMyShareList(
        @Field("shareType") shareType: Int,
        @Field("userId") userId: String,
        @Field("pageNum") pageNumber: Int,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<ShareList?>>

    /**
     * This uses the pageNum field name, with pageSize defaulting to 10.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/userLiked/myPointList")
    fun getMyLikeList(
        @Field("pageNum") pageNumber: Int,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<SquareList>>

    /**
     * The request shape matches getMyLikeList, but the result is parsed into LikeList.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/perspective/userLiked/pointMeList")
    fun getLikeMyList(
        @Field("pageNum") pageNumber: Int,
        @Field("pageSize") pageSize: Int = 10
    ): Observable<BaseResponse<LikeList>>

    /**
     * 文本翻译
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/translation/translation/translationText")
    fun getTranslateText(
        @Field("text") text: String,
        @Field("to") to: String
    ): Observable<BaseResponse<String>>


    /**
     * Both queries are nullable; Retrofit omits a query whose value is null. The sysUserId query
     * is filled from userInfoId.
     */
    @POST("https://www.chatapp.example/api/perspective/user/focusCount")
    fun getFollowCount(
        @Query("sysUserId") userInfoId: String?,
        @Query("companyId") companyId: String?
    ): Observable<BaseResponse<FollowCount>>


    /**
     * The address is a query parameter on an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/account/isBindWalletAddress")
    fun isBindWalletAddress(@Query("address") address: String): Observable<BaseResponse<Any>>

    /**
     * The payload is a String-to-String map.
     */
    @GET("https://www.chatapp.example/api/base/commodity/icons/currency")
    fun getCurrencyIcon(
    ): Observable<BaseResponse<HashMap<String,String>>?>

    /**
     * The form fields select the result, which is returned as AddressTypeBean.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/account/getAddressType")
    fun getAddressType(
        @FieldMap map: HashMap<String, Any>
    ): Observable<BaseResponse<AddressTypeBean>?>

    /**
     * The caller builds the RequestBody, including its content type. initOpenOtc calls the same
     * endpoint but leaves the result untyped.
     */
    @POST("https://www.chatapp.example/api/account/payAccount")
    fun payAccount(
        @Body body: RequestBody
    ): Observable<BaseResponse<DealCenterCallBean.DataBean>>

    /**
     * The code query is the only input.
     */
    @POST("https://www.chatapp.example/api/comm/task/share")
    fun postShareSuccess(@Query("code") code: String): Observable<BaseResponse<Any>>

    /**
     * New schedules are created with POST; updateSchedule sends the same map shape with PUT.
     */
    @POST("https://www.chatapp.example/api/meeting/schedule/saveSchedule")
    fun saveSchedule(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * This uses PUT, not POST, with the same converter-serialized map body.
     */
    @PUT("https://www.chatapp.example/api/meeting/schedule/updateSchedule")
    fun updateSchedule(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * The meeting fields are sent as a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/meeting/add")
    fun addMeeting(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * This has the same body shape as addMeeting, on the update endpoint.
     */
    @POST("https://www.chatapp.example/api/meeting/meeting/update")
    fun updateMeeting(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * 获取会议信息
     */
    @POST("https://www.chatapp.example/api/meeting/meeting/getMeeting")
    fun getMeeting(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<MeetingBean>?>

    /**
     * 会议App跳转单点登录
     */
    @POST("https://www.chatapp.example/api/meeting/meeting/getSSORedirectUrl")
    fun getSSORedirectUrl(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * startTime is filled from tag and endTime from yearToMonth. type defaults to 3.
     */
    @GET("https://www.chatapp.example/api/meeting/schedule/info")
    fun schedules(
        @Query("startTime") tag: String,
        @Query("endTime") yearToMonth: String,
        @Query("type") type: Int = 3
    ): Observable<BaseResponse<ArrayList<SchudleJsonRootBean>>?>

    /**
     * The map body selects the dates, and the dot list comes back as ScheduleDotBean items.
     */
    @POST("https://www.chatapp.example/api/meeting/schedule/dot")
    fun scheduleDot(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<ArrayList<ScheduleDotBean>>?>

    /**
     * This returns the same SchudleJsonRootBean list type as schedules, but from a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/schedule/user/info")
    fun scheduleUsers(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<ArrayList<SchudleJsonRootBean>>?>

    /**
     * The id is URL-encoded into the path segment, so a slash in it would be sent as %2F.
     */
    @GET("https://www.chatapp.example/api/meeting/schedule/{id}")
    fun scheduleDetails(
        @Path("id") id: String,
        @Query("userId") userId: String
    ): Observable<BaseResponse<SchudleBean>?>

    /**
     * Both ids are query parameters.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/details")
    fun meetingDetails(
        @Query("meetingId") meetingId: String,
        @Query("userId") userId: String
    ): Observable<BaseResponse<MeetingDetailBean>?>

    /**
     * This is a GET; cancelOnline defaults to 0.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/end")
    fun meetingEnd(
        @Query("meetingId") meetingId: String,
        @Query("cancelOnline") cancelOnline: Int = 0
    ): Observable<BaseResponse<Any>>

    /**
     * The task fields are sent as a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/task")
    fun addTask(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>?>

    /**
     * The reply describes the online meeting as OnlineMeetingInfo.
     */
    @POST("https://www.chatapp.example/api/meeting/meeting/fast")
    fun fastMeeting(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<OnlineMeetingInfo>?>

    /**
     * The username query comes from tag. A null groupId or name is left out of the query. pageSize
     * defaults to Int.MAX_VALUE, which is sent as 2147483647.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/search")
    fun searchMeeting(
        @Query("username") tag: String,
        @Query("groupId") groupId: String?,
        @Query("name") name: String?,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") type: Int = Int.MAX_VALUE
    ): Observable<BaseResponse<MeetingHisBean>?>

    /**
     * pageSize defaults to Int.MAX_VALUE, which is 2147483647. pageIndex defaults to 1.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/page")
    fun getMyMeeting(
        @Query("username") tag: String,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") type: Int = Int.MAX_VALUE
    ): Observable<BaseResponse<MeetingMyBean>?>

    /**
     * The inner list itself is marked nullable, separate from BaseResponse.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/getCreateMeeting")
    fun getMyMeetings(): Observable<BaseResponse<ArrayList<MyMeetBean>?>>

    /**
     * The meetingId query selects the share body.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/share/msgBody")
    fun shareMeeting(@Query("meetingId") meetingId: String
    ): Observable<BaseResponse<ShareMeetingBean>?>

    /**
     * Defaults are page 1, pageSize 2147483647 and taskType 1, so a call with only a username asks
     * for everything of type 1.
     */
    @GET("https://www.chatapp.example/api/meeting/task/getTaskListPage")
    fun getTaskListPage(
        @Query("username") tag: String,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") type: Int = Int.MAX_VALUE,
        @Query("taskType") taskType: Int = 1
    ): Observable<BaseResponse<TaskMyBean?>>

    /**
     * Each nullable filter that is null is dropped from the query. Passing only source adds just
     * that filter to the defaults.
     */
    @GET("https://www.chatapp.example/api/meeting/task/getTaskListPage")
    fun getTaskListPage1(
        @Query("username") tag: String,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") type: Int = Int.MAX_VALUE,
        @Query("taskType") taskType: Int = 1,
        @Query("completeStatus") completeStatus: String?,
        @Query("source") source: String?,
        @Query("important") important: String?
    ): Observable<BaseResponse<TaskMyBean?>>

    /**
     * The username query comes from tag, and the groupId query from groupId.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/group/list")
    fun getGroupMeeting(
        @Query("username") tag: String,
        @Query("groupId") groupId: String
    ): Observable<BaseResponse<ArrayList<GroupMeetingBean>?>>

    /**
     * pageSize defaults to 2147483647, and pageIndex defaults to 1.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/group/history")
    fun getGroupMeetingHis(
        @Query("username") tag: String,
        @Query("groupId") groupId: String,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") type: Int = Int.MAX_VALUE
    ): Observable<BaseResponse<MeetingHisBean>?>

    /**
     * The taskId query selects the share body.
     */
    @GET("https://www.chatapp.example/api/meeting/task/share/msgBody")
    fun shareTask(@Query("taskId") taskId: String
    ): Observable<BaseResponse<ShareTaskBean>?>

    /**
     * The groupId query is the only input.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/group/recently")
    fun groupRecently(@Query("groupId") groupId: String
    ): Observable<BaseResponse<Meetings>?>

    /**
     * The id fills the path segment, URL-encoded.
     */
    @GET("https://www.chatapp.example/api/meeting/task/getGroupTaskBySourceId/{id}")
    fun getGroupTaskBySourceId(
        @Path("id") id: String
    ): Observable<BaseResponse<GroupTaskBean>?>

    /**
     * The username query comes from tag.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/minutes/query")
    fun minutesQuery(
        @Query("username") tag: String,
        @Query("meetingId") meetingId: String
    ): Observable<BaseResponse<MeetingAudioBean>?>

    /**
     * This is a DELETE with the userName URL-encoded into the path.
     */
    @DELETE("https://www.chatapp.example/api/meeting/subscribeList/remove/{userName}")
    fun removeSub(@Path("userName") userName: String
    ): Observable<BaseResponse<Any>>

    /**
     * The subscription list is sent as a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/subscribeList/save/subscribe/list")
    fun saveSubscribes(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * status comes before username and has a default. A Kotlin caller that skips status must name
     * the username argument.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/del")
    fun meetingDel(
        @Query("meetingId") meetingId: String, @Query("status") status: Int = 1,
        @Query("username") username: String,
        @Query("cancelOnline") cancelOnline: Int = 0
    ): Observable<BaseResponse<Any>>

    /**
     * The meetingDate query is filled from yearToMonth.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/my/myMeetingsForDay")
    fun myMeetingsForDay(
        @Query("username") tag: String,
        @Query("meetingDate") yearToMonth: String
    ): Observable<BaseResponse<ArrayList<MyMeetingBean>>>

    /**
     * All five purchase values are query parameters on a GET.
     */
    @GET("https://www.chatapp.example/api/user/purchase")
    fun purchase(
        @Query("bizId") bizId: String,
        @Query("currency") currency: String,
        @Query("goodsId") goodsId: String,
        @Query("price") price: String,
        @Query("purchaseType") purchaseType: String
    ): Observable<BaseResponse<PayVipBodyBean?>>

    /**
     * Both the list and its elements may be null.
     */
    @GET("https://www.chatapp.example/api/user/getVipGoods")
    fun getVipGoods(): Observable<BaseResponse<List<VipGoodsBean?>?>?>

    /**
     * The list and its items are nullable, like getVipGoods.
     */
    @GET("https://www.chatapp.example/api/user/getPrettyCodeParam")
    fun getPrettyCodeParam(): Observable<BaseResponse<List<PrettyCodeParamBean?>?>?>

    /**
     * The code query is part of the URL string itself, so the method takes no arguments.
     */
    @GET("https://www.chatapp.example/api/user/getInsParamByCode?code=STOP_VIP_PURCHASE_ENTRANCE")
    fun getInsParamByCode(): Observable<BaseResponse<List<PrettyCodeParamBean?>?>?>

    /**
     * The prettyCode query selects numbers, returned as nullable VipNumberBean items.
     */
    @GET("https://www.chatapp.example/api/user/getPrettyCodeByCode")
    fun getPrettyCodeByCode(@Query("prettyCode") prettyCode: String): Observable<BaseResponse<List<VipNumberBean?>?>?>

    /**
     * This has the same result type as getPrettyCodeByCode, filtered by rank instead.
     */
    @GET("https://www.chatapp.example/api/user/getPrettyCodeByRank")
    fun getPrettyCodeByRank(@Query("prettyCodeRank") prettyCodeRank: String): Observable<BaseResponse<List<VipNumberBean?>?>?>

    /**
     * Both the list and its items are nullable.
     */
    @GET("https://www.chatapp.example/api/comm/block/currency/unclaimed")
    fun getBlockCurrencyUnclaimed(): Observable<BaseResponse<List<BlockCurrencyUnclaimedBean?>?>?>

    /**
     * The caller builds the RequestBody, so the body's format and content type are up to the
     * caller.
     */
    @POST("https://www.chatapp.example/api/otc/list")
    fun getOtcList(@Body requestBody: RequestBody): Observable<BaseResponse<OtcListBean?>?>

    /**
     * Here only the payload is nullable; the outer BaseResponse is not.
     */
    @POST("https://www.chatapp.example/api/otc/record")
    fun getOtcDetailList(@Body requestBody: RequestBody): Observable<BaseResponse<OtcDetailListBean?>>

    /**
     * The detail request body is prebuilt by the caller.
     */
    @POST("https://www.chatapp.example/api/otc/detail")
    fun getOtcDetail(@Body requestBody: RequestBody): Observable<BaseResponse<OtcDetailBean?>?>

    /**
     * The amount query is sent as a caller-built body.
     */
    @POST("https://www.chatapp.example/api/otc/getAmount")
    fun getOtcAmount(@Body requestBody: RequestBody): Observable<BaseResponse<OtcGetAmountBean?>?>

    /**
     * The trade is sent as a caller-built body, and the result is OtcTradeBean.
     */
    @POST("https://www.chatapp.example/api/otc/trade")
    fun doOtcTrade(@Body requestBody: RequestBody): Observable<BaseResponse<OtcTradeBean?>?>

    /**
     * The payload is a nullable Boolean.
     */
    @POST("https://www.chatapp.example/api/otc/isCheckTrading")
    fun getIsOtcTrading(@Body requestBody: RequestBody): Observable<BaseResponse<Boolean?>?>


    /**
     * This takes no parameters, so the POST body is empty.
     */
    @POST("https://www.chatapp.example/api/user/bill/code/show")
    fun billCodeShow(): Observable<BaseResponse<BillCodeMode?>?>

    /**
     * The map is the JSON body; the result is WxResBean.
     */
    @POST("https://www.chatapp.example/api/user/wechat/get/invoice/batch")
    fun invoiceBatch(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<WxResBean?>?>

    /**
     * The open request is sent as a caller-built body.
     */
    @POST("https://www.chatapp.example/api/otc/open")
    fun openOtc(@Body requestBody: RequestBody): Observable<BaseResponse<OtcOpenBean?>?>

    /**
     * This takes no parameters; the time comes back as OtcServerTimeBean.
     */
    @GET("https://www.chatapp.example/api/otc/now")
    fun getOtcServerTime(): Observable<BaseResponse<OtcServerTimeBean?>?>

    /**
     * The leading slash resolves the path against the base URL's host root.
     */
    @GET("/client/getOpenId")
    fun getOpenId(@Query("clientId") clientId: String): Observable<BaseResponse<OpenIdBean?>?>

    /**
     * This resolves against the base URL's host root, like getOpenId.
     */
    @GET("/client/getClientInfo")
    fun getClientInfo(@Query("clientId") clientId: String): Observable<BaseResponse<ClientInfoBean?>?>

    /**
     * This is the same endpoint as payAccount, with the payload left as Any.
     */
    @POST("https://www.chatapp.example/api/account/payAccount")
    fun initOpenOtc(@Body requestBody: RequestBody): Observable<BaseResponse<Any?>?>

    /**
     * This returns the same OtcOpenBean type as openOtc.
     */
    @POST("https://www.chatapp.example/api/otc/refund")
    fun refundOtc(@Body requestBody: RequestBody): Observable<BaseResponse<OtcOpenBean?>?>

    /**
     * The payload is a String.
     */
    @GET("https://www.chatapp.example/api/redpacket/redpacket/time")
    fun getServerTime(): Observable<BaseResponse<String?>?>

    /**
     * The reply is a list of strings.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/my/myMeetingsDayOfMonth")
    fun myMeetingsDayOfMonth(
        @Query("yearMonth") yearMonth: String
    ): Observable<BaseResponse<ArrayList<String>>>

    /**
     * List elements may be null.
     */
    @GET("https://www.chatapp.example/api/meeting/meeting/getActiveInviteeList")
    fun getActiveInviteeList(): Observable<BaseResponse<ArrayList<String?>?>>

    /**
     * The type is URL-encoded into the path segment.
     */
    @GET("https://www.chatapp.example/api/meeting/dictItem/getByType/{type}")
    fun getRoomType(@Path("type") type: String): Observable<BaseResponse<ArrayList<RoomTypeBean>?>?>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/meeting/subscribeList/getList")
    fun subscribeList(): Observable<BaseResponse<SubscribeBean?>?>

    /**
     * The record is sent as a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/task/share/addRecord")
    fun taskAddRecord(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any?>?>

    /**
     * The reply is a BaseResponse parsed by the converter, not a streamed file.
     */
    @POST("https://www.chatapp.example/api/meeting/relationUploadBiz/download")
    fun taskFileDownload(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any?>?>

    /**
     * The follow request is sent as a map body.
     */
    @POST("https://www.chatapp.example/api/meeting/taskUserFollowList/attention/add")
    fun taskUserFollowAdd(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * This has the same body shape as taskUserFollowAdd.
     */
    @POST("https://www.chatapp.example/api/meeting/taskUserFollowList/attention/cancel")
    fun taskUserFollowCancel(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/comm/game/currency/list")
    fun getGameCurrencyList(): Observable<BaseResponse<ArrayList<GameCurrencyBean>?>?>

    /**
     * The currency query selects the amount.
     */
    @GET("https://www.chatapp.example/api/comm/game/currency/amount")
    fun getGameCurrencyAmount(@Query("currency") currency: String): Observable<BaseResponse<CurrencyAmountBean?>?>

    /**
     * All three values go in the query of an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/comm/game/order")
    fun getGameOrder(
        @Query("currency") currency: String,
        @Query("amount") amount: String,
        @Query("orderNo") orderNo: String
    ): Observable<BaseResponse<GameOrderBean?>?>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/user/statistics/user/info")
    fun getNewCenterAddUserInfo(
    ): Observable<BaseResponse<NewCenterAddUserInfoBean>?>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/user/statistics/dynamic")
    fun getStatisticsDynamic(
    ): Observable<BaseResponse<NewCenterAddOpenBean>?>

    /**
     * This takes no parameters; the payload is nullable.
     */
    @GET("https://www.chatapp.example/api/activity/invite/11001/info")
    fun getNewInviteRedoubleInfo(
    ): Observable<BaseResponse<RedoubleInfoBean?>?>

    /**
     * Both the list and its items are nullable.
     */
    @GET("https://www.chatapp.example/api/activity/invite/11001/rule")
    fun getNewInviteEventRule(
    ): Observable<BaseResponse<List<NewInviteEventRuleBean?>?>?>

    /**
     * This is the same endpoint as InvatationMessage, parsed into NewInviteRewardBean.
     */
    @GET("https://www.chatapp.example/api/activity/invite/11001/reward")
    fun getNewInviteReward(
    ): Observable<BaseResponse<NewInviteRewardBean?>?>

    /**
     * The defaults are the strings "1" and "20". Passing null leaves that query out.
     */
    @GET("https://www.chatapp.example/api/activity/invite/daily/reward/list")
    fun getInvatationList(
        @Query("pageNum") pageNum: String? = "1",
        @Query("pageSize") pageSize: String? = "20"
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/activity/invite/daily/reward")
    fun getInvatationMessage(): Observable<BaseResponse<Any>>

    /**
     * The query map goes on an empty-bodied POST to the caller's URL.
     */
    @POST
    fun getOpenMineList(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<Any?>?>

    /**
     * This has the same shape as getOpenMineList, parsed into NewDevContentBean.
     */
    @POST
    fun getNewsDevelopmentsList(
        @Url url: String,
        @QueryMap map: HashMap<String, Any>
    ): Observable<BaseResponse<NewDevContentBean?>?>

    /**
     * The id query is filled from groupId.
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupProfileAck")
    fun setGroupProfileAck(
        @Query("id") groupId: String,
        @Query("groupProfileId") groupProfileId: String
    ): Observable<BaseResponse<Any>?>

    /**
     * The id query is filled from groupId.
     */
    @POST("https://www.chatapp.example/api/contracts/api/group/setGroupProfileDel")
    fun setGroupProfileDel(
        @Query("id") groupId: String
    ): Observable<BaseResponse<Any>?>

    /**
     * The fatherId query is filled from the argument named group.
     */
    @GET("https://www.chatapp.example/api/base/area/list")
    fun getAreaList(
        @Query("fatherId") group: String
    ): Observable<BaseResponse<ArrayList<AreaListBean>?>?>

    /**
     * The codes query comes from group. The payload is a string-keyed map whose values may be
     * null.
     */
    @GET("https://www.chatapp.example/api/base/area/getAreaByCode")
    fun getAreaByCode(
        @Query("codes") group: String
    ): Observable<BaseResponse<MutableMap<String,AreaListBean?>?>?>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/user/tlCode/queryTlCode")
    fun getLtNumber9(
    ): Observable<BaseResponse<ArrayList<LtNumberBean?>?>?>

    /**
     * Both values are query parameters.
     */
    @GET("https://www.chatapp.example/api/user/param/get")
    fun getParam(
        @Query("code") code: String,
        @Query("currentVersion") currentVersion: String
    ): Observable<BaseResponse<ParamGetBean>>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/base/country/list")
    fun getPhoneNumAreaList(): Observable<BaseResponse<ArrayList<PhoneNumAreaBean>>>

    /**
     * The countryName query is filled from currentVersion.
     */
    @POST("https://www.chatapp.example/api/user/mobile/countryList")
    fun searchCountryList(
        @Query("countryName") currentVersion: String
    ): Observable<BaseResponse<ArrayList<PhoneNumAreaBean>>>

    /**
     * The objectName query is filled from filePath.
     */
    @GET("https://www.chatapp.example/api//announcement/common/download/tempUrl")
    fun getOssUrl(@Query("objectName") filePath: String): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters, so the POST body is empty.
     */
    @POST("https://www.chatapp.example/api/user/customize/setting")
    fun customizeSetting(): Observable<BaseResponse<UrlMode>>

    //历史聊天记录
    @GET("https://www.chatapp.example/api/chat_web/history")
    fun history(
        @Query("tt") tt: Int,
        @Query("uc") uc: String,
        @Query("mo") mo: Long,
        @Query("ud") useId: String
    ): Observable<BaseResponse<JsonObject>>

    //历史聊天记录
    @GET("https://www.chatapp.example/api/chat_web/history/pro")
    fun historyPro(
        @Query("tt") tt: Int,
        @Query("uc") uc: String,
        @Query("mo") mo: Long,
        @Query("ud") useId: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<JsonObject>>

    //拉起群快照
    @GET("https://www.chatapp.example/api/chat_web/group/snapshot")
    fun snapshot(@Query("snapshotId") snapshotId: String): Observable<BaseResponse<SnapshotModel>>

    //    扫码登录
    @GET("https://www.chatapp.example/api/chat_web/check/pc/state")
    fun getState(@Query("ud") useId: String): Observable<BaseResponse<Int>>
    //    扫码登录v1
    @GET("https://www.chatapp.example/api/chat_web/check/pc/state/v1")
    fun getStateV1(@Query("ud") useId: String): Observable<BaseResponse<StateV1Model>>

    /**
     * The state query is filled from the argument named useId.
     */
    @GET("https://www.chatapp.example/api/chat_web/notify/switch/set")
    fun switchSet(@Query("state") useId: String): Observable<BaseResponse<Int>>

//    添加收藏
    @POST("https://www.chatapp.example/api/chat_web/collection/add")
    fun collectionAdd(
        @Body body: JSONArray
    ): Observable<BaseResponse<Any>>
//    移除收藏
    @POST("https://www.chatapp.example/api/chat_web/collection/remove")
    fun collectionRemove(
        @Body body: JSONArray
    ): Observable<BaseResponse<Any>>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api/base/manyLanguage/list")
    fun getLanguage(
    ): Observable<BaseResponse<ArrayList<LanguageBean>>>

    /**
     * The plate is URL-encoded into the path, so a space becomes %20.
     */
    @GET("https://hac.chatapp.example/api/biz/tPlateData/phone/{plateNumber}")
    fun searchCarNumer(
        @Path("plateNumber") pathString: String
    ): Observable<BaseResponse<UserPlatetBean>>

    /**
     * Both values are query parameters on a GET.
     */
    @GET("https://hac.chatapp.example/api/biz/tPlateData/assistant/send/move/car/notice")
    fun sendNotice(
        @Query("userId") userId: String,
        @Query("plateNumber") plateNumber: String
    ): Observable<BaseResponse<Any>>

    //    查询语音转文字
    @POST("https://www.chatapp.example/api/aliyun/stream/v1/recognizer")
    fun voiceConversion(
        @Query("link") link: String,
        @Query("sampleRate") sampleRate: String
        ): Observable<BaseResponse<VoiceSwitchBean>>

    /**
     * The vote is sent as a map body.
     */
    @POST("https://www.chatapp.example/api/contracts/api/vote/add")
    fun voteAdd(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>


    /**
     * This is a GET with the voteId query.
     */
    @GET("https://www.chatapp.example/api/contracts/api/vote/reSendMsg")
    fun reSendMsg(
        @Query("voteId") voteId: String
    ): Observable<BaseResponse<Any>>

    /**
     * The status change is sent as a map body.
     */
    @POST("https://www.chatapp.example/api/contracts/api/vote/editStatus")
    fun editStatus(
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<Any>>

    /**
     * The optionId query comes from voteOptionId, and list items may be null.
     */
    @GET("https://www.chatapp.example/api/contracts/api/vote/getRecords")
    fun getRecords(
        @Query("optionId") voteOptionId: String
    ): Observable<BaseResponse<MutableList<VoteUserInfoBean?>?>>

    /**
     * This takes no parameters.
     */
    @GET("https://www.chatapp.example/api//rtc/user-sig")
    fun userSig(): Observable<BaseResponse<SigBean>>

    /**
     * Both ids go in the query of an empty-bodied POST.
     */
    @POST("https://www.chatapp.example/api/contracts/api/usersession/list")
    fun singleChatSetting(
        @Query("userId") userId: String,
        @Query("friendId") friendId: String
    ): Observable<BaseResponse<SingleChatSettingBean>>

    /**
     * All four values are query parameters.
     */
    @POST("https://www.chatapp.example/api/contracts/api/usersession/updateUserSession")
    fun setSingleChatSettingExpireTime(
        @Query("id") id: String,
        @Query("userId") userId: String,
        @Query("friendId") friendId: String,
        @Query("msgExpireTime") msgExpireTime: String
    ): Observable<BaseResponse<Any>>

    /**
     * These go to the same endpoint as the expiry setting, but as form fields without id.
     */
    @FormUrlEncoded
    @POST("https://www.chatapp.example/api/contracts/api/usersession/updateUserSession")
    fun setSingleChatSettingNoticeFlag(
        @Field("userId") userId: String,
        @Field("friendId") friendId: String,
        @Field("noNoticeFlag") noNoticeFlag: String
    ): Observable<BaseResponse<Any>>

    /**
     * This uses the update endpoint, which takes an id.
     */
    @POST("https://www.chatapp.example/api/contracts/api/usersession/update")
    fun setSingleChatSettingtopFlag(
        @Query("id") id: String,
        @Query("userId") userId: String,
        @Query("friendId") friendId: String,
        @Query("topFlag") topFlag: String
    ): Observable<BaseResponse<Any>>

    /**
     * This uses updateUserSession and takes no id.
     */
    @POST("https://www.chatapp.example/api/contracts/api/usersession/updateUserSession")
    fun setSingleChatSettingtopFlagNew(
        @Query("userId") userId: String,
        @Query("friendId") friendId: String,
        @Query("topFlag") topFlag: String
    ): Observable<BaseResponse<Any>>


}
