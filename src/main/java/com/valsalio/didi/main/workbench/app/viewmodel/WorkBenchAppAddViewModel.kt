/*
 * Builds the add-or-remove apps page by merging the server's list of the user's apps with the
 * cached catalogue of app groups. Each group becomes one tab title and one
 * WorkBenchAppAddTabFragment. initData refreshes the user's list into SharedPreferences first, and
 * only then reads both cached lists, so the merge sees fresh data. removeApp deletes on the
 * server, drops the entry from the local cache and pushes the new list to every tab fragment.
 * Other screens are told through an EventMineApp event.
 */
package com.valsalio.didi.main.workbench.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cjt2325.cameralibrary.util.LogUtil
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.base.BaseViewModel
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.main.workbench.app.WorkBenchAppAddTabFragment
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 添加应用入口或者删除应用页面ViewModel
 */
class WorkBenchAppAddViewModel : BaseViewModel() {

    /**
     * Busy flag for removeApp. It is cleared only when the request fails.
     */
    var isDeleteOptionIng = false
    val mAppListOfMineLiveData: MutableLiveData<ArrayList<WorkItemInfo>> by lazy { MutableLiveData() }
    val mAppListOfAllLiveData: MutableLiveData<ArrayList<FWorkItemInfo>> by lazy { MutableLiveData() }
    /**
     * Optional "recently used" group, which initData places as the first tab when it has any
     * items.
     */
    val mRecentlyUseAppData: MutableLiveData<FWorkItemInfo> by lazy { MutableLiveData() }
    /**
     * Parallel to mWorkBeachTabList: the fragment at index i belongs to the title at index i. Both
     * lists are cleared and rebuilt together by initData.
     */
    val mWorkBeachTabFragmentList = ArrayList<BaseFragment>()
    val mWorkBeachTabList = ArrayList<String>()

    fun initData() {
        mWorkBeachTabList.clear()
        mWorkBeachTabFragmentList.clear()
        // The block runs only after a successful fetch. If the request fails, the tab lists stay
        // empty and nothing is posted.
        getMineAppList {
            val mMineDataList =
                ListDataSave.getDataList(
                    MainApp.context,
                    SpConstants.SP_WORK_BENCH_APP_OF_MINE,
                    WorkItemInfo::class.java
                )
            val mAllDataList =
                ListDataSave.getDataList(
                    MainApp.context,
                    SpConstants.SP_WORK_BENCH_APP_OF_ALL,
                    FWorkItemInfo::class.java
                )
            if (mRecentlyUseAppData.value != null && mRecentlyUseAppData.value!!.workItemInfoList.size > 0) {
                // Inserting at index 0 makes the recently-used group the first tab.
                mAllDataList.add(0, mRecentlyUseAppData.value!!)
            }

            mAllDataList.forEach { item ->
                item.workItemInfoList.forEach {
                    // Each item is reset, then re-flagged by matching id against the user's list.
                    // For example, if the user owns id 5 with sid "12", the catalogue item with id
                    // 5 gets isAdd true and sid "12". Every other item keeps isAdd false.
                    it.isAdd = false
                    it.typeId = item.id
                    it.typeTitle = item.title
                    mMineDataList.forEach { mItem ->
                        if (it.id == mItem.id) {
                            it.isAdd = true
                            it.sid = mItem.sid
                        }
                    }
                }
                // A null group title throws here.
                mWorkBeachTabList.add(item.title!!)
                mWorkBeachTabFragmentList.add(WorkBenchAppAddTabFragment.getInstance(item.workItemInfoList))
            }
            mAppListOfMineLiveData.postValue(mMineDataList)
            mAppListOfAllLiveData.postValue(mAllDataList)
        }
    }


    /**
     * The item's sid must be non-null, or the !! below throws. On success, the cache, the tab
     * fragments and event listeners are updated, in that order.
     */
    fun removeApp(item: WorkItemInfo) {
        if (isDeleteOptionIng) return
        isDeleteOptionIng = true
        addSubscribe(
            create(WorkBenchService::class.java).removeMineApp(item.sid!!.toLong()),
            object : BaseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("移除成功")
                    LogUtil.i("removeApp  Success ${item.name}")
                    // The local cache is edited directly instead of being refetched, so
                    // updateMineAppData reads the list without the removed item.
                    removeLocalMineData(item)
                    updateMineAppData()
                    EventBus.getDefault().post(EventMineApp())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isDeleteOptionIng = false
                    LogUtil.i("removeApp  onError")
                }
            })
    }

    private fun removeLocalMineData(itemInfo: WorkItemInfo) {
        val mMineDataList =
            ListDataSave.getDataList(
                MainApp.context,
                SpConstants.SP_WORK_BENCH_APP_OF_MINE,
                WorkItemInfo::class.java
            )
        // The iterator's remove deletes while iterating without the
        // ConcurrentModificationException that List.remove inside a loop would cause. Every entry
        // with a matching id is removed, duplicates included.
        mMineDataList.iterator().apply {
            while (this.hasNext()) {
                val item = this.next()
                if (item.id == itemInfo.id) {
                    this.remove()
                }
            }
        }
        ListDataSave.setDataList(
            MainApp.context,
            SpConstants.SP_WORK_BENCH_APP_OF_MINE,
            mMineDataList
        )
    }

    /**
     * onBack receives true after any successful response, even a null one. In that case the
     * previously cached list is left as it was.
     */
    fun getMineAppList(onBack: (Boolean) -> Unit) {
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
                    }
                    onBack(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    fun updateMineAppData() {
        // Has an effect on the tab fragments only after initData has filled
        // mWorkBeachTabFragmentList. Before then, only the LiveData is posted.
        viewModelScope.launch {
            val mMineDataList =
                ListDataSave.getDataList(
                    MainApp.context,
                    SpConstants.SP_WORK_BENCH_APP_OF_MINE,
                    WorkItemInfo::class.java
                )
            mAppListOfMineLiveData.postValue(mMineDataList)
            // The cast holds because initData adds only WorkBenchAppAddTabFragment instances to
            // this list.
            mWorkBeachTabFragmentList.forEach {
                (it as WorkBenchAppAddTabFragment).updateData(mMineDataList)
            }
        }
    }

}
