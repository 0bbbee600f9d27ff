/*
 * Binds OrganInfo people into R.layout.item_space_p_item1 rows through BaseQuickAdapter, which
 * calls convert once for each bound row. convert always shows the person layout and hides the
 * department one. settds stores a title and redraws every row, because convert reads that title to
 * decide on the tv_mag marker. Taps on each row's iv_close view go to the listener given to
 * setOnItemClickListener.
 */
package com.valsalio.didi.main.schudle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.KeyWordUtil

//订阅人员筛选适配器
class PeopleItemAdapter :
        BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.item_space_p_item1) {
    private var mListener: onItemClickListener? = null
    var title: String = ""
    fun settds(title: String) {
        this.title = title
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) {
            return
        }
        helper.setGone(R.id.ll_depate, false)
        helper.setGone(R.id.rl_renyuan, true)

        helper.setText(R.id.tv_name, KeyWordUtil.matcherSearchKeyWord(item.name, ""))
        GlideUtils.loadCircle(helper.getView<ImageView>(R.id.iv_person_img),
                item.logo, R.mipmap.icon_image_placeholder)
        helper.setText(R.id.tv_zhiwei, item.operatingPost)
        helper.setText(R.id.tv_compay_department,
                item.companyName + "/" + item.departmentName)

        helper.setGone(R.id.iv_select, false)
        helper.setGone(R.id.tv_index, false)
        // tv_mag is visible only for items with isFm set while title is anything other than "关注人",
        // so after settds("关注人") every row hides it.
        if (item.isFm && title != "关注人") {
            helper.setGone(R.id.tv_mag, true)
        } else {
            helper.setGone(R.id.tv_mag, false)
        }

        // The position is read when the tap happens, not when the row was bound; with no listener
        // set the tap does nothing.
        helper.getView<ImageView>(R.id.iv_close).setOnClickListener {
            mListener?.let {
                it.onItemClick(item, helper.position)
            }
        }
    }

    // 设置监听
    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    // 事件回调接口
    fun interface onItemClickListener {
        fun onItemClick(uiMsg: OrganInfo, pos: Int)
    }
}
