/*
 * Shows one tab of workbench apps in aivAppView, using a list given through getInstance or setData
 * before the view is created. A long press opens AppOperationPop near the pressed item. The popup
 * offers remove when the app's id is in the saved list, which is re-read from preferences, and add
 * when it is not. Choices go to the view model, and when its mAppListOfMineLiveData changes, the
 * fragment posts EventMineApp(false) and reloads the saved list. While the popup is open,
 * SwipeBehavior.canMove is turned off and EventAppPop(false) is posted. Both are reversed on
 * dismiss.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.FragmentWorkBenchTabLayoutBinding
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppSearchViewModel
import com.valsalio.didi.model.event.EventAppPop
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.view.pop.AppOperationPop
import com.valsalio.didi.view.work.OnWorkLongClick
import org.greenrobot.eventbus.EventBus

class WorkBenchAppTabFragment : BaseFragment() {
    private var mViewModel: WorkBenchAppSearchViewModel? = null
    private var mAppListOfMine: ArrayList<WorkItemInfo>? = null
    private var mBinding: FragmentWorkBenchTabLayoutBinding? = null
    private var title: String? = null // 页面呈现
    private var itemInfoList: ArrayList<WorkItemInfo>? = null // 页面数据
    /**
     * Public visibility flag. onResume and onPause, hidden changes and user-visible hints all
     * overwrite it, so the last call wins.
     */
    var flg = false // 标识Fragment是否可见，默认为false不可见

    companion object {

        /**
         * 获取实例
         */
        fun getInstance(title: String, itemInfoList: ArrayList<WorkItemInfo>): BaseFragment {

            val fragment = WorkBenchAppTabFragment()
            // The title and list are kept in fields, and initView reads itemInfoList when the view
            // is built.
            fragment.setData(title, itemInfoList)
            return fragment
        }
    }

    fun setData(title: String, itemInfoList: ArrayList<WorkItemInfo>? = null) {
        this.title = title
        this.itemInfoList = itemInfoList
    }

    override fun getLayoutResId(): Int = R.layout.fragment_work_bench_tab_layout

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        mBinding = DataBindingUtil.bind(rootView)
        mViewModel = ViewModelProvider(this).get(WorkBenchAppSearchViewModel::class.java)
        mBinding?.aivAppView?.setOnWorkLongClick(object : OnWorkLongClick {
            override fun onLongClick(info: WorkItemInfo, view: View) {
                val location = IntArray(2)
                // Window coordinates of the pressed item, which the popup uses to place itself.
                view.getLocationInWindow(location)
                showMaskOperation(location, info, isAdded(info))
            }

        })

        mBinding?.aivAppView?.update(itemInfoList)
    }

    override fun initData() {
        updateMineAppData()
        initObserver()
    }


    private fun initObserver() {
        mViewModel?.mAppListOfMineLiveData?.observe(this, Observer{
            EventBus.getDefault().post(EventMineApp(false))
            updateMineAppData()
        })
    }


    private fun isAdded(info: WorkItemInfo): Boolean {
        // Storage is re-read on every check, so changes made elsewhere, such as on the sort
        // screen, are taken into account. Matching is by id, not by object equality.
        updateMineAppData()
        var add = false
        mAppListOfMine?.forEach {
            if (it.id == info.id) {
                add = true
            }
        }
        return add
    }

    private fun updateMineAppData() {
        mAppListOfMine = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isAdded here is the Fragment property, not the private isAdded(info). The tab counts as
        // visible only when it is not hidden and is attached.
        flg = !hidden && this.isAdded
        Log.d("onHiddenChanged", "" + flg)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        flg = isVisibleToUser
        Log.d("onHiddenChanged", "" + flg)
    }

    override fun onPause() {
        super.onPause()
        flg = false
    }

    override fun onResume() {
        super.onResume()
        flg = true
        // Reloading on resume picks up changes saved while another screen was open.
        updateMineAppData()
    }

    override fun onDestroy() {
        super.onDestroy()
        itemInfoList = null
    }


    private fun showMaskOperation(location: IntArray, info: WorkItemInfo, isAdd: Boolean) {
        // The previous value is kept so that onDismiss restores it instead of forcing swipes back
        // on.
        val canMove = SwipeBehavior.canMove
        EventBus.getDefault().post(EventAppPop(false))
        SwipeBehavior.canMove = false
        val pop = if (isAdd){
            AppOperationPop(requireContext(), AppOperationPop.POTION_REMOVE)
        }else{
            AppOperationPop(requireContext(), AppOperationPop.POTION_ADD)
        }

        pop.showAsDropDown(mBinding?.aivAppView)
        pop.setViewLocation(location)

        pop.setOnItemSelectListener(object : AppOperationPop.OnItemSelectListener {
            override fun removeApp() {
                // 移除某个应用
                mAppListOfMine?.forEach {
                    if(info.id == it.id){
                        // The grid item may not carry the stored sid. It is copied from the saved
                        // entry with the same id before removal.
                        info.sid = it.sid
                    }
                }
                mViewModel?.removeApp(info)
            }

            override fun addApp() {
                mViewModel?.addApp(info)
            }

            override fun sortApp() {
                // 跳转排序页
                startActivity(Intent(requireContext(), WorkBenchAppSettingActivity::class.java))
            }

            override fun onDismiss() {
                SwipeBehavior.canMove = canMove
                EventBus.getDefault().post(EventAppPop(true))
                // 恢复侧滑
            }
        })
    }

    fun notifyChangeData(workItemInfoList: ArrayList<WorkItemInfo>) {
        itemInfoList = workItemInfoList
        // notifyChangeData keeps the new list for later use, while updateData only redraws the
        // view.
        updateData(workItemInfoList)
    }

    fun updateData(itemInfoList: ArrayList<WorkItemInfo>?) {
        mBinding?.aivAppView?.update(itemInfoList)
    }

    fun updateEmailMsgCount(count: Int) {
        mBinding?.aivAppView?.updateEmailMsgCount(count)
    }

    fun updatOAMsgCount(count: Int) {
        mBinding?.aivAppView?.updateOAMsgCount(count)
    }
}
