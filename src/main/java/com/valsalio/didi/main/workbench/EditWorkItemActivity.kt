/*
 * Lets the user choose which apps appear in their quick-app area: a grouped catalog of all apps
 * shown through MoreAppAdapter, and the current selection shown in myAppView. onCreate binds the
 * layout, sets up the toolbar, registers two LiveData observers and then starts a zipped pair of
 * requests. getAppList and getMyApp copy the results into the original* lists and post them, and
 * the observers set per-item flags and parentIndex before displaying them. Tapping add in the
 * catalog moves an item into myAppView, and tapping delete moves it back into its group at
 * parentIndex. Confirm sends the final selection plus removal ids and, on success, posts an
 * EventBus event and closes this screen and MoreWorkBenchActivity.
 */
package com.valsalio.didi.main.workbench

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.valsalio.didi.R
import com.valsalio.didi.api.WorkBenchService
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.base.BaseResponse
import com.valsalio.didi.databinding.ActivityEditWorkItemLayoutBinding
import com.valsalio.didi.http.BaseObserver
import com.valsalio.didi.http.RetrofitClient
import com.valsalio.didi.main.workbench.school.ParamsMap
import com.valsalio.didi.model.event.EventAppItem
import com.valsalio.didi.model.form.FormAddApp
import com.valsalio.didi.model.form.FormAddAppBody
import com.valsalio.didi.model.work.EditAllWorkInfo
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.OAParentInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ActivityUtil
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.SpUtil
import com.valsalio.didi.utils.ToastUtil
import com.valsalio.didi.view.work.OnWorkEditClick
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class EditWorkItemActivity : BaseActivity() {

    /**
     * Null until onCreate inflates the layout, so every later access goes through safe calls.
     */
    private var mBinding : ActivityEditWorkItemLayoutBinding? = null
    /**
     * Grouped catalog built by WorkInfoUtil.parseAppList; its observer stamps each item and hands
     * the groups to mAdapter.
     */
    private val appListData = MutableLiveData<ArrayList<FWorkItemInfo>>()
    /**
     * The user's quick apps as loaded; its observer works out each item's parentIndex from
     * originalAppList.
     */
    private val mMyAppData = MutableLiveData<ArrayList<WorkItemInfo>>()
    private val originalMyAppList = arrayListOf<WorkItemInfo>() //原始我的应用列表
    private var mAdapter = MoreAppAdapter()
    /**
     * Backing list for mAdapter, cleared and refilled on every catalog emission.
     */
    private val list = arrayListOf<FWorkItemInfo>()
    /**
     * Used only to map a my-app item's parentId to a group position.
     */
    private val originalAppList = arrayListOf<ArrayList<WorkItemInfo>>() //原始应用列表

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_work_item_layout
    }

    override fun openDataBinding(): Boolean {
        return true
    }

    override fun initView() {
    }

    private fun initView2(){
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)
        val imageId = backIconRes()
        initToolbar(false, "管理我的应用", imageId)
        // The left title text acts as Cancel: the navigation icon is cleared, and tapping the text
        // finishes without sending anything.
        findViewById<TextView>(R.id.tv_title_left).text = getText(R.string.cancel)
        toolbar?.navigationIcon = null
        findViewById<TextView>(R.id.tv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_left).setTextSize(14f)
        findViewById<TextView>(R.id.confirm_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.confirm_text).setOnClickListener {
            // addOrRemoveApp is skipped whenever MyAppUtil.isDoubleClick() returns true.
            if(!MyAppUtil.isDoubleClick()) addOrRemoveApp()
        }
        initStatusBar()
        observeData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view comes from DataBindingUtil, and it must be set before initView2 and
        // initData2 look up views through findViewById and mBinding.
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_edit_work_item_layout)
        initView2()
        initData2()
    }

    private fun observeData(){

        with(mMyAppData){
            observe(this@EditWorkItemActivity, Observer {
                it.forEachIndexed { index, workItemInfo ->
                    workItemInfo.run {
                        // Only items whose isCanEdit is true show a delete button in myAppView.
                        this.isShowDelete = workItemInfo.isCanEdit
                        //获取当前应用parentIndex
                        for (i in 0 until originalAppList.size){
                            if (originalAppList[i].size > 0 && originalAppList[i][0].parentId == workItemInfo.parentId){
                                workItemInfo.parentIndex = i
                                break
                            }
                        }
                    }
                }
                mBinding?.myAppView?.update(it)
            })
        }

        appListData.observe(this, Observer {
            // Every catalog item is marked editable and addable, and its parentIndex is its
            // group's position in this list; onAdd and onDelete use that value to index
            // mAdapter.mList, so the two index spaces must line up.
            it.forEachIndexed { index, FWorkItemInfo ->
                val workItemInfoList = FWorkItemInfo.workItemInfoList
                if (workItemInfoList.size > 0){
                    workItemInfoList.forEach { workItemInfo ->
                        workItemInfo.edits = 1 //设置是否可编辑
                        workItemInfo.isShowAdd = true
                        workItemInfo.parentIndex = index
                    }
                }
            }
            list.clear()
            list.addAll(it)
            mAdapter.resetItems(list)
        })
    }

    private fun initData2(){
        loadAppList()
        mBinding?.myAppView?.initTouch()
        mBinding?.myAppView?.setOnWorkEditClick(object : OnWorkEditClick{
            override fun onAdd(appItemInfo: WorkItemInfo) {

            }

            // Deleting from myAppView makes the item addable again and appends it to the end of
            // its catalog group.
            override fun onDelete(appItemInfo: WorkItemInfo) {
                appItemInfo.isShowAdd = true
                appItemInfo.isShowDelete = false
                mBinding?.myAppView?.removeWork(appItemInfo)
                if (appItemInfo.parentIndex != -1) {
                    (mAdapter.mList[appItemInfo.parentIndex] as FWorkItemInfo).workItemInfoList.add(appItemInfo)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onCollectAdd() {

            }

        })
        setAllWorkApp()
    }

    private fun setAllWorkApp(){
        mBinding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(this@EditWorkItemActivity)
        }
        mBinding?.recyclerView?.run {
            adapter = mAdapter
        }
        mAdapter.setOnWorkEditClick(object : OnWorkEditClick{
            override fun onAdd(appItemInfo: WorkItemInfo) {
                val appCount = mBinding?.myAppView?.appList?.run {
                    this.size
                } ?: 0

                // The limit is 19: with 18 chosen the add goes through, and with 19 the toast is
                // shown and nothing changes.
                if(appCount >= 19){
                    ToastUtil.showToast("快捷应用已超过19个，请删除原有快捷应用后再添加")
                    return
                }
                appItemInfo.isShowAdd = false
                appItemInfo.isShowDelete = true
                mBinding?.myAppView?.addWork(appItemInfo)
                // The item leaves its catalog group so it can't be added twice; this is skipped
                // when parentIndex is -1.
                if (appItemInfo.parentIndex != -1){
                    (mAdapter.mList[appItemInfo.parentIndex] as FWorkItemInfo).workItemInfoList.remove(appItemInfo)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onDelete(appItemInfo: WorkItemInfo) {

            }

            override fun onCollectAdd() {

            }
        })
    }

    /**
     * 获取更多应用模块列表
     */
    private fun loadAppList(){
        // The dialog is dismissed in both the success and error callbacks.
        showLoadingDialog()
        val observable1 = RetrofitClient.get().retrofit.create(WorkBenchService::class.java).getAppList()
        val observable2 = RetrofitClient.get().retrofit.create(WorkBenchService::class.java).getMyApp()
        // zip emits only when both requests succeed. If either fails, the error branch only closes
        // the dialog and both lists stay empty. BaseActivity disposes it in onDestroy.
        disposableObserver = Observable.zip(observable1,observable2, BiFunction<OAParentInfo, BaseResponse<ArrayList<WorkItemInfo>>, EditAllWorkInfo> { t1, t2 ->

            val newAppInfo = EditAllWorkInfo().apply {
                // The catalog is the first response converted by parseOAInfoToWorkItem; my apps
                // are the data field of the second response.
                appList = WorkInfoUtil.parseOAInfoToWorkItem(t1)
                myAppList = t2.data
            }

            return@BiFunction newAppInfo
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // getAppList must run before getMyApp, because it fills originalAppList, which the
                // my-apps observer reads to set parentIndex.
                dismissLoadingDialog()
            //更多应用模块列表
            getAppList(it.appList,it.myAppList)
            //更多应用中我的应用列表
            getMyApp(it.myAppList)
        },{
            dismissLoadingDialog()
        })
    }

    /**
     * 获取更多应用模块列表
     */
    private fun getAppList(data: ArrayList<ArrayList<WorkItemInfo>>?,myAppList : ArrayList<WorkItemInfo>?){
        // Both lists are required; if either is null, nothing is shown and originalAppList keeps
        // its previous content.
        if (data == null || myAppList ==null) return
        // Each group is copied into its own new list before the catalog is built from data.
        originalAppList.clear()
        //获取原始应用列表
        data.forEach { appList ->
            val newAppList = arrayListOf<WorkItemInfo>()
            appList.forEach { app ->
                newAppList.add(app)
            }
            originalAppList.add(newAppList)
        }
        appListData.value = WorkInfoUtil.parseAppList(data,myAppList)

    }

    /**
     * 更多应用中我的应用列表
     */
    private fun getMyApp(data: ArrayList<WorkItemInfo>?){
        // A null list leaves the previous selection and originalMyAppList unchanged.
        if (data != null){
            originalMyAppList.clear()
            originalMyAppList.addAll(data)
            mMyAppData.value = data
        }
    }

    /**
     * 快捷应用添加/移除应用
     */
    private fun addOrRemoveApp(){
        // removeIdList collects ids from originalMyAppList to send for removal; appList is the
        // selection to save, in myAppView order.
        val removeIdList = arrayListOf<String>()
        val appList = arrayListOf<WorkItemInfo>()
        mBinding?.myAppView?.let { myAppView ->
            appList.addAll( myAppView.appList)
            val userId = SpUtil.getUserId()
            // Each selected item is rewritten for the request: applyId falls back to id when
            // empty, id becomes "0", and sort is 1-based, so the third app gets sort 3. These are
            // the same objects that myAppView.appList returned.
            appList.forEachIndexed { index, workItemInfo ->
                if (TextUtils.isEmpty(workItemInfo.applyId)){
                    workItemInfo.applyId = workItemInfo.id
                }
                workItemInfo.id = "0"
                workItemInfo.userId = userId
                workItemInfo.sort = index + 1
            }
        }
        // With nothing selected, every original id is listed for removal; otherwise the contains
        // check keeps each id at most once.
        originalMyAppList.forEach { workItemInfo ->

            if (appList.isNotEmpty()){
                appList.forEach {
                    if (it.id != workItemInfo.id && !removeIdList.contains(workItemInfo.id)){
                        removeIdList.add(workItemInfo.id.toString())
                    }
                }
            }else{
                removeIdList.add(workItemInfo.id.toString())
            }
        }
        // The body is the Gson JSON of FormAddApp wrapping the removal ids and the selection,
        // converted by ParamsMap.
        val requestBody = ParamsMap.paramsToRequestBodyJson(Gson().toJson(FormAddApp(FormAddAppBody(removeIdList, appList))))
        showLoadingDialog()
        val mService = RetrofitClient.get().retrofit.create(WorkBenchService::class.java)
        mService.addOrRemoveApp(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<Any>() {
                override fun onSuccess(data : Any?){
                    // On success, listeners get an EventAppItem and both screens close; on error,
                    // the screen stays open with the user's edits.
                    EventBus.getDefault().post(EventAppItem())
                    ActivityUtil.getInstance().finishActivity(MoreWorkBenchActivity::class.java)
                    finish()
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                }
            })
    }

}
