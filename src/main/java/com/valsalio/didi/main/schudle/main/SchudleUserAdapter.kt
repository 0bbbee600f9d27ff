/*
 * Binds OrganInfo rows, either people (type 2) or organization units, into the space member list,
 * with a checkbox on each row. Person rows take their avatar and post from ChatManager's
 * contactFriends cache, not from the item; unit rows show only the name. The checkbox icon and the
 * tap gating use the shared checks and xzPeoples lists and ToolsUtils unit counts, as the picker
 * adapters do, and this list has no section headers.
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
 * 空间人员管理
 */
class SchudleUserAdapter(list: List<OrganInfo>) : BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.space_user_childrens_item, list) {

    /**
     * Filled by setItemClickListener; while it is null, taps on the select area do nothing.
     */
    private var mListener: ItemClickListener? = null
    var targetIdList: MutableList<OrganInfo> = ArrayList()

    /**
     * Keeps the passed list by reference and redraws all bound rows.
     */
    fun setTargetIdList(targetIdList: ArrayList<OrganInfo>) {
        this.targetIdList = targetIdList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) {
            return
        }
        if(item.type == 2){
            helper.setGone(R.id.ll_depate,false)
            helper.setGone(R.id.rl_renyuan,true)
            helper.setText(R.id.tv_name,item.name)
            // A cached friend matches when its friendId equals the item's id converted to a
            // string. For id 42, that means friendId "42".
            var cfdList = ChatManager.Instance().contactFriends
            var cfd = cfdList!!.filter { contactFriendsDB -> contactFriendsDB!!.friendId == item.id.toString() }
            // Only the first match is used. With no match, the post text is blanked so a recycled
            // row does not show another person's post.
            if(cfd.isNotEmpty()){
                GlideUtils.loadCircle(helper.getView(R.id.iv_person_img),cfd[0]!!.friendHeadImg,R.mipmap.icon_image_placeholder)
                helper.setText(R.id.tv_zhiwei,cfd[0]!!.operatingPost)
            }else{
                GlideUtils.loadCircle(helper.getView(R.id.iv_person_img),"",R.mipmap.icon_image_placeholder)
                helper.setText(R.id.tv_zhiwei,"")
            }
        }else{
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate,true)
            helper.setGone(R.id.rl_renyuan,false)
        }

        //已在权限列表中的成员不响应点击
        helper.getView<RelativeLayout>(R.id.rl_select).setOnClickListener {
            // Lookup happens at tap time: any checks entry whose memberId equals the item's id
            // suppresses the listener call.
            var dataList = ChatManager.Instance().checks!!
            val checkList = dataList.filter { item != null && it.memberId == item.id }
            if (checkList.isEmpty()) {
                if (mListener != null && mListener != null) {
                    mListener!!.onItemClick(item!!, helper.position)
                }
            }
        }
        helper.setGone(R.id.img_right, false)

        // Order of precedence: a checks match gives the enabled-checked icon, then isParentOr
        // units get a full or partial icon, then the unchecked icon.
        var dataList = ChatManager.Instance().checks!!
        val checkList = dataList!!.filter { item != null && it.memberId == item.id }

        //部门勾选的判定
        if (checkList.isNotEmpty()) {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
        }else if(ToolsUtils.isParentOr(item!!)){
            // For example, peopleNumber 3 with 3 entries from getOrganInfos5 gives the checked
            // icon, and with 1 entry it gives xxx_mqbxz.
            if(item!!.peopleNumber == ToolsUtils.getOrganInfos5(item!!).size || item.type == 2 || item!!.peopleNumber == 0){
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked)
            }else{
                helper.setImageResource(R.id.iv_select, R.mipmap.xxx_mqbxz)
            }
        //人员勾选的判定
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_un_checked)
        }

        // Checked last, so an id found in xzPeoples replaces any icon chosen above.
        if(ChatManager.Instance().xzPeoples!!.isNotEmpty()){
            if(ChatManager.Instance().xzPeoples!!.filter { userMsg -> userMsg!!.id === (item!!.id) }.isNotEmpty()){
                helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
            }
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo, position: Int)
    }

}
