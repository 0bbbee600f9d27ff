/*
 * Declares the Retrofit HTTP endpoints for the workbench: the user's OA and personal app lists,
 * app usage points, and the school module's courses and exams. Every annotation carries an
 * absolute URL, and Retrofit uses an absolute URL in place of the client's base URL, so these
 * calls reach two hosts however the Retrofit instance is built. Each method returns an RxJava
 * Observable from the call adapter, and no request is sent until a caller subscribes. Most replies
 * are unwrapped through BaseResponse; getAppList alone maps the body straight onto OAParentInfo
 * without that wrapper.
 */
package com.valsalio.didi.api

import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.main.workbench.newschool.model.ExamDetailBean
import com.valsalio.didi.main.workbench.newschool.model.ExamResultBean
import com.valsalio.didi.main.workbench.newschool.model.ExamsBean
import com.valsalio.didi.main.workbench.newschool.model.LookBean
import com.valsalio.didi.main.workbench.newschool.model.MyCourseBean
import com.valsalio.didi.main.workbench.newschool.model.OnlineClassBean
import com.valsalio.didi.main.workbench.newschool.model.StartExamBean
import com.valsalio.didi.main.workbench.newschool.model.SubExamData
import com.valsalio.didi.model.form.FormAppId
import com.valsalio.didi.model.form.FormBuriedPointAdd
import com.valsalio.didi.model.work.NewOAItemInfo
import com.valsalio.didi.model.work.OAParentInfo
import com.valsalio.didi.model.work.WorkItemInfo

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WorkBenchService {

    /**
     * 获取OA应用列表
     */
    @GET("https://api.workbench.example/api/user/apply/apply")
    fun getAppList(): Observable<OAParentInfo>

    /**
     * 查询常用OA列表
     */
    @GET("https://api.workbench.example/api/user/apply/common/list")
    fun getCommonList(): Observable<BaseResponse<ArrayList<NewOAItemInfo>>>

    /**
     * 查询工作台列表 待审批数量
     */
    @GET("https://api.workbench.example/api/user/apply/approval/nums")
    fun getApprovalNums(): Observable<BaseResponse<Int>>

    /**
     * 保存或修改常用OA
     */
    @POST("https://api.workbench.example/api/user/apply/add")
    fun addOrRemoveApp(@Body body: RequestBody): Observable<BaseResponse<Any>>

    /**
     * 查询OA列表
     */
    @GET("https://api.workbench.example/api/user/apply/list")
    fun getMyApp(): Observable<BaseResponse<ArrayList<WorkItemInfo>>>

    /**
     * 查询我的应用
     */
    @GET("https://api.workbench.example/api/user/app/list")
    fun getMineApp(): Observable<BaseResponse<ArrayList<WorkItemInfo>>>

    /**
     * 新增我的应用
     */
    @POST("https://api.workbench.example/api/user/app/add")
    fun addMineApp(@Body body: RequestBody): Observable<BaseResponse<Any>>

    /**
     * 移除我的应用
     */
    @DELETE("https://api.workbench.example/api/user/app/{sid}")
    fun removeMineApp(@Path("sid") sid: Long): Observable<BaseResponse<Any>>

    /**
     * 批量移除我的应用
     */
    @DELETE("https://api.workbench.example/api/user/app/batch")
    fun removeMineApps(@Query("sids") sids: List<Long>): Observable<BaseResponse<Any>>

    /**
     * 排序我的应用
     */
    @POST("https://api.workbench.example/api/user/app/sort")
    fun sortMineApp(@Body ids: FormAppId): Observable<BaseResponse<Any>>

    /**
     * 新增埋点
     */
    @POST("https://api.workbench.example/api/user/buried/point/app/add")
    fun addBuriedPoint(@Body body: FormBuriedPointAdd): Observable<BaseResponse<Any>>

    /**
     * 新校园在线课堂
     */
    @GET("https://school.workbench.example/sxtapi//app/course/online-class")
    fun onlineClass(): Observable<BaseResponse<OnlineClassBean>>

    /**
     * 我的课程
     */
    @GET("https://school.workbench.example/sxtapi/app/course/my")
    fun courseMy(
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("titleOrLecturer") titleOrLecturer: String,
        @Query("courseStatus") courseStatus: String,
        @Query("reasonable") reasonable: Boolean = false
    ): Observable<BaseResponse<MyCourseBean>>

    /**
     * 查询我的考试
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/findExamDataByMe")
    fun findExamDataByMe(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<ExamsBean>>

    /**
     * 查询考试简介
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/findExamDataBrief")
    fun findExamDataBrief(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<ExamDetailBean>>


    /**
     * 开始考试获取试卷
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/execExamData")
    fun execExamData(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<StartExamBean>>


    /**
     * 考试题目保存结果
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/subExamData")
    fun subExamData(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<SubExamData>>

    /**
     * 提交考试
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/subExamDataQuestion")
    fun subExamDataQuestion(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>


    /**
     * 查看考试
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/findExamDataBatch")
    fun findExamDataBatch(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LookBean>>


    /**
     * 查看考试详情
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/findExamDataBatchDetail")
    fun findExamDataBatchDetail(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<ExamResultBean>>


    /**
     * 更新考试计时
     */
    @POST("https://school.workbench.example/sxtapi/examData/info/updateRunExamTime")
    fun updateRunExamTime(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

}
