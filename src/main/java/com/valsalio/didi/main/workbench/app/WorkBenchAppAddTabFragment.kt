/*
 * Lists one tab's apps with an add or remove control per row and marks the rows that are in the
 * user's own app list, which is kept in shared preferences. A row click asks the view model to add
 * or remove the app. Its add and remove results edit the saved list, which is written back and
 * posted to mAppListOfMineLiveData. That observer re-marks the rows and posts an EventMineApp.
 */
package com.valsalio.didi.main.workbench.app

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.FragmentWorkBenchAddTabLayoutBinding
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppAddTabViewModel
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave

import org.greenrobot.eventbus.EventBus

/**工作台 -- 应用 -- Tab页 */
class WorkBenchAppAddTabFragment : BaseFragment() {

    companion object{
        /**
         * setDataList copies the given items into the fragment's own list, so later changes to the
         * caller's list are not seen.
         */
        fun getInstance(itemInfoList: ArrayList<WorkItemInfo>):BaseFragment{
            val baseFragment = WorkBenchAppAddTabFragment()
            baseFragment.setDataList(itemInfoList)
            return baseFragment
        }
    }

    private var mWorkBenchAppOperationItemAdapter: WorkBenchItemAllAppAdapter? = null
    private var mBinding: FragmentWorkBenchAddTabLayoutBinding? = null
    /**
     * The adapter holds this same list object, so marking rows in place and calling
     * notifyDataSetChanged is how the screen updates. After onDestroy sets it to null,
     * showAppOfMineView has nothing to mark.
     */
    private var itemInfoList: ArrayList<WorkItemInfo>? = ArrayList()
    private var mViewModel: WorkBenchAppAddTabViewModel? = null

    /**
     * True while resumed or shown to the user, false after pause or when hidden; four callbacks
     * set it, and the last one to run wins.
     */
    var flg = false

    fun setDataList(itemInfoList: ArrayList<WorkItemInfo>?) {
        // A null list leaves the current contents unchanged.
        if(itemInfoList != null){
            this.itemInfoList!!.clear()
            this.itemInfoList!!.addAll(itemInfoList)
        }
    }

    override fun getLayoutResId(): Int  = R.layout.fragment_work_bench_add_tab_layout

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        mBinding = DataBindingUtil.bind(rootView)
        mViewModel = ViewModelProvider(this).get(WorkBenchAppAddTabViewModel::class.java)
        initRecycleView()
        initListener()
    }

    private fun initRecycleView() {
        mBinding?.rvWorkBenchAppAddItem?.layoutManager = LinearLayoutManager(context)
        mWorkBenchAppOperationItemAdapter = WorkBenchItemAllAppAdapter(itemInfoList?: arrayListOf() )
        mBinding?.rvWorkBenchAppAddItem?.adapter = mWorkBenchAppOperationItemAdapter
        mWorkBenchAppOperationItemAdapter?.setOnItemOperationClickListener{
            // isAdd means the app is already in the user's list, so a click removes it; otherwise
            // the click adds it.
            if(it.isAdd){
                mViewModel?.removeApp(it)
            }else{
                mViewModel?.addApp(it)
            }
        }
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        mViewModel?.mAppListOfMineLiveData?.observe(this){
            showAppOfMineView(it)
            /*我的应用信息数据发生变化*/
            EventBus.getDefault().post(EventMineApp())
        }
        mViewModel?.mAppAddLiveData?.observe(this){
            // Reads the saved list fresh, not the LiveData value, appends the added app, then
            // saves and posts; isOptionIng is cleared only after that.
            val mineAppData :ArrayList<WorkItemInfo> = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
            mineAppData.add(it)
            updateMineApp(mineAppData)
            mViewModel?.isOptionIng = false
        }
        mViewModel?.mAppRemoveLiveData?.observe(this){
            val mineAppData :ArrayList<WorkItemInfo> = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
            val appIterator = mineAppData.iterator()
            while (appIterator.hasNext()){
                val appInfo = appIterator.next()
                // Removes every saved entry with a matching id, so duplicates are dropped too.
                if(appInfo.id == it.id){
                    appIterator.remove()
                }
            }
            updateMineApp(mineAppData)
            mViewModel?.isOptionIng = false
        }
    }

    /**更新我的应用数据*/
    private fun updateMineApp(mineAppData: ArrayList<WorkItemInfo>) {
        ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, mineAppData)
        // postValue delivers later on the main thread, which runs the mAppListOfMineLiveData
        // observer to re-mark rows and send EventMineApp.
        mViewModel?.mAppListOfMineLiveData?.postValue(mineAppData)
    }

    /**显示我的应用标识*/
    private fun showAppOfMineView(itemOfMineList:ArrayList<WorkItemInfo>) {
        // Each row is first unmarked, then marked and given the saved sid if any saved entry
        // shares its id. For example, rows with ids 1, 2 and 3 and a saved list holding only 2
        // leave just row 2 marked.
        itemInfoList?.forEach { all ->
            all.isAdd = false
            itemOfMineList.forEach { mine ->
                if(all.id == mine.id){
                    all.isAdd = true
                    all.sid = mine.sid
                }
            }
        }
        mWorkBenchAppOperationItemAdapter?.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        flg = !hidden && isAdded
        Log.d("onHiddenChanged", "$flg")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        flg = isVisibleToUser
        Log.d("onHiddenChanged", "$flg")
    }

    override fun onPause() {
        super.onPause()
        flg = false
    }

    override fun onResume() {
        super.onResume()
        flg = true
    }

    override fun onDestroy() {
        super.onDestroy()
        itemInfoList = null
    }

    /**更新显示数据*/
    fun updateData(appListOfMine: ArrayList<WorkItemInfo>) {
        showAppOfMineView( appListOfMine)
    }

    private fun initListener() {

    }

}
