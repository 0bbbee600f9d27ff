/*
 * Shows stored app categories as a two-column grid of selectable titles and reports taps over
 * EventBus. initData first loads the recently used apps, then rebuilds the title list: a recently
 * used entry only when that list is non-empty, then one entry per saved category. The adapter is
 * built on the first rebuild and only refreshed afterwards. Taps post an EventWorkBenchTypeClick
 * carrying the page type. An EventAllApp event reloads both stored lists the same way. flg is kept
 * in step with the hidden, user-visible, resume and pause callbacks.
 */
package com.valsalio.didi.main.workbench.app

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.FragmentWorkBenchDrawerTypeSelectBinding
import com.valsalio.didi.model.AppTypeBean
import com.valsalio.didi.model.event.EventAllApp
import com.valsalio.didi.model.event.EventWorkBenchTypeClick
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkBenchAppDrawerFragment : BaseFragment() {

    companion object {
        const val TYPE_PAGE_HOME = 0//正常的首页
        const val TYPE_PAGE_ADD = 1

        /**
         * The chosen type is stored in mType and sent with every click event, so subscribers can
         * tell which page's grid was tapped.
         */
        fun getInstance(type: Int = TYPE_PAGE_HOME): BaseFragment {
            return WorkBenchAppDrawerFragment().apply {
                setType(type)
            }
        }
    }

    private var mType: Int = TYPE_PAGE_HOME
    /**
     * Each visibility callback overwrites it, so it holds whichever of them ran last.
     */
    var flg = false//是否是显示的fragment

    fun setType(type: Int) {
        mType = type
    }

    /**
     * Stays null until initView binds the root view, so every use goes through a safe call.
     */
    private var mBinding: FragmentWorkBenchDrawerTypeSelectBinding? = null

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and
     * notifyDataSetChanged is enough to redraw.
     */
    private val mTypeList = arrayListOf<AppTypeBean>()
    private var mTypeAdapter: WorkBenchAppDrawerAdapter? = null
    private var appListOfAll: ArrayList<FWorkItemInfo> = arrayListOf()
    private var mAppListOfRecentlyUse: FWorkItemInfo? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_bench_drawer_type_select
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        mBinding = DataBindingUtil.bind(rootView)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Order matters: updateAllAppData checks the recently used list's size to decide whether
        // to add its entry.
        initRecentlyUseAppData()
        updateAllAppData()
    }

    private fun updateAllAppData() {
        appListOfAll = ListDataSave.getDataList(
            MainApp.context,
            SpConstants.SP_WORK_BENCH_APP_OF_ALL,
            FWorkItemInfo::class.java
        )
        mTypeList.clear()
        // Example: 3 recent apps and categories A and B give [recently used, A, B]. With no recent
        // apps the list is [A, B].
        if ((mAppListOfRecentlyUse?.workItemInfoList?.size ?: 0) > 0) {
            mTypeList.add(AppTypeBean("最近使用", true))
        }
        for (info in appListOfAll) {
            // A category with a null title still gets an entry, with an empty title.
            mTypeList.add(AppTypeBean(info.title ?: "", false))
        }
        // Whatever ends up first is selected, so the recently used entry wins when present. An
        // empty list selects nothing.
        if (mTypeList.size > 0) {
            mTypeList[0].isSelected = true
        }
        if (mTypeAdapter == null) {
            mTypeAdapter = WorkBenchAppDrawerAdapter(mTypeList)
            mBinding?.rvWorkBenchDrawerCategery?.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 2)
            mBinding?.rvWorkBenchDrawerCategery?.adapter = mTypeAdapter
            mTypeAdapter?.setOnItemOperationClickListener {
                // The adapter passes the tapped item's value to the event together with this
                // page's type.
                EventBus.getDefault().post(EventWorkBenchTypeClick(it, mType))
            }
        } else {
            mTypeAdapter?.notifyDataSetChanged()
        }
    }

    private fun initRecentlyUseAppData() {
        mAppListOfRecentlyUse = FWorkItemInfo(
            ListDataSave.getDataList(
                MainApp.context,
                SpConstants.SP_WORK_BENCH_RECENTLY_USE,
                WorkItemInfo::class.java
            ), "最近使用"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appOfAllUpdate(event: EventAllApp) {
        initRecentlyUseAppData()
        updateAllAppData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden, or no longer added to an activity, both count as not shown.
        flg = !hidden && isAdded
        Log.d("onHiddenChanged", flg.toString() + "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        flg = isVisibleToUser
        Log.d("onHiddenChanged", flg.toString() + "")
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
        EventBus.getDefault().unregister(this)
    }

    /**
     * Selection is matched by title: every entry with an equal title is selected, and if none
     * matches, all are cleared.
     */
    fun updateWorkBenchItemType(title: String) {
        for (bean in mTypeList) {
            bean.isSelected = false
            if (bean.title == title) {
                bean.isSelected = true
            }
        }
        mTypeAdapter?.notifyDataSetChanged()
    }
}
