/*
 * Binds GlobalSession entries into item_group_chat1 rows through BaseQuickAdapter. A row shows the
 * session icon through Glide when sessionIcon is non-empty, and otherwise shows a text avatar
 * built by ViewUtil.getDisGroupName1 from the session name. The group label is shown only for
 * grouptype "1". Row taps go to the optional listener set through setItemClickListener.
 */
package com.valsalio.didi.main.contact.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.GlobalSession
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.StringUtil
import com.valsalio.didi.utils.ViewUtil

class SearchHisAdapter(list: List<GlobalSession>) :
    BaseQuickAdapter<GlobalSession, BaseViewHolder>(R.layout.item_group_chat1, list) {

    private var mListener: ItemClickListener? = null


    interface ItemClickListener {
        fun onItemClick(uiMsg: GlobalSession?, position: Int)
    }

    override fun convert(helper: BaseViewHolder?, item: GlobalSession?) {
        if (helper != null && item != null) {
            // setGone with false hides the view; the label starts hidden and is turned on further
            // down only for grouptype "1".
            helper.setGone(R.id.group_label, false);
            helper.setText(R.id.tv_name, item.sessionName)
            if (StringUtil.isNotEmptyOrNull(item.sessionIcon)) {
                helper.setGone(R.id.iv_avater, true)
                helper.setGone(R.id.iv_avater_distv, false)
                GlideUtils.load(helper.getView(R.id.iv_avater), item.sessionIcon);
            } else {
                helper.setGone(R.id.iv_avater, false)
                helper.setGone(R.id.iv_avater_distv, true)

                // A null sessionName is passed as an empty string.
                val getDisGroupName1 = ViewUtil.getDisGroupName1(item.sessionName ?: "")
                helper.setText(R.id.iv_avater_distv, getDisGroupName1)
            }
            helper.setGone(R.id.group_label, false);
            if (item.grouptype == "1") {   //标签
                helper.setGone(R.id.group_label, true);
            }
            // The index and logout views in the shared row layout are always hidden in this list.
            helper.setGone(R.id.tv_index, false)
            helper.setGone(R.id.logout, false);
            // mListener is read when the tap happens, so a listener set after binding still
            // receives it; nothing happens while it is null.
            helper.itemView.setOnClickListener {
                mListener?.let {
                    mListener?.onItemClick(item, helper.position)

                }
            }

        }


    }


    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener;
    }
}
