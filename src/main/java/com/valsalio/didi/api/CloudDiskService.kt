/*
 * Declares Retrofit calls to a cloud disk host for node trees, node creation, update, move and
 * deletion, download history and URLs, office tokens and node permissions. Requests take three
 * shapes: an id string in the query of a POST, a String-to-Any map serialized as the body, or a
 * fastjson JSONArray body for adding permissions. Node calls live under /api/fileNode and
 * permission calls under /fileNodePermission. Many replies type data as Any, so their payload is
 * not checked here.
 */
package com.valsalio.didi.api

import com.alibaba.fastjson.JSONArray
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.main.clouddisk.bean.DiskInfo
import com.valsalio.didi.main.clouddisk.bean.NodeDetailBean
import com.valsalio.didi.main.clouddisk.bean.PersonFileTreeBean
import com.valsalio.didi.main.clouddisk.bean.SpaceDetailBean
import com.valsalio.didi.main.clouddisk.bean.SpaceEd1Bean
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.clouddisk.bean.SpaceTokenBean

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CloudDiskService {

    /**
     * A POST with no body that returns the history as an ArrayList of SpaceFileInfo.
     */
    @POST("https://pan.appserver.example/api/fileNode/getDownloadHistory")
    fun getDownloadHistory(): Observable<BaseResponse<ArrayList<SpaceFileInfo>>>

    /**
     * nodeIds is one string sent as given, so the caller must join several ids before the call.
     */
    @POST("https://pan.appserver.example/api/fileNode/removeDownloadHistory")
    fun removeDownloadHistory(@Query("nodeIds") nodeIds: String): Observable<BaseResponse<Any>>

    /**
     * The download URL comes back as a String in data.
     */
    @POST("https://pan.appserver.example/api/fileNode/getDownloadUrl")
    fun getDownloadUr(@Query("nodeId") id: String): Observable<BaseResponse<String>>

    /**
     * This is the only call here whose body is a fastjson JSONArray, and the converter serializes
     * it as a list. Delete and update take a map instead.
     */
    @POST("https://pan.appserver.example/fileNodePermission/addNodePermission")
    fun addNodePermission(@Body body: JSONArray): Observable<BaseResponse<Any>>

    @POST("https://pan.appserver.example/fileNodePermission/deleteNodePermission")
    fun deleteNodePermission(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    @POST("https://pan.appserver.example/fileNodePermission/updateNodePermission")
    fun updateNodePermission(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * 获取数据
     */
    @POST("https://pan.appserver.example/api/fileNode/personFileTree")
    fun personFileTree(): Observable<BaseResponse<PersonFileTreeBean>>


    /**
     * addMySpace leaves data untyped, while addIMMySpaceNode returns the created SpaceFileInfo.
     */
    @POST("https://pan.appserver.example/api/fileNode/addMySpace")
    fun addMySpace(@Body s: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    @POST("https://pan.appserver.example/api/fileNode/addIMMySpaceNode")
    fun addIMMySpaceNode(@Body code: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<SpaceFileInfo>>

    @POST("https://pan.appserver.example/api/fileNode/myPrivateTree")
    fun myPrivateTree(): Observable<BaseResponse<ArrayList<SpaceFileInfo>>>

    /**
     * Both path segments are filled from strings. For example, isPrivate "1" and code "n5" give
     * .../info/1/n5, and the reply is a List of SpaceEd1Bean.
     */
    @GET("https://pan.appserver.example/fileNodePermission/getNodePermission/info/{isPrivate}/{code}")
    fun getNodePermissionInfo(@Path("isPrivate") isPrivate: String, @Path("code") code: String): Observable<BaseResponse<List<SpaceEd1Bean>>>

    @POST("https://pan.appserver.example/fileNodePermission/resumeNodePermission")
    fun resumeNodePermission(@Query("nodeId") nodeId: String): Observable<BaseResponse<Any>>

    /**
     * 新建空间节点
     */
    @POST("https://pan.appserver.example/api/fileNode/addNode")
    fun addSpaceNode(@Body s: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<SpaceFileInfo>>

    /**
     * Adds one nodeId per call. removeDownloadHistory instead takes a single string of ids.
     */
    @POST("https://pan.appserver.example/api/fileNode/addDownloadHistory")
    fun addDownloadHistory(@Query("nodeId") nodeId: String): Observable<BaseResponse<Any>>
    /**
     * 查找单个节点
     */
    @POST("https://pan.appserver.example/api/fileNode/findNode")
    fun findSpaceNode(@Query("nodeId") nodeId: String): Observable<BaseResponse<SpaceDetailBean>>

    @POST("https://pan.appserver.example/api/fileNode/updateNode")
    fun updateSpaceNode(@Body s: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * Returns DiskInfo elements, a different type from the SpaceFileInfo trees of myPrivateTree.
     */
    @POST("https://pan.appserver.example/api/fileNode/findTree")
    fun getAllSpaceTree(): Observable<BaseResponse<ArrayList<DiskInfo>>>

    @POST("https://pan.appserver.example/api/fileNode/deleteNode")
    fun deleteSpaceNode(@Query("nodeId") nodeId: String): Observable<BaseResponse<Any>>

    /**
     * The whole move request lives in the map body, so its keys are set by the caller.
     */
    @POST("https://pan.appserver.example/api/fileNode/moveNode")
    fun moveNode(@Body s: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * The parameter is named code but is sent under the query key nodeId.
     */
    @POST("https://pan.appserver.example/api/oss/web/office/token")
    fun officeToken(@Query("nodeId") code: String): Observable<BaseResponse<SpaceTokenBean>>

    /**
     * Also sends its argument as nodeId, and returns the member details as one NodeDetailBean.
     */
    @POST("https://pan.appserver.example/fileNodePermission/getNodePermissionMember")
    fun getNodePermissionMember(@Query("nodeId") code: String): Observable<BaseResponse<NodeDetailBean>>


}
