/*
 * Shows the full workbench app list, with the user's own apps in a header view. It draws first
 * from locally cached lists and then from two network requests. onCreate sets up the toolbar and
 * the edit button, registers two LiveData observers, and then feeds them: mMyAppData drives
 * myAppView, and appListData drives the recycler adapter through the shared list field. The cache
 * path and the network path both end in getMyApp followed by getAppList. The network path also
 * rewrites both cache keys, so the next creation can render before loading.
 */
package com.valsalio.didi.main.workbench

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.databinding.ActivityMoreBenchLayoutBinding
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.model.work.EditAllWorkInfo
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.OAItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.UIUtils
import com.valsalio.didi.view.lighter.Lighter
import com.valsalio.didi.view.lighter.interfaces.OnLighterListener
import com.valsalio.didi.view.lighter.parameter.LighterParameter
import com.valsalio.didi.view.lighter.parameter.MarginOffset
import com.valsalio.didi.view.lighter.shape.CircleShape
import io.reactivex.Observable

class MoreWorkBenchActivity : BaseActivity() {
    private var mBinding: ActivityMoreBenchLayoutBinding? = null
    /**
     * Holds the grouped apps that remain after the user's own apps are removed; it is set only
     * through getAppList.
     */
    private val appListData = MutableLiveData<ArrayList<FWorkItemInfo>>()
    private val mMyAppData = MutableLiveData<ArrayList<WorkItemInfo>>()

    private var mAdapter: MoreAppAdapter = MoreAppAdapter()
    /**
     * Backing list handed to mAdapter; each appListData emission clears and refills it rather than
     * replacing the reference.
     */
    private val list: ArrayList<FWorkItemInfo> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_more_bench_layout)
        initView2()
        initData2()
    }

    private fun initView2() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        this.toolbar = toolbar
        setSupportActionBar(this.toolbar)
        initToolbar(false, "更多应用",
            backIconRes())
        initStatusBar()
        // Opens EditWorkItemActivity; onResume highlights this same button in the first-run guide.
        mBinding?.editText?.setOnClickListener {
            startActivity(EditWorkItemActivity::class.java)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_more_bench_layout
    }

    private fun initData2() {
        mBinding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        mBinding?.recyclerView?.adapter = mAdapter
        // Both observers are registered before either feed below sets a value, and delivery is
        // tied to this activity's lifecycle.
        mMyAppData.observe(this@MoreWorkBenchActivity, androidx.lifecycle.Observer {
            mBinding?.myAppView?.update(it)
        })
        appListData.observe(this@MoreWorkBenchActivity,
            androidx.lifecycle.Observer { it: ArrayList<FWorkItemInfo> ->

                list.clear()
                list.addAll(it)
                mAdapter.resetItems(list)
            })
        // Own-app list written under this key by the network success branch of loadAppList.
        val myAppListTemp =
            ListDataSave.getDataList(mContext, "WorkmyAppList", WorkItemInfo::class.java)
        val myAppList = myAppListTemp

        // Raw groups written as oa.datas under this key inside the zip function of loadAppList, so
        // they are read back as OAItemInfo and parsed with the list overload of
        // parseOAInfoToWorkItem.
        val appListTemp =
            ListDataSave.getDataList(mContext, "Workapp", OAItemInfo::class.java)
        val appList = appListTemp
        // The cache is used only when both lists are present; otherwise the loading dialog stays
        // up until the network result or failure dismisses it.
        if (!appList.isNullOrEmpty() && !myAppList.isNullOrEmpty()) {
            val appListData: ArrayList<ArrayList<WorkItemInfo>> =
                WorkInfoUtil.parseOAInfoToWorkItem(appList)
            getMyApp(myAppList)
            getAppList(appListData, myAppList)
        } else {
            showLoadingDialog()
        }
        // Runs on both paths, so the network is queried on every creation and replaces the cached
        // content when it succeeds.
        loadAppList()
    }

    override fun onResume() {
        super.onResume()
        // 第一次进入 显示一个引导
        if (SpUtil.isNeedShowBenchEditGuide()) {
            showOaGuide(mBinding!!.editText)
            SpUtil.setIsNeedShowBenchEditGuide()
        }
    }

    private fun loadAppList() {
        // myApp holds the getAppList request and appList holds the getMyApp request, so inside zip
        // oa is the getAppList result and app is the getMyApp result.
        val myApp = RetrofitClient.get().retrofit.create(WorkBenchService::class.java)
            .getAppList()
        val appList = RetrofitClient.get().retrofit.create(WorkBenchService::class.java)
            .getMyApp()
        // zip emits only after both requests succeed. If either fails, the error branch just
        // dismisses the dialog, and whatever was rendered from cache stays. BaseActivity disposes
        // it in onDestroy.
        disposableObserver = Observable.zip(myApp, appList) { oa, app ->
            val wrap = EditAllWorkInfo()
            // Parsing and caching happen inside the zip function, before observeOn, so this work
            // is not on the main thread.
            val res = WorkInfoUtil.parseOAInfoToWorkItem(oa)
            wrap.appList = res
            ListDataSave.setDataList(mContext, "Workapp", oa.datas)
            // Anything thrown inside this function ends the stream in the error branch below
            // instead of reaching the success branch.
            wrap.myAppList = app.data as ArrayList<WorkItemInfo>
            wrap
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ allWorkInfo: EditAllWorkInfo ->
                dismissLoadingDialog()
                val myAppList = allWorkInfo.myAppList
                val appList = allWorkInfo.appList

                // Together with the Workapp write above, this feeds the cache path of initData2 on
                // the next creation.
                ListDataSave.setDataList(mContext, "WorkmyAppList", myAppList)
                // getMyApp runs before getAppList on both paths, so the header is updated before
                // the filtered list.
                getMyApp(myAppList)
                getAppList(appList, myAppList)
            }, {
                dismissLoadingDialog()
            })
    }

    private fun getAppList(data: ArrayList<ArrayList<WorkItemInfo>>?, myAppList: java.util.ArrayList<WorkItemInfo>?) {
        // Both lists are needed because parseAppList removes from the groups every app whose name
        // appears in myAppList; if either is null, the list already shown stays.
        if (data != null && myAppList != null) {
            appListData.value = WorkInfoUtil.parseAppList(data, myAppList)
        }
    }

    private fun getMyApp(data: ArrayList<WorkItemInfo>?) {
        // A null list leaves myAppView showing what it had.
        if (data != null) {
            mMyAppData.value = data
        }
    }

    override fun initView() {
    }

    private fun showOaGuide(itemView: View?) {
        // A null view shows no guide.
        if (itemView != null) {
            // Draws a circular highlight over the given view with layout_guide_edit_layout as the
            // tip, using offsets converted from dp to pixels.
            Lighter.with(this)
                .addHighlight(
                    LighterParameter.Builder()
                        .setHighlightedView(itemView) // 设置高亮显示的路径视图
                        .setTipLayoutId(R.layout.layout_guide_edit_layout)
                        .setLighterShape(CircleShape())
                        .setTipViewRelativeDirection(3)
                        .setTipViewRelativeOffset(MarginOffset(0, -UIUtils.dip2Px(4), UIUtils.dip2Px(10), 0))
                        .build()
                )
                .setOnLighterListener(object :
                    OnLighterListener { // option: 监听lighter的show/dismiss
                    override fun onShow(index: Int) {}
                    override fun onDismiss() {}
                })
                .show() // 展示lighter
        }
    }

    override fun openDataBinding(): Boolean {
        return true
    }
}
