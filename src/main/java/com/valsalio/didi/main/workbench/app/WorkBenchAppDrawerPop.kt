/*
 * Shows the same category grid in a full-screen PopupWindow that opens from the left. The
 * constructor inflates and binds the layout, configures the window and loads the data, so the grid
 * is ready before the first showPop. The selected title is kept in mDefaultTitle, so a later
 * updateAllAppData keeps the same entry selected. Tapping an entry passes it to the selectItem
 * callback and then closes the popup.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.FragmentWorkBenchDrawerTypeSelectBinding
import com.valsalio.didi.model.AppTypeBean
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave

/**
 * selectItem receives the value the adapter reports for the tapped entry.
 */
class WorkBenchAppDrawerPop(context: Context, private val selectItem: (String) -> Unit) {

    private val mTypeList = arrayListOf<AppTypeBean>()
    private var mTypeAdapter: WorkBenchAppDrawerAdapter? = null
    private var appListOfAll: ArrayList<FWorkItemInfo> = arrayListOf()
    private var mAppListOfRecentlyUse: FWorkItemInfo? = null
    /**
     * Null until the first rebuild or selection. After that it names the selected entry and
     * survives reloads.
     */
    private var mDefaultTitle: String? = null

    private var mBinding: FragmentWorkBenchDrawerTypeSelectBinding?
    private var mPopRootView: View
    private var mPop: PopupWindow
    private var mContext: Context = context

    init {
        mPopRootView = LayoutInflater.from(context)
            .inflate(R.layout.fragment_work_bench_drawer_type_select, null)
        mBinding = DataBindingUtil.bind(mPopRootView)
        // -1 is MATCH_PARENT, so the popup fills the screen in both directions.
        mPop = PopupWindow(mPopRootView, -1, -1)
        mPop.contentView = mPopRootView

        // Transparent background.
        mPop.setBackgroundDrawable(ColorDrawable(0))

        //设置动画
        mPop.animationStyle = R.style.pop_drawer_animStyle

        // Lets the window extend beyond the screen bounds.
        mPop.isClippingEnabled = false

        // Tapping the mask view closes the popup.
        mBinding?.vWorkBenchDrawerMaskLeft?.setOnClickListener {
            mPop.dismiss()
        }

        // Must run after the binding exists, because the adapter is attached to the bound
        // RecyclerView.
        initData()
    }

    fun showPop(view: View, defaultTitle: String) {
        // The selection is applied before showing, so the grid opens with the right entry
        // highlighted.
        updateWorkBenchItemType(defaultTitle)
        mPop.showAtLocation(view, Gravity.LEFT or Gravity.CENTER_VERTICAL,0,0)
    }

    fun isShowing(): Boolean {
        return mPop.isShowing
    }

    fun dismiss() {
        mPop.dismiss()
    }

    fun initData() {
        initRecentlyUseAppData()
        updateAllAppData()
    }

    fun updateAllAppData() {
        appListOfAll = ListDataSave.getDataList(
            MainApp.context,
            SpConstants.SP_WORK_BENCH_APP_OF_ALL,
            FWorkItemInfo::class.java
        )
        mTypeList.clear()
        // Reloaded here so this public method stays current when it is called without initData.
        initRecentlyUseAppData()
        var defaultIndex = 0
        if ((mAppListOfRecentlyUse?.workItemInfoList?.size ?: 0) > 0) {
            mTypeList.add(AppTypeBean("最近使用", false))
        }
        for((index, info) in appListOfAll.withIndex()) {
            mTypeList.add(AppTypeBean(info.title?: "", false))
            // Only category titles are matched, and the last duplicate wins. Example: recent apps
            // present, categories A and B, and mDefaultTitle B gives [recently used, A, B] with
            // defaultIndex 2. If nothing matches, index 0 is used.
            if (mDefaultTitle != null && info.title == mDefaultTitle) {
                defaultIndex = mTypeList.size - 1
            }
        }

        // Guards against an empty list. Otherwise it stores the chosen title, so the first build
        // remembers the first entry.
        if (defaultIndex < mTypeList.size) {
            mDefaultTitle = mTypeList[defaultIndex].title
            mTypeList[defaultIndex].isSelected = true
        }
        if (mTypeAdapter == null) {
            mTypeAdapter = WorkBenchAppDrawerAdapter(mTypeList)
            mBinding?.rvWorkBenchDrawerCategery?.layoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 2)
            mBinding?.rvWorkBenchDrawerCategery?.adapter = mTypeAdapter
            // The callback runs before the popup closes.
            mTypeAdapter?.setOnItemOperationClickListener {
                selectItem(it)
                mPop.dismiss()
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

    /**
     * Only a matching title updates mDefaultTitle. With no match, every entry is cleared but the
     * remembered title stays.
     */
    fun updateWorkBenchItemType(title: String) {
        for (bean in mTypeList) {
            bean.isSelected = false
            if (bean.title == title) {
                bean.isSelected = true
                mDefaultTitle = bean.title
            }
        }
        mTypeAdapter?.notifyDataSetChanged()
    }
}
