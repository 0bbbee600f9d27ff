/*
 * Backs the page that reorders and removes my apps. removeApp deletes one app on the server by its
 * numeric sid, then reports through mAppRemoveLiveData, an EventMineApp broadcast and finish.
 * soreApp saves the new order locally at once and then sends the sids to the server.
 */
package com.valsalio.didi.main.workbench.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.form.FormAppId
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 我的应用排序/移除页面ViewModel
 */
class WorkBenchAppSettingViewModel : BaseViewModel() {

    /** 已从服务端移除的应用 */
    val mAppRemoveLiveData: MutableLiveData<WorkItemInfo> by lazy { MutableLiveData<WorkItemInfo>() }

    /** true: 我的应用已全部移除, 页面关闭 */
    val finish: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun removeApp(item: WorkItemInfo) {
        // A missing or non-numeric sid means no request and no result.
        val sid = item.sid?.toLongOrNull() ?: return
        addSubscribe(create(WorkBenchService::class.java).removeMineApp(sid), object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                ToastUtil.showToast("移除成功")
                mAppRemoveLiveData.value = item
                EventBus.getDefault().post(EventMineApp())
                // finish is set only when the locally saved list is empty; otherwise it is left
                // unset.
                val left = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
                if (left.isEmpty()) {
                    finish.value = true
                }
            }
        })
    }

    /** 保存拖动后的顺序 (按 sid) */
    fun soreApp(list: ArrayList<WorkItemInfo>) {
        val sids = ArrayList<Long>()
        // Items without a numeric sid are left out of the request but kept in the saved order.
        list.forEach { it.sid?.toLongOrNull()?.let { sid -> sids.add(sid) } }
        // Saved before the request, so the local order holds even if the request fails; the event
        // is posted only on success.
        ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, list)
        addSubscribe(create(WorkBenchService::class.java).sortMineApp(FormAppId(sids)), object : BaseObserver<Any>() {
            override fun onSuccess(data: Any?) {
                EventBus.getDefault().post(EventMineApp())
            }
        })
    }
}
