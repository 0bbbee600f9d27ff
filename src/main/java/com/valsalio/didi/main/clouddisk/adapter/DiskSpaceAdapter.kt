/*
 * Binds SpaceFileInfo rows for a list of disk spaces. Rows with nodeType -1 use the tv_name layout
 * and, when tapped, open CreateShareSpaceActivity, but only if companyAdmin is true. All other
 * rows use the tv_child layout and open SpaceDetailActivity. Taps on the img_right icon go to the
 * listener set by setItemClickListener instead of starting an activity. companyAdmin(Boolean)
 * updates the flag and rebinds every row.
 */
package com.valsalio.didi.main.clouddisk.adapter

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.CreateShareSpaceActivity
import com.valsalio.didi.main.clouddisk.SpaceDetailActivity
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.utils.ToastUtil
import java.io.Serializable

class DiskSpaceAdapter(list: List<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.disk_childrens_item, list) {
    /**
     * Read inside the row click listener at tap time, so a direct assignment applies to the next
     * tap even without a rebind.
     */
    var companyAdmin = false

    override fun convert(helper: BaseViewHolder?, item: SpaceFileInfo?) {
        helper ?: return
        item ?: return

        // setGone(id, true) shows a view and setGone(id, false) makes it GONE. A -1 row therefore
        // shows rl_renyuan and hides ll_depate, and every other row does the reverse.
        if (item.nodeType == -1) {
            helper.setGone(R.id.ll_depate, false)
            helper.setGone(R.id.rl_renyuan, true)
            helper.setText(R.id.tv_name, item.name)
        } else {
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate, true)
            helper.setGone(R.id.rl_renyuan, false)

            val diskImage = helper.getView<ImageView>(R.id.iv_disk_img)
            val rightImage = helper.getView<ImageView>(R.id.img_right)
            // nodeType 0 gets the xxhdpi_icon_kj and xxhdpi_sz pair of images; any other value
            // except -1 gets the disk_wj and space_gd pair.
            if (item.nodeType == 0) {
                diskImage.setImageResource(R.mipmap.xxhdpi_icon_kj)
                rightImage.setImageResource(R.mipmap.xxhdpi_sz)
            } else {
                diskImage.setImageResource(R.mipmap.xxhdpi_disk_wj)
                rightImage.setImageResource(R.mipmap.xxhdpi_space_gd)
            }


        }
        // This runs for every nodeType, so it overrides the icon set above. Code "40" or "50"
        // hides img_right, "30" hides it only when nodeType is 0, and any other code, including
        // null, shows it. For example, "30" with nodeType 1 shows the icon.
        if (item.permissionCode == "40" || item.permissionCode == "50") {
            helper.setGone(R.id.img_right, false)

        } else {
            if (item.permissionCode == "30" && item.nodeType == 0) {
                helper.setGone(R.id.img_right, false)
            } else {
                helper.setGone(R.id.img_right, true)
            }
        }


        // Listeners are set again on each bind, so a recycled holder reports the item it shows
        // now, and helper.position is read when the tap happens.
        helper.getView<ImageView>(R.id.img_right).setOnClickListener {
            mListener?.onItemClick(item, helper.position)

        }
        helper.itemView.setOnClickListener {
            Log.d("sdasdad", "dsada")
            if (item.nodeType == -1) {
                // For a non-admin, the toast is shown and the listener returns before any activity
                // is started.
                if (!companyAdmin) {
                    ToastUtil.showToast("企业管理员已限制成员自行创建空间。如需创建，请联系企业管理员。")
                    return@setOnClickListener
                }

                mContext.startActivity(Intent(mContext, CreateShareSpaceActivity::class.java).apply {
                    putExtra("companyId", item.companyId?.toInt() as Serializable?)
                })
            } else {
                // The item's id is sent as both id and parentId, and the code extra carries the
                // item's permissionCode.
                mContext.startActivity(Intent(mContext, SpaceDetailActivity::class.java).apply {
                    putExtra("title", item.name)
                    putExtra("id", item.id)
                    putExtra("parentId", item.id)
                    putExtra("parentTitle", "共享")
                    putExtra("companyId", item.companyId?.toInt() as Serializable?)
                    putExtra("code", item.permissionCode)
                })
            }

        }
    }


    /**
     * Receives only img_right taps; whole-row taps are handled in convert.
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo?, position: Int)
    }

    private var mListener: ItemClickListener? = null
    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    fun companyAdmin(companyAdmin: Boolean) {
        this.companyAdmin = companyAdmin
        // Rebinds all rows so the new flag applies to every visible item.
        notifyDataSetChanged()
    }
}
