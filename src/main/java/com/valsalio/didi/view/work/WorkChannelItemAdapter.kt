package com.valsalio.didi.view.work

import android.view.View
import com.valsalio.didi.R
import com.valsalio.didi.base.BaseRecyclerAdapter
import com.valsalio.didi.base.BaseRecyclerViewHolder
import com.valsalio.didi.model.work.WorkItemInfo

/**
 * The channel dashboard's apps: a grid of app icons with their names and unread counts; tapping one opens the app
 * (WorkItemChennelView). No editing here, so neither add nor delete marks are shown.
 */
class WorkChannelItemAdapter : BaseRecyclerAdapter<WorkItemInfo>() {

    override fun getListLayoutId(): Int {
        return R.layout.item_app_channel_layout
    }

    override fun createViewHolder(view: View?): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(view)
    }

    override fun showData(viewHolder: BaseRecyclerViewHolder?, position: Int, mItemDataList: MutableList<WorkItemInfo>?) {
        (viewHolder?.itemView as? WorkItemChennelView)?.update(mItemDataList?.get(position))
    }
}
