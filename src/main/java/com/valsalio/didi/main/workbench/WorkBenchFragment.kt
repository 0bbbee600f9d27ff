/*
 * Workbench screen. initView binds the views once and wires the category pager over mTypeList and
 * the click handlers, and initData registers for EventBus events and routes appListData into
 * showTypes. Every onResume rereads the company name and fires three independent requests: my apps
 * (saved locally, then drawn with badge counts), the categorized app list (handed to
 * WorkBenchFragmentCommonListCallback) and the notices for the scrolling text. Events from other
 * screens trigger the same reloads and keep a local recently-used list. App lists are shared with
 * other screens through ListDataSave under SpConstants keys.
 */
package com.valsalio.didi.main.workbench

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.valsalio.didi.R
import com.valsalio.didi.api.UserApiService
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseFragment
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.FragmentWorkBenchLayoutBinding
import com.valsalio.didi.databinding.FragmentWorkBenchLayoutBindingImpl
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import android.widget.TextView
import com.valsalio.didi.main.workbench.notice.NoticeDeatilActivity
import com.valsalio.didi.main.workbench.notice.model.NoticeListInfo
import com.valsalio.didi.main.workbench.app.WorkBenchAppAddActivity
import com.valsalio.didi.main.workbench.app.WorkBenchAppTabFragment
import com.valsalio.didi.main.workbench.app.WorkBenchAppTabPagerAdapter
import com.valsalio.didi.main.workbench.app.WorkBenchAppSearchActivity
import com.valsalio.didi.model.event.EventAppItem
import com.valsalio.didi.model.event.EventAppItemClick
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.form.FormBuriedPointAdd
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.NewOAItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.SpUtil
import com.google.gson.JsonObject
import io.reactivex.Observable
import com.valsalio.didi.base.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 工作台: 公司名、滚动公告、我的应用, 以及按分类分页的全部应用
 */
class WorkBenchFragment : BaseFragment() {

    /**
     * Category titles from the server are compared against these to decide which categories take
     * locally saved items.
     */
    companion object {
        /** 分类名: 我的应用、最近使用 (用本地保存的数据) */
        const val TYPE_MINE = "我的应用"
        const val TYPE_RECENTLY = "最近使用"

        /** 最近使用最多保留的个数 */
        const val RECENTLY_MAX = 8
    }

    /** OA待办和未读邮件数 (应用上的角标) */
    var mUnReadOAMsgCount = 0
    var mUnReadEmailMsgCount = 0

    /** 按分类整理好的应用 */
    val appListData = MutableLiveData<ArrayList<FWorkItemInfo>>()

