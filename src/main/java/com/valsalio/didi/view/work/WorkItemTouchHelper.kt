/*
 * Drag-only ItemTouchHelper callback: long press starts a drag, every hover over another row is
 * forwarded to the adapter as a move, and swiping is off. Grids may drag in all four directions,
 * while other layouts drag only up and down.
 */
package com.valsalio.didi.view.work

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖动排序: 按住一个应用拖到别的位置, 由 ItemTouchAdapter 交换数据; 不能侧滑删除。
 */
class WorkItemTouchHelper(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    /**
     * Implemented by the adapter whose data is reordered.
     */
    interface ItemTouchAdapter {
        /** 条目从 fromPosition 拖到 toPosition */
        fun onMove(fromPosition: Int, toPosition: Int)

        /** 条目被侧滑 */
        fun onSwiped(position: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Zero swipe flags, so no swipe direction is allowed.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * Returning true tells ItemTouchHelper the move took effect, so each step of a drag swaps once
     * through the adapter.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onSwiped(viewHolder.adapterPosition)
    }
}
