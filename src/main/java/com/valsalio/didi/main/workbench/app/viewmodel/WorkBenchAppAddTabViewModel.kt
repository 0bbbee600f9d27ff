/*
 * Runs the add and remove requests for the user's own apps from one tab of the all-apps page, and
 * reports each result through LiveData. A shared busy flag admits one request at a time. Adding
 * serializes the item to JSON and, on success, reloads the user's app list. That list is cached in
 * SharedPreferences before it is published. Removing sends only the item's sid.
 */
package com.valsalio.didi.main.workbench.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.workbench.school.ParamsMap
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.ToastUtil
import com.google.gson.Gson

/**
 * 全部应用页面ViewModel
 */
class WorkBenchAppAddTabViewModel : BaseViewModel() {
    /**
     * Busy flag shared by addApp and removeApp. It is set before each request and cleared only in
     * their error callbacks.
     */
    var isOptionIng = false
    /**
     * Posts the added item on success so observers can update its added state.
     */
    val mAppAddLiveData: MutableLiveData<WorkItemInfo> by lazy { MutableLiveData() }
    val mAppRemoveLiveData: MutableLiveData<WorkItemInfo> by lazy { MutableLiveData() }
    val mAppListOfMineLiveData: MutableLiveData<ArrayList<WorkItemInfo>> by lazy { MutableLiveData() }


    fun addApp(item: WorkItemInfo) {
        if (isOptionIng) return
        isOptionIng = true
        // The captured reference is what the success callback posts.
        val mAppInfo = item
        addSubscribe(
            create(WorkBenchService::class.java).addMineApp(
                ParamsMap.paramsToRequestBodyJson(
                    Gson().toJson(
                        mAppInfo
                    )
                )
            ), object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("添加成功")
                    // After posting, the add flow continues into getMineAppList, so the cached
                    // list and its LiveData follow this event.
                    mAppAddLiveData.postValue(mAppInfo)
                    // 获取我的应用列表
                    getMineAppList()
                }

                override fun onError(e: Throwable) {
                    // Calls super first so the base observer still does its own error handling
                    // before the flag is cleared.
                    super.onError(e)
                    isOptionIng = false
                }
            })
    }

    /**
     * sid must be non-null, or the !! below throws before any request is made. It is converted to
     * Long for the service call.
     */
    fun removeApp(item: WorkItemInfo) {
        if (isOptionIng) return
        isOptionIng = true
        val mAppInfo = item
        addSubscribe(
            create(WorkBenchService::class.java).removeMineApp(mAppInfo.sid!!.toLong()),
            object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("移除成功")
                    // Unlike addApp, success here does not reload the user's app list.
                    mAppRemoveLiveData.postValue(mAppInfo)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isOptionIng = false
                }
            })
    }

    /**
     * Fetches the user's apps and writes them to the cache under SP_WORK_BENCH_APP_OF_MINE. If the
     * server returns null, neither the cache nor the LiveData is touched.
     */
    private fun getMineAppList() {
        addSubscribe(
            create(WorkBenchService::class.java).getMineApp(),
            object : BaseObserver<ArrayList<WorkItemInfo>>() {
                override fun onSuccess(data: ArrayList<WorkItemInfo>?) {
                    data?.apply {
                        ListDataSave.setDataList(
                            MainApp.context,
                            SpConstants.SP_WORK_BENCH_APP_OF_MINE,
                            this
                        )
                        // Uses setValue rather than postValue, so this line relies on the callback
                        // running on the main thread.
                        mAppListOfMineLiveData.value = this
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
