/*
 * Draws vote-option users with the same cell layout as VoteUserAdapter but without any avatar
 * lookup. An entry whose userId is "-1" gets the "more" icon, and every other entry gets the
 * placeholder circle.
 */
package com.valsalio.didi.main.im.vote

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.VoteOptionUserBean
import com.valsalio.didi.utils.GlideUtils

class VoteUserAdapter1(list: List<VoteOptionUserBean>) : BaseQuickAdapter<VoteOptionUserBean, BaseViewHolder>(R.layout.vote_user_item, list) {
    private var mIsShowOnlyCount = false
    private var mListener: ItemClickListener? = null
    private val mCount = 5
    private var isTp = false

    override fun getItemCount(): Int {
        // Same cap rule: with count-only mode on and more than mCount (5) items, only five rows
        // are reported.
        if (mIsShowOnlyCount && super.getItemCount() > mCount) {
            return mCount
        }
        return super.getItemCount()
    }

    override fun convert(helper: BaseViewHolder?, item: VoteOptionUserBean?) {
        if (helper != null && item != null) {
            if (item.userId == "-1") {
                helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_more)
            } else GlideUtils.loadCircle(helper.getView(R.id.tv_dosk_wj), "", R.mipmap.icon_image_placeholder)

            helper.itemView.setOnClickListener(View.OnClickListener {
            })
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    fun interface ItemClickListener {
        fun onItemClick(uiMsg: VoteOptionUserBean?, position: Int)
    }

}