    /**
     * Null until initView; once set, initView returns early, so the adapter and listeners are
     * wired only once.
     */
    private var mBinding: FragmentWorkBenchLayoutBinding? = null
    /**
     * The pager adapter and the tab titles read this list, so showTypes refills it in place
     * instead of replacing it.
     */
    private val mTypeList = ArrayList<FWorkItemInfo>()
    private var mPagerAdapter: WorkBenchAppTabPagerAdapter? = null
    /**
     * Kept index-aligned with the strings given to verticalTv, so the shown index picks the notice
     * to open.
     */
    private val mNoticeList = ArrayList<NoticeListInfo>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_work_bench_layout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        if (mBinding != null) {
            return
        }
        mBinding = FragmentWorkBenchLayoutBindingImpl(null, rootView)
        mBinding?.appView?.setOnWorkEditClick(WorkBenchFragmentEditClick())
        // 每个分类一页 (WorkBenchAppTabFragment): 点击打开应用, 长按添加/移除我的应用 (AppOperationPop)
        mPagerAdapter = WorkBenchAppTabPagerAdapter(mTypeList, this)
        mBinding?.vpAllWorkItem?.adapter = mPagerAdapter
        mBinding?.let {
            // Tab titles are read from mTypeList by position, so the list must be filled before
            // the adapter is notified.
            TabLayoutMediator(it.viewTabLayoutTab, it.vpAllWorkItem) { tab, position ->
                tab.text = mTypeList[position].title
            }.attach()
        }
        // 分类右侧的菜单: 应用中心 (按分类添加/移除我的应用); 搜索条: 搜索应用
        mBinding?.viewTabLayoutMenu?.setOnClickListener {
            startActivity(Intent(requireContext(), WorkBenchAppAddActivity::class.java))
        }
        mBinding?.llWorkBenchSearchAll?.setOnClickListener {
            startActivity(Intent(requireContext(), WorkBenchAppSearchActivity::class.java))
        }
        // 工作台->看板: 标题右侧的 "看板" 在工作台之上显示看板 (WorkBenchChannelFragment), 再点 ("工作台") 回到工作台
        rootView.findViewById<TextView>(R.id.tv_work_bench_channel).setOnClickListener { entry ->
            val board = childFragmentManager.findFragmentById(R.id.fl_work_bench_channel)
            // Toggles the board: with no fragment in the container it adds
            // WorkBenchChannelFragment and shows the container, otherwise it removes it and hides
            // the container. commitNow makes the next click's findFragmentById see the result.
            val transaction = childFragmentManager.beginTransaction()
            if (board == null) transaction.replace(R.id.fl_work_bench_channel, WorkBenchChannelFragment()) else transaction.remove(board)
            transaction.commitNow()
            rootView.findViewById<View>(R.id.fl_work_bench_channel).visibility = if (board == null) View.VISIBLE else View.GONE
            (entry as TextView).setText(if (board == null) R.string.tab_work_bench else R.string.workbench_channel_board)
        }
        // 点击滚动的公告: 打开正在显示的那一条
        mBinding?.verticalTv?.setOnClickListener {
            // With no notices the placeholder text is shown at index 0 while mNoticeList is empty,
            // so the size check stops that click.
            val index = mBinding?.verticalTv?.index ?: 0
            if (index < mNoticeList.size) {
                NoticeDeatilActivity.start(context, mNoticeList[index])
            }
        }
    }

    override fun initData() {
        // EventBus throws when the same subscriber registers twice, so a repeated initData must
        // check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Observed with the fragment as lifecycle owner, so showTypes runs on the main thread only
        // while the fragment is active.
        appListData.observe(this, Observer { showTypes(it) })
    }

    override fun onResume() {
        super.onResume()
        // Falls back to an empty name when no user is saved.
        mBinding?.companyName?.text = SpUtil.readUserBean()?.companyName ?: ""
        getMineAppList()
        getCommonList()
        getNoticeList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The saved "all apps" list leaves out the two local-only categories.
     */
    private fun showTypes(list: ArrayList<FWorkItemInfo>) {
        // 全部应用按分类存到本地: 应用中心、搜索和分类抽屉读它 (我的应用、最近使用另有来源)
        ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_ALL,
            ArrayList(list.filter { it.title != TYPE_MINE && it.title != TYPE_RECENTLY }))
        // 分类没变时分类页留着 (不重建), 只换上新数据
        val changed = mTypeList.map { it.id + it.title } != list.map { it.id + it.title }
        mTypeList.clear()
        mTypeList.addAll(list)
        if (changed) {
            mPagerAdapter?.notifyDataSetChanged()
        }
        // Pages that have not been created yet return no fragment and are skipped here.
        mTypeList.forEachIndexed { i, type ->
            (mPagerAdapter?.getFragmentByPosition(i) as? WorkBenchAppTabFragment)?.notifyChangeData(type.workItemInfoList)
        }
        mBinding?.loadView?.visibility = View.GONE
    }

    /** 全部应用 (按分类) */
    fun getCommonList() {
        // Hidden again by showTypes or by onError.
        mBinding?.loadView?.visibility = View.VISIBLE
        RetrofitClient.get().retrofit.create(WorkBenchService::class.java).getCommonList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<NewOAItemInfo>>() {
                override fun onSuccess(t: ArrayList<NewOAItemInfo>?) {
                    WorkBenchFragmentCommonListCallback(t, this@WorkBenchFragment).invoke(false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mBinding?.loadView?.visibility = View.GONE
                    WorkBenchFragmentCommonListCallback(null, this@WorkBenchFragment).invoke(true)
                }
            })
    }

    /** 我的应用: 存到本地后显示在上方 */
    private fun getMineAppList() {
        RetrofitClient.get().retrofit.create(WorkBenchService::class.java).getMineApp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<ArrayList<WorkItemInfo>>() {
                override fun onSuccess(t: ArrayList<WorkItemInfo>?) {
                    // A null result keeps the previously saved list; showMineApp runs either way,
                    // so a failed request still shows the saved apps.
                    if (t != null) {
                        ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, t)
                    }
                    showMineApp()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showMineApp()
                }
            })
    }

    private fun showMineApp() {
        val mine = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
        mine.forEach {
            // Badge counts are copied onto the matching items each time the list is drawn.
            if (it.baseId == 1003) it.unReadCount = mUnReadOAMsgCount
            else if (it.baseId == 1002) it.unReadCount = mUnReadEmailMsgCount
        }
        mBinding?.appView?.update(mine)
    }

    /** 分类 "最近使用" 用本地记录的最近打开的应用 */
    fun checkRecentlyUseApp(list: ArrayList<FWorkItemInfo>) {
        // The recently-used category takes the local list only when that list has items; otherwise
        // the server's items stay.
        val recently = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_RECENTLY_USE, WorkItemInfo::class.java)
        list.filter { it.title == TYPE_RECENTLY }.forEach { type ->
            if (recently.isNotEmpty()) {
                type.workItemInfoList = recently
            }
        }
    }

    /** 分类 "我的应用" 用本地保存的我的应用 */
    fun checkLocalMineApp(list: ArrayList<FWorkItemInfo>) {
        // Same rule for my apps: an empty local list leaves the server's items in place.
        val mine = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
        list.filter { it.title == TYPE_MINE }.forEach { type ->
            if (mine.isNotEmpty()) {
                type.workItemInfoList = mine
            }
        }
    }

    /** 公告滚动条 */
    private fun getNoticeList() {
        RetrofitClient.get().retrofit.create(UserApiService::class.java).getNoticeList(3, 1, 0, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<JsonObject>() {
                override fun onSuccess(t: JsonObject?) {
                    // Missing or non-array rows leave the current notices untouched; failures go
                    // to BaseObserver's own handling.
                    val rows = t?.get("rows")?.takeIf { it.isJsonArray }?.asJsonArray ?: return
                    val list: List<NoticeListInfo?>? = Gson().fromJson(rows, WorkBenchFragmentNoticeListType().type)
                    mNoticeList.clear()
                    list?.filterNotNull()?.let { mNoticeList.addAll(it) }
                    if (mNoticeList.isEmpty()) {
                        mBinding?.verticalTv?.start(listOf("暂无公告"))
                    } else {
                        // Null titles become empty strings so indices still match mNoticeList.
                        mBinding?.verticalTv?.start(mNoticeList.map { it.title ?: "" })
                    }
                }
            })
    }

    /** 打开了一个应用: 记入最近使用, 并上报 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppItemClick(event: EventAppItemClick) {
        // An event without an item is dropped, including the report.
        val item = event.item ?: return
        if (event.isSave) {
            // Moves the app to the front without duplicates and keeps at most RECENTLY_MAX:
            // opening B in [A, B, C] gives [B, A, C]; a ninth distinct app pushes out the last
            // one.
            val recently = ListDataSave.getDataList(MainApp.context, SpConstants.SP_WORK_BENCH_RECENTLY_USE, WorkItemInfo::class.java)
            recently.removeAll { it.id == item.id }
            recently.add(0, item)
            while (recently.size > RECENTLY_MAX) {
                recently.removeAt(recently.size - 1)
            }
            ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_RECENTLY_USE, recently)
        }
        // Every click with an item is reported, whether or not it was saved to recently used.
        @Suppress("UNCHECKED_CAST")
        (RetrofitClient.get().retrofit.create(WorkBenchService::class.java)
            .addBuriedPoint(FormBuriedPointAdd(item.id, item.name, item.baseId, 0)) as Observable<BaseResponse<Any?>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(WorkBenchFragmentAddBuriedPoint1())
    }

    /** 我的应用变了 (添加、移除、排序) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineAppChange(event: EventMineApp) {
        // Either refetches my apps from the server or redraws them from local data; the categories
        // are reloaded in both cases.
        if (event.isFreshOnInternet) {
            getMineAppList()
        } else {
            showMineApp()
        }
        getCommonList()
    }

    /** 快捷应用在编辑页 (EditWorkItemActivity) 保存了 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppItemSaved(event: EventAppItem) {
        getMineAppList()
        getCommonList()
    }
}
