/*
 * Binds organization entries into selectable rows for choosing space members, showing a person
 * layout for type 2 entries and a name-only layout otherwise. Avatar and job post come from
 * ChatManager's contact friends, and selection state is read from ChatManager's checks (members
 * who already hold a permission) and its targetIdList. Row clicks go to an ItemClickListener,
 * which must be set through setItemClickListener for clicks to have any effect.
 */
package com.valsalio.didi.main.clouddisk

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpacePermissionBean
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.SpUtil

class SpaceUserAdapter(list: List<OrganInfo>) : BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.space_user_childrens_item, list) {

    var targetIdList : List<OrganInfo> = ArrayList()

    /**
     * Stores the list and calls notifyDataSetChanged so every row is rebound and its checkbox icon
     * redrawn.
     */
    fun setTargetIdList(targetIdList: ArrayList<OrganInfo>) {
        this.targetIdList = targetIdList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        if (helper == null || item == null) return

        // setGone shows the view when its flag is true, so type 2 hides ll_depate and shows the
        // person layout rl_renyuan.
        if (item.type == 2) {
            helper.setGone(R.id.ll_depate, false)
            helper.setGone(com.vonechain.zhiyun.R.id.rl_renyuan, true)
            helper.setText(R.id.tv_name, item.name)
            val contactFriends = ChatManager.Instance().contactFriends
            // Friend ids are strings, so the numeric id is compared through string formatting; for
            // example, id 42 matches friendId "42". Only the first match is used.
            val contactList = contactFriends.filter {
                it.friendId == "${item.id}"
            }
            if (contactList.isNotEmpty()) {
                GlideUtils.loadCircle(helper.getView(com.vonechain.zhiyun.R.id.iv_person_img), contactList[0].friendHeadImg, R.mipmap.icon_image_placeholder)
                helper.setText(com.vonechain.zhiyun.R.id.tv_zhiwei, contactList[0].operatingPost)
            } else {
                // With no matching friend, the placeholder is shown and the post cleared, so a
                // recycled view keeps no stale avatar or text.
                GlideUtils.loadCircle(helper.getView(com.vonechain.zhiyun.R.id.iv_person_img), "", R.mipmap.icon_image_placeholder)
                helper.setText(com.vonechain.zhiyun.R.id.tv_zhiwei, "")
            }
        } else {
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate, true)
            helper.setGone(com.vonechain.zhiyun.R.id.rl_renyuan, false)
        }

        // The listener is attached again on every bind, replacing the one from the view's previous
        // item.
        helper.getView<RelativeLayout>(R.id.rl_select).setOnClickListener { view ->
            val info = item
            val selectmenberid: List<SpacePermissionBean> = ChatManager.Instance().checks
            val check = selectmenberid.filter {
                info != null && it.memberId == info.id
            }
            // Members that already have a permission entry, and the current user, cannot be toggled
            if (check.isEmpty()) {
                if ("${info.id}" == SpUtil.getUserId()) {
                    return@setOnClickListener
                }
                // Passes the holder's position at click time; the listener is responsible for
                // changing the selection.
                mListener?.onItemClick(info, helper.position)
            }
        }

        val selectmenberid = ChatManager.Instance().checks
        val check = selectmenberid.filter {
            item != null && it.memberId == item.id
        }
        // A member in checks gets the checked_enable icon; otherwise one in targetIdList gets
        // checked; otherwise unchecked.
        if (check.isNotEmpty()) {
            helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
        } else {
            val list: List<OrganInfo> = ChatManager.Instance().targetIdList
            val checks = list.filter {
                item != null && it.id == item.id
            }
            if (checks.isNotEmpty()) {
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select, R.drawable.ic_item_chekcbox_checked)
            } else {
                helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select, R.drawable.ic_item_chekcbox_un_checked)
            }
        }
        // Runs last, so the current user always shows checked_enable, overriding the icon chosen
        // above.
        if ("${item.id}" == SpUtil.getUserId()) {
            helper.setImageResource(com.vonechain.zhiyun.R.id.iv_select, R.drawable.ic_item_chekcbox_checked_enable)
        }
    }


    /**
     * Callback for row clicks that pass the permission and current-user checks.
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo?, position: Int)
    }

    /**
     * Null until set; clicks then do nothing.
     */
    private var mListener: ItemClickListener? = null

    fun setItemClickListener(listener : ItemClickListener?) {
        this.mListener = listener
    }

}
