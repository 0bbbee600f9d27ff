/*
 * Shows a workbench screen with the user's added apps in a grid and all apps in a tabbed pager,
 * both fed by LiveData in WorkBenchAppAddViewModel. initView runs setup in a fixed order: the tab
 * strip is built first, the recently-used list is read from ListDataSave, the view model is asked
 * to load data, and then observers and the drawer popup are attached. The first all-apps emission
 * builds the pager and TabLayoutMediator once, and later emissions only refresh it. EventBus
 * subscribers refresh data, insert or update the "最近使用" tab at index 0, and select tabs chosen
 * elsewhere.
 */
package com.valsalio.didi.main.workbench.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.ActivityWorkBenchAppAddBinding
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppAddViewModel
import com.valsalio.didi.model.event.EventAllApp
import com.valsalio.didi.model.event.EventAppItemClick
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.event.EventWorkBenchTypeClick
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.EventBusUtil
import com.valsalio.didi.utils.ListDataSave
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkBenchAppAddActivity : BaseActivity() {
    private var mBinding: ActivityWorkBenchAppAddBinding? = null
    /**
     * Inflated on its own in createTabLayout and placed into llTabLayout only when the pager is
     * first built; mTabLayout and mMenuMore live inside it.
     */
    private var mTabLayout: TabLayout? = null
    private var mTabRoot: LinearLayout? = null
    private var mViewModel: WorkBenchAppAddViewModel? = null
    private var mMineAppAdapter: WorkBenchItemMineAppAdapter? = null
    private var mWorkBenchAppTabPagerAdapter: WorkBenchAppAddTabPagerAdapter? = null
    private var mMenuMore: ImageView? = null
    /**
     * Stays null until initDrawer, the last setup step; earlier tab-selection callbacks reach it
     * only through safe calls.
     */
    private var mWorkBenchDrawerPop: WorkBenchAppDrawerPop? = null

    override fun initView() {
        // Registration here and unregistration in onDestroy bound the period in which the
        // @Subscribe handlers below receive events.
        EventBusUtil.register(this)
        mBinding = DataBindingUtil.setContentView(this, getLayoutResId())
        mViewModel = ViewModelProvider(this)[WorkBenchAppAddViewModel::class.java]
        ImmersionBar.with(this)
            .statusBarView(mBinding?.statusBarView)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        // Must run before showWorkBenchAppVp, which adds mTabRoot to the layout and passes
        // mTabLayout!! to the mediator.
        createTabLayout()
        initRecentlyUseAppData()
        updateAllAppData()
        // Observers are attached after initData is requested; LiveData still hands the latest
        // value to a new observer once the activity is started, so a value set earlier is not
        // lost.
        initListener()
        initDrawer()
    }

    private fun initDrawer() {
        // Selects the first tab whose name equals the name picked in the drawer; tmp keeps the
        // index before the increment. For ["最近使用", "A", "B"] and "A", tmp is 1, so tab 1 is
        // selected. If nothing matches, no tab changes.
        mWorkBenchDrawerPop = WorkBenchAppDrawerPop(this) { tabName: String ->
            var tabPosition = 0
            for (value in mViewModel?.mWorkBeachTabList!!) {
                val tmp = tabPosition++
                if (value == tabName) {
                    mTabLayout?.getTabAt(tmp)?.select()
                    break
                }
            }
        }
    }

    private fun initListener() {
        mBinding?.ivWorkBenchAppAddAllSearch?.setOnClickListener {
            startActivity(
                Intent(
                    this@WorkBenchAppAddActivity,
                    WorkBenchAppSearchActivity::class.java
                )
            )
        }
        mBinding?.tvWorkBenchAppAddSetting?.setOnClickListener {
            startActivity(
                Intent(
                    this@WorkBenchAppAddActivity,
                    WorkBenchAppSettingActivity::class.java
                )
            )
        }
        mBinding?.ivBack?.setOnClickListener { finish() }
        // Each all-apps emission shows the section, updates the header controls and empty state,
        // and then builds or refreshes the pager.
        mViewModel?.mAppListOfAllLiveData?.observe(this) { fWorkItemInfos ->
            mBinding?.llWorkBenchAppAddAllRoot?.visibility = View.VISIBLE
            showAllAppView(fWorkItemInfos)
            showWorkBenchAppVp()
        }
        mViewModel?.mAppListOfMineLiveData?.observe(this) { appList ->
            showMineAppStatue(appList.size > 0)
            mBinding?.tvWorkBenchAppAddCount?.text = "已添加（${appList?.size}）"
            showMineAppRecycleView()
            // Clears the view model's delete-in-progress flag once a new list arrives; the `!!`
            // requires the view model to exist.
            if (mViewModel?.isDeleteOptionIng!!) {
                mViewModel?.isDeleteOptionIng = false
            }
        }
    }

    private fun showAllAppView(fWorkItemInfos: java.util.ArrayList<FWorkItemInfo>) {
        mBinding?.tvWorkBenchAppAddSetting?.visibility = View.VISIBLE
        mBinding?.ivWorkBenchAppAddAllSearch?.visibility = View.VISIBLE
        if (fWorkItemInfos.size == 0) {
            mBinding?.clWorkBenchAppAllEmpty?.visibility = View.VISIBLE
        } else {
            mBinding?.clWorkBenchAppAllEmpty?.visibility = View.GONE
        }
    }

    private fun showMineAppStatue(isShow: Boolean) {
        if (isShow) {
            mBinding?.llWorkBenchAppAddMine?.visibility = View.VISIBLE
            mBinding?.rvWorkBenchAppAddMine?.visibility = View.VISIBLE
        } else {
            mBinding?.llWorkBenchAppAddMine?.visibility = View.GONE
            mBinding?.rvWorkBenchAppAddMine?.visibility = View.GONE
        }
    }

    private fun initRecentlyUseAppData() {
        val list = ListDataSave.getDataList(
            MainApp.getContext(),
            SpConstants.SP_WORK_BENCH_RECENTLY_USE,
            WorkItemInfo::class.java
        )
        val workItemInfoList = list
        // Wraps the stored items under the title "最近使用", the same string checkLocalRecentlyData
        // searches for in the tab list.
        val itemType = FWorkItemInfo(workItemInfoList, "最近使用")
        mViewModel?.mRecentlyUseAppData?.setValue(itemType)
    }

    private fun showMineAppRecycleView() {
        val appList = mViewModel?.mAppListOfMineLiveData?.value
        if (appList != null) {
            // The first non-null list creates the adapter with a 4-column grid, and nested
            // scrolling is turned off for it.
            if (mMineAppAdapter == null) {
                mMineAppAdapter = WorkBenchItemMineAppAdapter(appList)
                mBinding?.rvWorkBenchAppAddMine?.layoutManager = GridLayoutManager(this, 4)
                mBinding?.rvWorkBenchAppAddMine?.adapter = mMineAppAdapter
                mBinding?.rvWorkBenchAppAddMine?.isNestedScrollingEnabled = false
                // Removing an app from the grid is handed to the view model's removeApp.
                mMineAppAdapter?.setOnItemOperationClickListener { appItemInfo ->
                    mViewModel?.removeApp(appItemInfo)
                }

            } else {
                // Later emissions swap the list into the existing adapter and redraw the whole
                // grid.
                mMineAppAdapter?.setNewData(appList)
                mMineAppAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun showWorkBenchAppVp() {
        // A null adapter marks first-time setup: llTabLayout's content is replaced by mTabRoot and
        // the mediator is attached. After that, emissions only call notifyDataSetChanged.
        if (mWorkBenchAppTabPagerAdapter == null) {
            mBinding?.llTabLayout?.removeAllViews()
            mBinding?.llTabLayout?.addView(mTabRoot)
            val fragments = mViewModel?.mWorkBeachTabFragmentList!!
            mWorkBenchAppTabPagerAdapter =
                WorkBenchAppAddTabPagerAdapter(fragments, this)
            mBinding?.vpWorkBenchAppAddItem?.adapter = mWorkBenchAppTabPagerAdapter
            // Keeps every tab page alive offscreen. For example, 5 fragments give a limit of 5; an
            // empty list falls back to 3.
            val limit = if (mViewModel?.mWorkBeachTabFragmentList!!.size > 0) {
                mViewModel?.mWorkBeachTabFragmentList!!.size
            } else 3
            mBinding?.vpWorkBenchAppAddItem?.offscreenPageLimit = limit
            TabLayoutMediator(
                mTabLayout!!,
                mBinding?.vpWorkBenchAppAddItem!!,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    val customView = ViewGroup.inflate(this, R.layout.layout_tab_text, null) as ViewGroup
                    val text = customView.getChildAt(0) as TextView
                    val strokeText = customView.getChildAt(1) as TextView
                    text.text = (mViewModel?.mWorkBeachTabList!![position].toString())
                    strokeText.text = (mViewModel?.mWorkBeachTabList!![position].toString())
                    tab.customView = customView
                }).attach()
        } else {
            mWorkBenchAppTabPagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun createTabLayout() {
        mTabRoot =
            layoutInflater.inflate(R.layout.view_layout_tab, null) as LinearLayout
        mTabLayout = mTabRoot?.findViewById<TabLayout>(R.id.view_tab_layout_tab)
        mMenuMore = mTabRoot?.findViewById<ImageView>(R.id.view_tab_layout_menu)
        mTabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Swaps to the stroked text and reports the tab name to the drawer. This relies on
                // the custom view set by the mediator; a tab without one would throw on the `!!`.
                val viewGroup = tab.customView as ViewGroup?
                val text = viewGroup!!.getChildAt(0) as TextView
                val strokeText = viewGroup.getChildAt(1) as TextView
                text.visibility = View.INVISIBLE
                strokeText.visibility = View.VISIBLE
                viewGroup.postInvalidate()
                mWorkBenchDrawerPop?.updateWorkBenchItemType(text.text.toString())
            }

            // Restores the plain text when the tab loses selection.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val viewGroup = tab.customView as ViewGroup?
                val text = viewGroup!!.getChildAt(0) as TextView
                val strokeText = viewGroup.getChildAt(1) as TextView
                text.visibility = View.VISIBLE
                strokeText.visibility = View.INVISIBLE
                viewGroup.postInvalidate()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Reads the selected tab's name from child 0 of its custom view and opens the drawer on
        // the window's decor view with that name. It returns quietly if there is no custom view or
        // no drawer.
        mMenuMore?.setOnClickListener(View.OnClickListener {
            val tabAt: TabLayout.Tab? = mTabLayout?.getTabAt(mTabLayout!!.selectedTabPosition)
            val viewGroup = tabAt?.customView as ViewGroup?
            val textStroke = viewGroup?.getChildAt(0) as TextView? ?: return@OnClickListener
            val selectTabName = textStroke.text.toString()
            if (mWorkBenchDrawerPop == null) return@OnClickListener
            mWorkBenchDrawerPop!!.showPop(window.decorView, selectTabName)
        })
    }

    private fun updateAllAppData() {
        mViewModel?.initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateApp(event: EventMineApp) {
        // When isFreshOnInternet is set, the list is fetched again through getMineAppList and
        // updateMineAppData runs in its callback; otherwise updateMineAppData runs at once.
        if (event.isFreshOnInternet) {
            mViewModel?.getMineAppList {
                mViewModel?.updateMineAppData()
            }
        } else {
            mViewModel?.updateMineAppData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appOfAllUpdate(event: EventAllApp) {
        updateAllAppData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appItemClick(event: EventAppItemClick) {
        val item = event.item
        // Events with no item, or with isSave set, are ignored; items whose baseId is 99 are
        // skipped too.
        if (item == null || event.isSave) {
            return
        }
        if (item.baseId == 99) return
        // Reloads the recently-used list from storage before deciding whether to add the tab or
        // update it.
        initRecentlyUseAppData()
        checkLocalRecentlyData()
    }

    /**
     * 检查本地化是否存在最近使用
     */
    private fun checkLocalRecentlyData() {
        // Stays true only if no tab is named "最近使用"; the loop does not stop at a match, but the
        // result is the same.
        var isNeedInitRecentlyData = true
        if (mViewModel?.mWorkBeachTabList != null) {
            for (value in mViewModel?.mWorkBeachTabList!!) {
                if (value == "最近使用") {
                    isNeedInitRecentlyData = false
                }
            }
        }
        if (isNeedInitRecentlyData) {
            if (mViewModel?.mRecentlyUseAppData?.value != null && mViewModel?.mRecentlyUseAppData?.value!!.workItemInfoList.size > 0) {
                // Title and fragment are both inserted at index 0 so tab names and pages stay
                // aligned. This happens only when there is at least one recently-used item; then
                // the pager is told about the insert and the drawer is refreshed.
                mViewModel?.mWorkBeachTabList?.add(
                    0,
                    mViewModel?.mRecentlyUseAppData?.value?.title!!
                )
                mViewModel?.mWorkBeachTabFragmentList?.add(
                    0,
                    WorkBenchAppAddTabFragment.getInstance(mViewModel?.mRecentlyUseAppData?.value?.workItemInfoList!!)
                )
                mWorkBenchAppTabPagerAdapter?.notifyItemInserted(0)
                mWorkBenchDrawerPop?.updateAllAppData()
            }
        } else {
            // Assumes the recently-used fragment sits at index 0, where it is inserted. That
            // fragment receives the recently-used list and the list stored under
            // SP_WORK_BENCH_APP_OF_MINE.
            if ((mViewModel?.mWorkBeachTabFragmentList?.size ?: 0) > 0) {
                val tmpList = ListDataSave.getDataList(
                    MainApp.getContext(),
                    SpConstants.SP_WORK_BENCH_APP_OF_MINE,
                    WorkItemInfo::class.java
                )
                (mViewModel?.mWorkBeachTabFragmentList?.get(0) as WorkBenchAppAddTabFragment).setDataList(
                    mViewModel?.mRecentlyUseAppData?.value?.workItemInfoList
                )
                (mViewModel?.mWorkBeachTabFragmentList?.get(0) as WorkBenchAppAddTabFragment).updateData(
                    tmpList
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appItemTypeSelectClick(event: EventWorkBenchTypeClick) {
        // Only type 1 events are handled; the same first-match search as the drawer callback picks
        // the tab.
        if (event.type != 1) {
            return
        }
        var workBenchAppPosition = 0
        for (value in mViewModel?.mWorkBeachTabList!!) {
            val tmp = workBenchAppPosition++
            if (value == event.content) {
                mTabLayout?.getTabAt(tmp)?.select()
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun onBackPressed() {
        // A back press closes the drawer if it is showing; the next one runs the normal back
        // handling.
        if (mWorkBenchDrawerPop != null && mWorkBenchDrawerPop!!.isShowing()) {
            mWorkBenchDrawerPop!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_work_bench_app_add
}
