/*
 * Binds OrganInfo search results. Rows of type 1 use the tv_child layout, and every other row uses
 * the person layout with name, post and an avatar taken from ChatManager's contact friends. A
 * tv_index header is shown on the first row and wherever type changes from the previous row, so
 * the data is expected to be grouped by type. Taps on either right-side icon go to the listener
 * set with setItemClickListener.
 */
package com.valsalio.didi.main.clouddisk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.ChatManager
import com.valsalio.didi.main.organizational.OrganInfo
import com.valsalio.didi.utils.GlideUtils

class SearchSpaceAdapter(list: List<OrganInfo>) : BaseQuickAdapter<OrganInfo, BaseViewHolder>(R.layout.space_search_item, list) {


    interface ItemClickListener {
        fun onItemClick(uiMsg: OrganInfo, position: Int)
    }

    private var mListener: ItemClickListener? = null
    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: OrganInfo?) {
        helper ?: return
        item ?: return
        // Type 1 shows rl_renyuan with tv_child filled in, while every other type shows ll_depate
        // with name and post.
        if (item.type == 1) {
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate, true)
            helper.setGone(R.id.rl_renyuan, false)
        } else {
            helper.setGone(R.id.ll_depate, false)
            helper.setGone(R.id.rl_renyuan, true)
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_zhiwei, item.operatingPost)
            // The avatar comes from the contact-friends entry whose friendId matches item.id. If
            // no friend matches, the placeholder is shown.
            val listBeans = ChatManager.Instance().contactFriends.filter {
                // friendId is compared as text, so item.id is turned into a string first. The
                // whole contact list is scanned on each bind.
                it.friendId == item.id.toString()
            }
            if (listBeans.isNotEmpty()) {
                GlideUtils.loadCircle(helper.getView<ImageView>(R.id.iv_person_img), listBeans.get(0).friendHeadImg, R.mipmap.icon_image_placeholder)
            } else {
                GlideUtils.loadCircle(helper.getView<ImageView>(R.id.iv_person_img), "", R.mipmap.icon_image_placeholder)
            }
        }
        // The header text does not depend on the row's type: the first row always reads "文件" and
        // any later header reads "空间". For example, types [1,1,0] show "文件" at row 0, nothing at
        // row 1 and "空间" at row 2.
        if (helper.position > 0) {
            val lastItem = data[helper.position - 1]
            if (lastItem.type == item.type) {
                helper.setGone(R.id.tv_index, false)
            } else {
                helper.setGone(R.id.tv_index, true)
                helper.setText(R.id.tv_index, "空间")
            }
        } else {
            helper.setGone(R.id.tv_index, true)
            helper.setText(R.id.tv_index, "文件")
        }


        // Both right-side icons report the same item and the position read at tap time.
        helper.getView<ImageView>(R.id.img_right).setOnClickListener {
            mListener?.onItemClick(item, helper.position)
        }
        helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
            mListener?.onItemClick(item, helper.position)
        }
    }

}
