/*
 * Binds each WorkItemInfo into the WorkItemView inside a row and reorders rows when they are
 * dragged. The base adapter supplies the layout and builds a WorkViewHolder. showData then gives
 * that view the stored edit and long-click listeners along with the item at its position. The
 * touch helper calls onMove, which moves an item only when both rows are editable; swipes do
 * nothing.
 */
package com.valsalio.didi.view.work

import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseRecyclerAdapter
import com.valsalio.didi.base.BaseRecyclerViewHolder
import com.valsalio.didi.model.work.WorkItemInfo
import q.rorbin.badgeview.Badge
import java.util.Collections

class WorkItemAdapter() : BaseRecyclerAdapter<WorkItemInfo>(),
    WorkItemTouchHelper.ItemTouchAdapter {

    /**
     * Both listeners are read on every bind, so rows already on screen keep the old listener until
     * they are bound again.
     */
    private var onWorkEditClick: OnWorkEditClick? = null
    private var onWorkLongClick: OnWorkLongClick? = null

    fun setOnWorkLongClick(onWorkLongClick: OnWorkLongClick?) {
        this.onWorkLongClick = onWorkLongClick
    }

    fun setOnWorkEditClick(onWorkEditClick: OnWorkEditClick?) {
        this.onWorkEditClick = onWorkEditClick
    }

    override fun getListLayoutId(): Int {
        return R.layout.item_app_recyclerview_layout
    }

    override fun createViewHolder(view: View?): BaseRecyclerViewHolder {
        return WorkViewHolder(view)
    }

    override fun showData(
        viewHolder: BaseRecyclerViewHolder?,
        position: Int,
        mItemDataList: MutableList<WorkItemInfo>?
    ) {
        val holder = viewHolder as WorkViewHolder
        // The edit listener and the update run only when the holder found its view. The item
        // passed is null when the list itself is null.
        if (holder.getWorkItem() != null) {
            holder.getWorkItem()
                ?.setOnWorkEditClick(onWorkEditClick)
                ?.update(mItemDataList?.get(position), holder)
        }
        holder.getWorkItem()?.setOnWorkLongClick(onWorkLongClick)
    }

    /**
     * 条目移动
     *
     * @param fromPosition 起始条目位置
     * @param toPosition   目标条目位置
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        val fromInfo = mList[fromPosition]
        val toInfo = mList[toPosition]
        // If either row is locked, the drag is ignored and no move is sent, so locked items keep
        // their place.
        if (fromInfo.isCanEdit && toInfo.isCanEdit) {

            // 如果不可编辑,就不能移动
            if (fromPosition < toPosition) {
                //当前从上往下移动，所以是从上面删除数据，添加到下面；所以，如果要移动到集合重复位置时移动后在这个位置的前面
                for (i in fromPosition until toPosition) {
                    Collections.swap(mList, i, i + 1)
                }
            } else {
                // 当前从下往上移动，所以要从下面删除数据，添加到上面来；所以，如果要移动到集合重复位置时移动后在这个位置的后面
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mList, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    // 侧滑不做处理
    override fun onSwiped(position: Int) {
    }

    class WorkViewHolder(view: View?) : BaseRecyclerViewHolder(view) {
        /**
         * Stays null when the row layout has no work_view, and showData then skips the binding.
         */
        private var workItem: WorkItemView? = view?.findViewById(R.id.work_view)

        var mBadge: Badge? = null

        fun getWorkItem(): WorkItemView? {
            return workItem
        }

        fun setWorkItem(workItem: WorkItemView?) {
            this.workItem = workItem
        }

    }

}
