/*
 * Shows a group of apps as a four-column grid backed by a WorkItemAdapter. Edits made through this
 * view change the adapter's list in place and notify only the affected rows. Listeners are handed
 * to the adapter and all rows rebound. initTouch adds drag reordering, with the adapter acting as
 * the move target. Unread counts are set by the item's baseId.
 */
package com.valsalio.didi.view.work

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.valsalio.didi.R
import com.valsalio.didi.databinding.ItemAppItemviewLayoutBinding
import com.valsalio.didi.model.work.WorkItemInfo

/**
 * 工作台的一组应用: 四列的 WorkItemView (图标、名称、未读数角标: OA待办 baseId 1003, 邮件 baseId 1002)。
 * 点击按应用打开 (WorkItemHelper), 长按交给 OnWorkLongClick; 编辑时 (initTouch) 可拖动排序, 并可添加/删除。
 */
class AppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated and attached to this view, so the grid lives inside it.
     */
    private val binding: ItemAppItemviewLayoutBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_app_itemview_layout, this, true)
    private val adapter = WorkItemAdapter()

    init {
        orientation = VERTICAL
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        // Nested scrolling is off, so the grid does not take part in the parent's nested scroll.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = adapter
    }

    /** 显示的应用 (当前顺序) */
    val appList: ArrayList<WorkItemInfo>
        get() = ArrayList(adapter.mList)

    fun setOnWorkLongClick(listener: OnWorkLongClick?): AppItemView {
        // Rebinding every row lets rows already on screen pick up the new listener.
        adapter.setOnWorkLongClick(listener)
        adapter.notifyDataSetChanged()
        return this
    }

    fun setOnWorkEditClick(listener: OnWorkEditClick?): AppItemView {
        adapter.setOnWorkEditClick(listener)
        adapter.notifyDataSetChanged()
        return this
    }

    /** 显示的应用; null 为空 */
    fun update(list: List<WorkItemInfo>?) {
        adapter.resetItems(list)
    }

    /**
     * Returns the adapter's live list, unlike appList, which returns a copy.
     */
    fun getItems(): List<WorkItemInfo> = adapter.mList

    /** 编辑: 长按拖动排序 */
    fun initTouch() {
        // Passing the adapter requires WorkItemAdapter to implement
        // WorkItemTouchHelper.ItemTouchAdapter.
        ItemTouchHelper(WorkItemTouchHelper(adapter)).attachToRecyclerView(binding.recyclerView)
    }

    /** 加到最后 */
    fun addWork(info: WorkItemInfo) {
        adapter.mList.add(info)
        adapter.notifyItemInserted(adapter.mList.size - 1)
    }

    /** 移除这个应用 */
    fun removeWork(info: WorkItemInfo) {
        // Matches by identity, so an equal but different WorkItemInfo is not removed.
        val index = adapter.mList.indexOfFirst { it === info }
        if (index >= 0) {
            adapter.mList.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    fun updateOAMsgCount(count: Int) {
        updateCount(1003, count)
    }

    fun updateEmailMsgCount(count: Int) {
        updateCount(1002, count)
    }

    /**
     * Updates every item with that baseId, not just the first, and refreshes each matching row.
     */
    private fun updateCount(baseId: Int, count: Int) {
        adapter.mList.forEachIndexed { i, info ->
            if (info.baseId == baseId) {
                info.unReadCount = count
                adapter.notifyItemChanged(i)
            }
        }
    }
}
