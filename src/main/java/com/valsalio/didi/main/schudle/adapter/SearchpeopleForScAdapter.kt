/*
 * Renders OrganInfo search results in people__search_childrens_item1 rows. It fills the person
 * layout only for type 2 items and passes names with mSearchText to KeyWordUtil. setSearchText and
 * setTargetIdList each store their value and redraw every row.
 */
package com.valsalio.didi.main.schudle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.KeyWordUtil

//订阅人员搜索适配器
class SearchpeopleForScAdapter constructor(list: MutableList<OrganInfo>) :
    BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.people__search_childrens_item1, list) {
    private var mListener: ItemClickListener? = null
    var mSearchText: String = ""
    fun setSearchText(searchText: String?) {
        // A null argument throws NullPointerException through !!.
        mSearchText = searchText!!
        notifyDataSetChanged()
    }

    var targetIdList: MutableList<OrganInfo> = mutableListOf()
    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * are seen through targetIdList.
     */
    fun setTargetIdList(targetIdList: ArrayList<OrganInfo>) {
        this.targetIdList = targetIdList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) {
            return
        }
        // Rows of any other type only get tv_index hidden below, and their other views keep what
        // the layout or an earlier bind left in them.
        if (item.type == 2) { //人员
            helper.setGone(R.id.ll_depate, false)
            helper.setGone(R.id.rl_renyuan, true)

            helper.setText(R.id.tv_name, KeyWordUtil.matcherSearchKeyWord(item.name, mSearchText))

            GlideUtils.loadCircle(
                helper.getView<ImageView>(R.id.iv_person_img),
                item.logo,
                R.mipmap.icon_image_placeholder
            )
            helper.setText(R.id.tv_zhiwei, item.operatingPost)

            //单位/部门
            helper.setText(R.id.tv_compay_department, "" + item.companyName + "/" + item.departmentName)

            helper.setGone(R.id.iv_select, false)
        }


        helper.setGone(R.id.tv_index, false)
    }

    // 设置监听
    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }

    // 事件回调接口
    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo?, position: Int)
    }
}
