/*
 * Shows the user's saved app list as a vertical list that can be reordered by long-press drag and
 * trimmed through an item action. The list is read from preference storage once, in getData, and
 * handed to the adapter as the same ArrayList, so the adapter, the drag callback and the removal
 * observer all change one shared list. A removal request goes to the view model's removeApp. The
 * view model's mAppRemoveLiveData then removes the item locally, refreshes the adapter and stores
 * the list again under the same key. When a drag ends, clearView passes the current order to the
 * view model's soreApp, and a true value on finish closes the screen.
 */
package com.valsalio.didi.main.workbench.app

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.base.BaseActivity
import com.valsalio.didi.config.SpConstants
import com.valsalio.didi.databinding.ActivityWorkBenchAppSettingBinding
import com.valsalio.didi.main.workbench.app.viewmodel.WorkBenchAppSettingViewModel
import com.valsalio.didi.model.work.WorkItemInfo
import com.valsalio.didi.utils.ListDataSave
import com.gyf.immersionbar.ImmersionBar
import java.util.Collections

class WorkBenchAppSettingActivity : BaseActivity() {
    private var mBinding: ActivityWorkBenchAppSettingBinding? = null
    private var mViewModel: WorkBenchAppSettingViewModel? = null
    private var mWorkBenchAppSettingItemAdapter: WorkBenchItemAllAppAdapter? = null
    /**
     * Holds the same list instance that the adapter shows and that onMove swaps in place. It is
     * null when getDataList returns nothing.
     */
    private var mAppListOfMine: ArrayList<WorkItemInfo>? = null

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutResId())
        mViewModel = ViewModelProvider(this).get(WorkBenchAppSettingViewModel::class.java)
        ImmersionBar.with(this).statusBarView(mBinding?.statusBarView).statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init()
        // getData must run before initRecycleView, because the adapter is built from
        // mAppListOfMine. In the other order the adapter would get the empty fallback list.
        getData()
        initRecycleView()
    }


    private fun getData(){
        mAppListOfMine = ListDataSave.getDataList(mContext, SpConstants.SP_WORK_BENCH_APP_OF_MINE, WorkItemInfo::class.java)
        if(mAppListOfMine != null){
            mAppListOfMine?.forEach {
                // This list only holds the user's own apps, so every entry is marked as added.
                it.isAdd = true
            }
        }
    }


    override fun initData() {
        super.initData()
        initObserver()
    }

    private fun initObserver() {
        //删掉某一个
        mViewModel?.mAppRemoveLiveData?.observe(this, Observer { workItemInfo ->
            mAppListOfMine?.remove(workItemInfo)
            // A full refresh is used because the removed item's position is not tracked. remove
            // drops the first element equal to workItemInfo.
            mWorkBenchAppSettingItemAdapter?.notifyDataSetChanged()
            // The shortened list is stored straight away, so screens that re-read this key see the
            // removal.
            ListDataSave.setDataList(MainApp.context, SpConstants.SP_WORK_BENCH_APP_OF_MINE, mAppListOfMine)
        })
        mViewModel?.finish?.observe(this, Observer { delay ->
            if (delay) {
                finish()
            }
        })
        mBinding?.ivBack?.setOnClickListener { finish() }
    }

    private fun initRecycleView() {
        mBinding?.rvWorkBenchAppSettingList?.layoutManager = LinearLayoutManager(this)
        mWorkBenchAppSettingItemAdapter = WorkBenchItemAllAppAdapter(mAppListOfMine ?: arrayListOf(), true, true)
        mBinding?.rvWorkBenchAppSettingList?.adapter = mWorkBenchAppSettingItemAdapter
        mBinding?.rvWorkBenchAppSettingList?.isNestedScrollingEnabled = false
        ItemTouchHelper(mItemTouchHelperCallBack).attachToRecyclerView(mBinding?.rvWorkBenchAppSettingList)
        mWorkBenchAppSettingItemAdapter?.setOnItemOperationClickListener { workItemInfo -> mViewModel?.removeApp(workItemInfo) }
    }

    private val mItemTouchHelperCallBack: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        /**
         * 是否处理滑动事件 以及拖拽和滑动的方向 如果是列表类型的RecyclerView的只存在UP和DOWN，如果是网格类型则各个方向都有
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Dragging is limited to up and down for a vertical list. A swipe flag of 0 turns
            // swiping off, so onSwiped is never triggered.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        /**
         * 是否可以拖拽
         */
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        /**
         * 拖拽过程中回调，交换列表数据并调用 adapter.notifyItemMoved(srcPosition, targetPosition) 更新UI，最终排序在 clearView 中保存
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // 更新UI
            val srcPosition = viewHolder.adapterPosition
            val targetPosition = target.adapterPosition
            // Adjacent swaps shift the item one step at a time and keep the order of the others.
            // For example, dragging position 1 to 3 swaps (1,2) and then (2,3), and dragging 4 to
            // 2 swaps (4,3) and then (3,2).
            if (srcPosition < targetPosition) {
                var i = srcPosition
                while (i < targetPosition) {
                    Collections.swap(mAppListOfMine, i, i + 1)
                    i++
                }
            } else {
                var i = srcPosition
                while (i >= targetPosition + 1) {
                    Collections.swap(mAppListOfMine, i, i - 1)
                    i--
                }
            }
            // The original positions are reported because the bubbling above has the same effect
            // as a single move. Returning true tells ItemTouchHelper the move was accepted.
            mWorkBenchAppSettingItemAdapter?.notifyItemMoved(srcPosition, targetPosition)
            return true
        }

        /**
         * 不处理滑动事件
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不处理滑动事件
        }

        /**
         * 清除状态  保存最终排序
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // clearView runs once, when the drag gesture ends, so the order is saved once per drag
            // and not on every intermediate step.
            mViewModel?.soreApp(mAppListOfMine!!)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_work_bench_app_setting
    }
}
