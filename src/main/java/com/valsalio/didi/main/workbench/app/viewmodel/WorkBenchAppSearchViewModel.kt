/*
 * Adds and removes apps in the user's own workbench list through WorkBenchService, and refreshes
 * that list after each successful change. addApp and removeApp each post the changed item to their
 * own LiveData and show a toast. Both then call getMineAppList, which caches the new list in
 * shared preferences and publishes it. Failures go only to BaseObserver's default error handling.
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

class WorkBenchAppSearchViewModel : BaseViewModel() {

    /**
     * Receives the added item, but only after the server accepts the add.
     */
    val mAppAddLiveData : MutableLiveData<WorkItemInfo> by lazy { MutableLiveData<WorkItemInfo>() }
    /**
     * Receives the removed item, but only after the server accepts the removal.
     */
    val mAppRemoveLiveData : MutableLiveData<WorkItemInfo> by lazy { MutableLiveData<WorkItemInfo>() }
    /**
     * Holds the last list fetched by getMineAppList; it is set with value rather than postValue.
     */
    val mAppListOfMineLiveData : MutableLiveData<ArrayList<WorkItemInfo>> by lazy { MutableLiveData<ArrayList<WorkItemInfo>>() }


    fun addApp(item: WorkItemInfo) {
        // The whole item is serialised to JSON and sent as the request body.
        val appJson = Gson().toJson(item)
        val params = ParamsMap.paramsToRequestBodyJson(appJson)
        val workService = create(WorkBenchService::class.java)
        addSubscribe(workService.addMineApp(params), object : BaseObserver<Any>() {
            override fun onSuccess(result: Any?) {
                mAppAddLiveData.postValue(item)
                ToastUtil.showToast("添加成功")
                getMineAppList()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    fun removeApp(item: WorkItemInfo) {
        val workService = create(WorkBenchService::class.java)
        // sid must be non-null and numeric, or the call throws before any request is made.
        addSubscribe(workService.removeMineApp(item.sid!!.toLong()), object : BaseObserver<Any>() {
            override fun onSuccess(result: Any?) {
                ToastUtil.showToast("移除成功")
                mAppRemoveLiveData.postValue(item)
                getMineAppList()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * getMineAppList 存入cache
     */
    private fun getMineAppList(){
        val workService = create(WorkBenchService::class.java)
        addSubscribe(workService.getMineApp(), object : BaseObserver<ArrayList<WorkItemInfo>>() {
            override fun onSuccess(result: ArrayList<WorkItemInfo>?) {
                // A null result leaves both the cache and the LiveData as they were.
                if (result != null) {
                    // Stored under SP_WORK_BENCH_APP_OF_MINE with the application context, so the
                    // list stays after this view model is gone.
                    ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE,result )
                    mAppListOfMineLiveData.value = result
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }


}
