/*
 * Renders a mixed search result list of people and organization units, highlighting the search
 * text in each name and drawing a section header where the row type changes. setSearchText and
 * setTargetIdList store a value and redraw every row. Selection state is read from ChatManager
 * when each row is bound, not held here. A tap reaches the ItemClickListener only for rows that
 * are not already checked in ChatManager and are not the signed-in user.
 */
package com.valsalio.didi.main.clouddisk

import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.SpUtil

class SearchpeopleAdapter(list: List<OrganInfo>) : BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.people__search_childrens_item, list) {
    var targetIdList: List<OrganInfo> = ArrayList()
    var mSearchText: String = ""

    fun setSearchText(text: String?) {
        // Passing null throws NullPointerException because of the non-null assertion.
        mSearchText = text!!
        notifyDataSetChanged()
    }

    fun setTargetIdList(targetIdList: ArrayList<OrganInfo>) {
        this.targetIdList = targetIdList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper != null && item != null) {
            // Type 2 rows show the person block with avatar, post and "company/department"; every
            // other type shows the unit block with name and company.
            if (item.type == 2) {//联系人
                helper.setGone(R.id.ll_depate, false)
                helper.setGone(R.id.rl_renyuan, true)
                helper.setText(R.id.tv_name, KeyWordUtil.matcherSearchKeyWord(item.name, mSearchText))
                GlideUtils.loadCircle(
                    helper.getView<ImageView>(R.id.iv_person_img),
                    item.logo, R.mipmap.icon_image_placeholder
                )
                helper.setText(R.id.tv_zhiwei, item.operatingPost)
                helper.setText(R.id.tv_compay_department, "${item.companyName}/${item.departmentName}")
            } else {
                helper.setText(R.id.tv_child, KeyWordUtil.matcherSearchKeyWord(item.name, mSearchText))
                helper.setGone(R.id.ll_depate, true)
                helper.setGone(R.id.rl_renyuan, false)
                helper.setText(R.id.tv_compay_department1, item.companyName)
            }
            // A header appears on row 0 and wherever the type differs from the row above. After
            // row 0, any change shows the organization label, so type-2 rows are expected to come
            // first. For types [2, 2, 1], rows 0 and 2 get headers.
            if (helper.position > 0) {
                if (data.get(helper.position - 1).type == item.type) {
                    helper.setGone(R.id.tv_index, false)
                } else {
                    helper.setGone(R.id.tv_index, true)
                    helper.setText(R.id.tv_index, "组织架构")
                }
            } else {
                helper.setGone(R.id.tv_index, true)
                if (item.type == 2) {
                    helper.setText(R.id.tv_index, "联系人")
                } else {
                    helper.setText(R.id.tv_index, "组织架构")
                }
            }

            helper.getView<RelativeLayout>(R.id.rl_select).setOnClickListener {
                // Members already in ChatManager checks ignore taps, as does the signed-in user,
                // whose id is compared as a string. Other taps reach the listener with the holder
                // position.
                if (ChatManager.Instance().checks.filter { it.memberId == item.id }.isEmpty()) {
                    if (item.id.toString() == SpUtil.getUserId()) return@setOnClickListener
                    mListener?.onItemClick(item, helper.position)
                }
            }

            // Being in ChatManager checks wins over a pending pick in ChatManager targetIdList.
            // The signed-in user's row is then forced to the checked-enable icon in either case.
            if (ChatManager.Instance().checks.filter { it.memberId == item.id }.isNotEmpty())
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
            else if (ChatManager.Instance().targetIdList.filter { it.id == item.id }.isNotEmpty())
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked)
            else
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_un_checked)

            if (item.id.toString() == SpUtil.getUserId()) {
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
            }
        }

    }


    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo?, position: Int)
    }

    private var mListener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener
    }

}
