/*
 * Lets the user search the cached workbench apps by name and add matches to, or remove them from,
 * their own app list. initData reads the "mine" list and the grouped "all" list from local cache.
 * initView wires up the keyboard, the listeners, the RecyclerView and the view-model observer.
 * Typing or pressing search runs appSearchResult, which rebuilds mAppSearch from the matching apps
 * in every group and marks those already in "mine". Tapping an item's operation asks the view
 * model to add or remove the app, and each new "mine" list it emits re-marks the shown results.
 */
package com.valsalio.didi.main.workbench.app

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.ActivityWorkBenchAppSearchBinding
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppSearchViewModel
import com.valsalio.didi.model.event.EventMineApp
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class WorkBenchAppSearchActivity : BaseActivity() {


    /**
     * Null until initView sets it through setContentView, so every view access below goes through
     * a safe call.
     */
    private var mBinding:ActivityWorkBenchAppSearchBinding? = null
    private var mViewModel:WorkBenchAppSearchViewModel? = null
    /**
     * 搜索结果集合
     * */
    private val mAppSearch = arrayListOf<WorkItemInfo>()
    /**
     * Starts as the cached list from initData and is then replaced by a copy of each view-model
     * emission; search uses it to mark which hits are already added.
     */
    private var mAppListOfMine:ArrayList<WorkItemInfo>? = null
    /**
     * App groups read once from cache; while it is null, appSearchResult only clears mAppSearch.
     */
    private var mAppListOfAll:ArrayList<FWorkItemInfo>? = null
    /**
     * Built around mAppSearch itself, so the list is always edited in place and then refreshed
     * with notifyDataSetChanged, never reassigned.
     */
    private var mWorkBenchAppSearchAdapter:WorkBenchItemAllAppAdapter? = null

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this,getLayoutResId())
        mViewModel = ViewModelProvider(this).get(WorkBenchAppSearchViewModel::class.java)
        ImmersionBar.with(this)
            .statusBarView(mBinding?.statusBarView)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
        initEditTextKeyBoard()
        initListener()
        // Creates the adapter before initObserver runs, so the observer's refresh call reaches a
        // real adapter.
        initRecycleView()
        initObserver()
    }

    private fun initEditTextKeyBoard() {
        mBinding?.etWorkBenchAppSearchKey?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // After a 500 ms delay that follows the focus request, toggles the soft keyboard so it
            // opens on the search field.
            postDelayed(Runnable {
                val inputManager:InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }, 500)
        }

    }

    private fun initObserver() {
        mViewModel?.apply {
            mAppListOfMineLiveData.observe(this@WorkBenchAppSearchActivity, Observer {
                // Posted on every emission of the "mine" list, before any results are re-marked.
                EventBus.getDefault().post(EventMineApp(false,1,null))
                this@WorkBenchAppSearchActivity.mAppListOfMine = ArrayList(it)
                // Re-marks each current result: clears isAdd and copies id and title into typeId
                // and typeTitle. A matching "mine" entry then sets isAdd and sid; for example,
                // result id 7 with a mine entry of id 7 and sid 3 becomes added with sid 3.
                mAppSearch.forEach { appSearch ->
                    appSearch.isAdd = false
                    appSearch.typeId = appSearch.id
                    appSearch.typeTitle = appSearch.title
                    it.forEach {  mine ->
                        if (appSearch.id == mine.id){
                            appSearch.isAdd = true
                            appSearch.sid = mine.sid
                        }
                    }
                }
                mWorkBenchAppSearchAdapter?.notifyDataSetChanged()
            })

        }

    }

    private fun initRecycleView() {
        mBinding?.rvWorkBenchAppSearchList?.layoutManager = LinearLayoutManager(this@WorkBenchAppSearchActivity)
        mWorkBenchAppSearchAdapter =
            WorkBenchItemAllAppAdapter(mAppSearch, true)
        mBinding?.rvWorkBenchAppSearchList?.adapter = mWorkBenchAppSearchAdapter
        mBinding?.rvWorkBenchAppSearchList?.isNestedScrollingEnabled = false

        // Chooses remove or add from the item's current isAdd flag; the new state comes back
        // through the observer.
        mWorkBenchAppSearchAdapter?.setOnItemOperationClickListener {
            if (it.isAdd ){
                mViewModel?.removeApp(it)
            }else{
                mViewModel?.addApp(it)
            }
        }

    }

    private fun initListener() {
        mBinding?.etWorkBenchAppSearchKey?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH ->{
                    // The text is trimmed, so input made only of spaces consumes the search action
                    // without running a search.
                    var text:String = mBinding?.etWorkBenchAppSearchKey?.text.toString().trim()
                    if (TextUtils.isEmpty(text))return@setOnEditorActionListener true
                      appSearchResult(text)
                    return@setOnEditorActionListener true
                }
            }
            // Any other editor action returns false and is left to default handling.
            return@setOnEditorActionListener false
        }

        mBinding?.etWorkBenchAppSearchKey?.addTextChangedListener(object :TextWatcher{

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every edit with the untrimmed text, so results follow typing live; an empty
            // field clears results and shows the no-result image.
            override fun afterTextChanged(p0: Editable?) {
                val keyWord : String = p0?.toString() ?: ""
                if (TextUtils.isEmpty(keyWord)){
                    mAppSearch.clear()
                    mWorkBenchAppSearchAdapter?.notifyDataSetChanged()
                    mBinding?.ivWorkBenchAppSearchNoResult?.visibility = View.VISIBLE
                    mBinding?.rvWorkBenchAppSearchList?.visibility = View.GONE
                }else{
                    // 按关键字搜索
                    appSearchResult(keyWord)
                }
            }

        })
        mBinding?.tvWorkBenchAppSearchCancel?.setOnClickListener {
            finish()
        }

    }

    /**
     *  1.清空mAppSearch
     *  2.遍历mAppListOfAll  拿到全部应用
     *  3.遍历出它的app,用app的名字(忽略大小写)去跟传进来的关键字对比
     *  4.命中的app放入mAppSearch, 并标记是否已添加到我的应用
     *  5.更新adapter的关键字并刷新数据
     * */
    private fun appSearchResult(keyword:String){
        // Matching is case-insensitive because both sides are upper-cased with Locale.ROOT; for
        // example, keyword "ma" hits an app named "Mail".
        mAppSearch.clear()
        mAppListOfAll?.let {mAllApp ->
            for (group:FWorkItemInfo in mAllApp){//遍历应用分组
                for (app : WorkItemInfo in group.workItemInfoList){
                    app.name?.let { app_name ->
                        if (app_name.toUpperCase(Locale.ROOT).contains(keyword.toUpperCase(Locale.ROOT))){
                            // 搜索命中
                            app.title = group.title//用分组标题作为app的标题
                            app.isAdd = false
                            // With no "mine" list, isAdd stays false for every hit.
                            mAppListOfMine?.let { mineList ->
                                mineList.forEach { mineApp ->
                                    if (app.id == mineApp.id){
                                        app.isAdd = true
                                        app.sid = mineApp.sid
                                    }
                                }
                            }
                            mAppSearch.add(app)
                        }
                    }
                }
            }
            mWorkBenchAppSearchAdapter?.updateKeyWord(keyword)
            // Shows the list or the no-result image depending on whether any app matched.
            if (mAppSearch.size > 0) {
                mBinding?.ivWorkBenchAppSearchNoResult?.visibility = View.GONE
                mBinding?.rvWorkBenchAppSearchList?.visibility = View.VISIBLE
            } else {
                mBinding?.ivWorkBenchAppSearchNoResult?.visibility = View.VISIBLE
                mBinding?.rvWorkBenchAppSearchList?.visibility = View.GONE
            }
            // 数据更新
            mWorkBenchAppSearchAdapter?.notifyDataSetChanged()
        }
    }

    override fun initData() {
        super.initData()
        // 从本地缓存读取我的应用和全部应用
        mAppListOfMine = ListDataSave.getDataList(mContext,SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)

        mAppListOfAll = ListDataSave.getDataList(mContext,SpConstants.SP_WORK_BENCH_APP_OF_ALL, FWorkItemInfo::class.java)
    }

    override fun getLayoutResId(): Int {
       return R.layout.activity_work_bench_app_search
    }
}
