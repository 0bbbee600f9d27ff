/*
 * Binds OrganInfo rows, either people (type 2) or organization units, into a selectable list with
 * section headers. convert shows the person block or the unit block and adds a header wherever the
 * type changes. It picks the checkbox icon from shared ChatManager state (the checks and xzPeoples
 * lists) and from ToolsUtils counts for units. Taps on the select area reach the
 * ItemClickListener, which can be set by setItemClickListener or by the itemClickListener
 * property; both write the same field.
 */
package com.valsalio.didi.main.schudle.main

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.ToolsUtils

import java.util.ArrayList

/**
 * 人员 筛选
 */
class SchudleUser1Adapter(list: List<OrganInfo>) : BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.people__search_childrens_item, list) {

    /**
     * Single listener slot behind both setItemClickListener and the itemClickListener property;
     * while it is null, taps do nothing.
     */
    private var mListener: ItemClickListener? = null
    var targetIdList: MutableList<OrganInfo> = ArrayList()

    /**
     * Keeps the passed list itself, not a copy, and redraws every bound row.
     */
    fun setTargetIdList(targetIdList: ArrayList<OrganInfo>) {
        this.targetIdList = targetIdList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) {
            return
        }
        // Both branches set the visibility of both blocks, because a recycled view keeps whatever
        // the previous row showed.
        if(item.type == 2){
            helper.setGone(R.id.ll_depate,false)
            helper.setGone(R.id.rl_renyuan,true)
            helper.setText(R.id.tv_name,item.name)
            GlideUtils.loadCircle(helper.getView(R.id.iv_person_img),item.logo,R.mipmap.icon_image_placeholder)
            helper.setText(R.id.tv_zhiwei,item.operatingPost)
            //公司部门
            helper.setText(R.id.tv_compay_department,item.companyName + "/"+ item.departmentName)
            helper.setGone(R.id.tv_compay_department,true)
            helper.setGone(R.id.tv_zhiwei,true)
        }else{
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate,true)
            helper.setGone(R.id.rl_renyuan,false)
            helper.setGone(R.id.tv_compay_department,false)
            helper.setGone(R.id.tv_zhiwei,false)
        }

        //已在权限列表中的成员不响应点击
        helper.getView<RelativeLayout>(R.id.rl_select).setOnClickListener {
            // The checks list is read at tap time, not at bind time, so a member added after
            // binding also stops responding. The tap is forwarded only when no entry's memberId
            // equals this item's id.
            var dataList = ChatManager.Instance().checks!!
            val checkList = dataList.filter { item != null && it.memberId == item.id }
            if (checkList.isEmpty()) {
                if (mListener != null && mListener != null) {
                    mListener!!.onItemClick(item!!, helper.position)
                }
            }
        }
        helper.setGone(R.id.img_right, false)
        // The header shows on the first row and wherever the type differs from the row before. For
        // rows [unit, unit, person], headers appear above row 0 (组织架构) and row 2 (联系人), so the
        // data must be grouped by type.
        if (helper.position > 0) {
            if (data.get(helper.position - 1).type == item!!.type) {
                helper.setGone(R.id.tv_index, false)
            } else {
                helper.setGone(R.id.tv_index, true)
                helper.setText(R.id.tv_index, if (item.type == 2) "联系人" else "组织架构")
            }
        } else {
            helper.setGone(R.id.tv_index, true)
            if (item!!.type === 2) {
                helper.setText(R.id.tv_index, "联系人")
            } else {
                helper.setText(R.id.tv_index, "组织架构")
            }
        }

        // The icon is chosen in priority order: a match in checks gives the enabled-checked icon,
        // units passing isParentOr get a full or partial icon, and anything else is unchecked.
        var dataList = ChatManager.Instance().checks!!
        val checkList = dataList!!.filter { item != null && it.memberId == item.id }

        //部门勾选的判定
        if (checkList.isNotEmpty()) {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
        }else if(ToolsUtils.isParentOr(item!!)){
            // Example: peopleNumber 5 with 3 entries from getOrganInfos5 shows xxx_mqbxz, and with
            // 5 entries it shows the checked icon.
            if(item!!.peopleNumber == ToolsUtils.getOrganInfos5(item!!).size || item.type == 2 || item!!.peopleNumber == 0){
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked)
            }else{
                helper.setImageResource(R.id.iv_select, R.mipmap.xxx_mqbxz)
            }
            //人员勾选的判定
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_un_checked)
        }

        // This runs last, so an id match in xzPeoples overrides every icon set above, but unlike
        // checks it does not block taps.
        if(ChatManager.Instance().xzPeoples!!.isNotEmpty()){
            if(ChatManager.Instance().xzPeoples!!.filter { userMsg -> userMsg!!.id === (item!!.id) }.isNotEmpty()){
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
            }
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    /** The listener of a tap on a person or department, as a property. */
    var itemClickListener: ItemClickListener?
        @JvmName("currentItemClickListener") get() = mListener
        /**
         * The JvmName renames stop these accessors from clashing on the JVM with
         * setItemClickListener, which has the same signature as a default setter.
         */
        @JvmName("assignItemClickListener") set(value) {
            mListener = value
        }

    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo, position: Int)
    }



}
