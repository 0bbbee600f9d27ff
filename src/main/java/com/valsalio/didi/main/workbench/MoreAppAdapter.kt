/*
 * Shows the app catalog as one row per FWorkItemInfo group: a title, an AppItemView holding the
 * group's items, and a divider. The single OnWorkEditClick set on the adapter is handed to every
 * row's AppItemView on bind, and the OA and email message counts are pushed to every row the same
 * way.
 */
package com.valsalio.didi.main.workbench

import android.view.View
import android.widget.TextView

import com.valsalio.didi.R
import com.valsalio.didi.base.BaseRecyclerAdapter
import com.valsalio.didi.base.BaseRecyclerViewHolder
import com.valsalio.didi.model.work.FWorkItemInfo
import com.valsalio.didi.view.work.AppItemView
import com.valsalio.didi.view.work.OnWorkEditClick

class MoreAppAdapter : BaseRecyclerAdapter<FWorkItemInfo>(){

    /**
     * Passed to each row at bind time, so rows bound before it is set keep the old listener until
     * they are rebound.
     */
    private var onWorkEditClick : OnWorkEditClick ?= null
    var OAMsgCount = 0 //OA消息条数
    var emailMsgCount = 0 //邮箱消息条数

    fun setOnWorkEditClick(onWorkEditClick: OnWorkEditClick?) {
        this.onWorkEditClick = onWorkEditClick
    }

    override fun getListLayoutId(): Int {
        return R.layout.item_more_app_layout
    }

    override fun createViewHolder(convertView: View?): BaseRecyclerViewHolder {
        return MoreWorkViewHolder(convertView)
    }

    /**
     * 更新OA消息条数
     */
    fun updatOAMsgCount(count: Int){
        // Every row displays the counts, so the whole list is rebound rather than a single item.
        OAMsgCount = count
        notifyDataSetChanged()
    }

    /**
     * 更新邮箱消息条数
     */
    fun updatEmailMsgCount(count: Int){
        emailMsgCount = count
        notifyDataSetChanged()
    }

    override fun showData(viewHolder: BaseRecyclerViewHolder?, position: Int, mItemDataList: List<FWorkItemInfo>?) {

        val holder = viewHolder as MoreWorkViewHolder
        holder.appItemView?.setOnWorkEditClick(onWorkEditClick)
                ?.update(mItemDataList?.get(position)?.workItemInfoList)
        holder.title?.text = mItemDataList?.get(position)?.title
        // The divider is hidden only under the last row, for example at position 2 when mList has
        // 3 groups.
        holder.viewLine?.visibility = if (position == mList.size - 1) View.GONE else View.VISIBLE
        //更新OA消息条数
        holder.appItemView?.updateOAMsgCount(OAMsgCount)
        //更新邮箱消息条数
        holder.appItemView?.updateEmailMsgCount(emailMsgCount)

    }


    class MoreWorkViewHolder(view: View?) : BaseRecyclerViewHolder(view){

        var appItemView : AppItemView? = null
        var title : TextView? = null
        var viewLine : View? = null

        init {
            // Each view lookup stays null if the row layout lacks that id; the safe calls in
            // showData then skip it.
            appItemView = view?.findViewById(R.id.appView)
            title = view?.findViewById(R.id.title)
            viewLine = view?.findViewById(R.id.view_line)
        }

    }

}
