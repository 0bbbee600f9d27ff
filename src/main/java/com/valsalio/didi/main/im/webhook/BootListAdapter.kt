/*
 * Adapter that lists groups as rows with a checkbox icon, name, avatar and "added by" caption, and
 * reports row taps to one registered listener. The checked state is not stored in the rows: each
 * bind checks whether the item is in the selection list last handed to setSelectData. The caller
 * owns the toggling and passes the list back, and that call also redraws every row.
 */
package com.valsalio.didi.main.im.webhook

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.utils.GlideUtils

class BootListAdapter(list: MutableList<GroupListBean>) : BaseQuickAdapter<GroupListBean, BaseViewHolder>(R.layout.web_hook_user_item, list) {

    private var mListener: ItemClickListener? = null

    /**
     * Membership is decided with contains, so it follows the equality defined by GroupListBean.
     */
    private var mSelectList: ArrayList<GroupListBean> = ArrayList()

    /**
     * The given list is stored by reference, not copied, so later changes the caller makes to it
     * show on the next rebind. Null resets to an empty selection.
     */
    fun setSelectData(list: ArrayList<GroupListBean>?) {
        if (list == null) {
            mSelectList  = ArrayList()
        } else {
            mSelectList  = list
        }
        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder?, item: GroupListBean?) {
        if (helper!=null){
            if (mSelectList.contains(item)){
                helper.setImageResource(
                    com.vonechain.zhiyun.R.id.iv_select,
                    R.drawable.ic_item_chekcbox_checked
                )
            }else {
                helper.setImageResource(
                    com.vonechain.zhiyun.R.id.iv_select,
                    R.drawable.ic_item_chekcbox_un_checked
                )
            }
            helper.setText(com.vonechain.zhiyun.R.id.tv_user_name, item!!.groupName)
            GlideUtils.load(
                helper.getView<ImageView>(com.vonechain.zhiyun.R.id.ci_user_header),
                item.groupAvatar
            )
            helper.setText(com.vonechain.zhiyun.R.id.tv_zhiwei, "由"+item.createName+"添加")
            // The position is read when the tap happens, not at bind time, so the listener gets
            // the row's current place.
            helper.itemView.setOnClickListener {
                mListener?.onItemClick(item, helper.position)
            }
        }
    }

    interface ItemClickListener {

        fun onItemClick(uiMsg: GroupListBean, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }
}
