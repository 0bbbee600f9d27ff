/*
 * Binds SpaceUserBean members into one list split into sections by type, each section opened by a
 * header with a label and a member count. numdDS stores both counts and the current permission
 * code, then rebinds every row. Until it is called, the counts show 0 and permissionCode is empty.
 * Each row shows an avatar, a name and a role label. Taps on the role label reach the listener
 * from setOnItemClickListener, except on rows whose role the code below treats as fixed.
 */
package com.valsalio.didi.main.clouddisk.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.utils.GlideUtils

/**
 * 分享Adapter
 */
class PermissonItemAdapter : BaseQuickAdapter<SpaceUserBean, BaseViewHolder>(R.layout.item_space_p_item) {
    /**
     * Called from a tap on the tv_qx role label, with the row's item and adapter position.
     */
    interface onItemClickListener {
        fun onItemClick(uiMsg: SpaceUserBean?, pos: Int)
    }

    /**
     * 共享成员人数
     */
    var communityUserCount: Int = 0

    /**
     * 空间成员人数
     */
    var spaceUserCount: Int = 0
    var permissionCode: String = ""//文件(夹)的权限代码

    /**
     * Arguments come in the order spaceUserCount, then communityUserCount. The rebind is needed so
     * existing headers and arrows pick up the new values.
     */
    fun numdDS(spaceUserCount: Int, communityUserCount: Int, permissionCode: String) {
        this.communityUserCount = communityUserCount
        this.spaceUserCount = spaceUserCount
        this.permissionCode = permissionCode
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: SpaceUserBean?) {
        helper ?: return
        item ?: return

        // A header appears only where type differs from the previous row, so data must be grouped
        // by type. For types ["0","0","1"], row 0 shows the space-member header with
        // spaceUserCount, row 1 shows none, and row 2 shows the shared-member header with
        // communityUserCount. Any type change after row 0 uses the shared-member label.
        if (helper.position > 0) {
            val lastItem = data[helper.position - 1]
            if (lastItem.type == item.type) {
                helper.setGone(R.id.ll_index, false)
            } else {
                helper.setGone(R.id.ll_index, true)
                helper.setText(R.id.tv_index, "共享成员")
                helper.setText(R.id.tv_index_num, "共${communityUserCount}人")
            }
        } else {
            // On the first row, the label follows the row's type: "0" gives the space-member label
            // and spaceUserCount, and any other type gives the shared-member label and
            // communityUserCount.
            if (item.type == "0") {
                helper.setText(R.id.tv_index, "空间成员")
                helper.setText(R.id.tv_index_num, "共${spaceUserCount}人")
            } else {
                helper.setText(R.id.tv_index, "共享成员")
                helper.setText(R.id.tv_index_num, "共${communityUserCount}人")
            }
            helper.setGone(R.id.ll_index, true)
        }

        // Only memberType "30" loads item.img as a round image with a placeholder. Every other
        // member type gets the fixed organization icon.
        if (item.memberType == "30") {
            GlideUtils.loadCircle(helper.getView(R.id.iv_person_img), item.img, R.mipmap.icon_image_placeholder)
        } else {
            helper.setImageResource(R.id.iv_person_img, R.mipmap.icon_organ_bm)
        }

        // setCompoundDrawables draws only drawables that have bounds, so the arrow is given its
        // minimum size here.
        val drawable = mContext.resources.getDrawable(R.mipmap.icon_disk_xl)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        val tv_qx = helper.getView<TextView>(R.id.tv_qx)
        // Each role code maps to a label. The arrow is shown for "30", "40" and the fallback,
        // hidden for "10", and shown for "20" only when the current permissionCode is "10".
        if (item.permissionCode == "20") {
            helper.setText(R.id.tv_qx, "管理员")
            //当前权限为10时才显示下拉
            if (permissionCode == "10") {
                tv_qx.setCompoundDrawables(null, null, drawable, null)
            } else {
                tv_qx.setCompoundDrawables(null, null, null, null)
            }
        } else if (item.permissionCode == "30") {
            helper.setText(R.id.tv_qx, "可编辑")
            tv_qx.setCompoundDrawables(null, null, drawable, null)
        } else if (item.permissionCode == "40") {
            helper.setText(R.id.tv_qx, "可上传下载")
            tv_qx.setCompoundDrawables(null, null, drawable, null)
        } else if (item.permissionCode == "10") {
            helper.setText(R.id.tv_qx, "超级管理员")
            tv_qx.setCompoundDrawables(null, null, null, null)
        } else {
            helper.setText(R.id.tv_qx, "可下载")
            tv_qx.setCompoundDrawables(null, null, drawable, null)
        }

        helper.setText(R.id.tv_name, item.name)

        helper.getView<TextView>(R.id.tv_qx).setOnClickListener {
            // Taps are ignored on a "20" row while the current permissionCode is also "20", and on
            // any "10" row.
            if (permissionCode == "20" && item.permissionCode == "20") return@setOnClickListener
            if (item.permissionCode == "10") return@setOnClickListener
            mListener?.onItemClick(item, helper.position)
        }

    }

    private var mListener: onItemClickListener? = null
    fun setOnItemClickListener(listener: onItemClickListener?) {
        mListener = listener
    }

}
