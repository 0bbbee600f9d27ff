/*
 * Renders SpaceUserBean rows for the create-space list. A section label shows on the first row and
 * where type changes from the row before. Members get a loaded avatar and departments a fixed
 * icon. The permission code becomes a text label with a dropdown arrow. Taps on that label are
 * forwarded to the registered listener with the row's current position. The adapter-level
 * permissionCode, set through numdDS, decides whether admin rows get the arrow and whether they
 * can be changed.
 */
package com.valsalio.didi.main.clouddisk

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceUserBean
import com.valsalio.didi.utils.GlideUtils

class CreateSpaceItemAdapter constructor()
    : BaseQuickAdapter<SpaceUserBean, BaseViewHolder>(R.layout.item_space_c_item) {
    private var mListener: onItemClickListener? = null
    /**
     * Defaults to "10"; numdDS changes it and redraws every row so arrows and click rules follow
     * the new value.
     */
    var permissionCode = "10"


    fun numdDS(permissionCode: String) {
        this.permissionCode = permissionCode
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: SpaceUserBean?) {
        helper?.let {
            item?.let {

                // Compares with the previous row. Rows arrive sorted with departments first, so a
                // type change here means the members start and the label reads "成员".
                if (helper!!.layoutPosition > 0) {
                    //获取上一条数据，如果与当前条一样，则不显示标签，否则显示标签
                    var lastData = data[helper!!.layoutPosition - 1]
                    if (lastData.type == it.type) {
                        helper!!.setGone(R.id.tv_index, false)
                    } else {
                        helper!!.setGone(R.id.tv_index, true)
                        helper!!.setText(R.id.tv_index, "成员")
                    }
                } else {
                    //首条
                    helper!!.setGone(R.id.tv_index, true)
                    if (it.type == "2") {
                        helper!!.setText(R.id.tv_index, "成员")
                    } else {
                        helper!!.setText(R.id.tv_index, "部门")
                    }
                }

                if (it.type == "2") {
                    GlideUtils.loadCircle(helper.getView<ImageView>(R.id.iv_person_img), it.img, R.mipmap.icon_image_placeholder)
                } else {
                    helper.setImageResource(R.id.iv_person_img, R.mipmap.icon_organ_bm)
                }
                // setCompoundDrawables uses the drawable's bounds, so they must be set first or
                // the arrow would not be drawn at its size.
                val lightSetting: Drawable = mContext.getResources().getDrawable(R.mipmap.icon_disk_xl)
                lightSetting.setBounds(0, 0, lightSetting.minimumWidth /* 设置图片的宽 */, lightSetting.minimumHeight /* 设置图片的高 */)

                var tvQx = helper.getView<TextView>(R.id.tv_qx)
                // An admin row ("20") shows the arrow only while the adapter code is "10". Codes
                // 30 and 40 always show it, and any other code falls through to 可下载.
                if (it.permissionCode.equals("20")) {
                    helper.setText(R.id.tv_qx, "管理员")
                    if (this@CreateSpaceItemAdapter.permissionCode == "10") {
                        tvQx.setCompoundDrawables(null, null, lightSetting, null)
                    } else {
                        tvQx.setCompoundDrawables(null, null, null, null)
                    }
                } else if (it.permissionCode.equals("30")) {
                    helper.setText(R.id.tv_qx, "可编辑")
                    tvQx.setCompoundDrawables(null, null, lightSetting, null)
                } else if (it.permissionCode.equals("40")) {
                    helper.setText(R.id.tv_qx, "可上传下载")
                    tvQx.setCompoundDrawables(null, null, lightSetting, null)
                } else {
                    helper.setText(R.id.tv_qx, "可下载")
                    tvQx.setCompoundDrawables(null, null, lightSetting, null)
                }

                helper.setText(R.id.tv_name, it.name)

                helper.getView<TextView>(R.id.tv_qx).setOnClickListener { view ->
                    if (this@CreateSpaceItemAdapter.permissionCode == "20" && it.permissionCode == "20") {
                        //新建共享空间，管理员权限不能再修改
                        return@setOnClickListener
                    }
                    // The position is read when the tap happens, not when the row was bound, so it
                    // stays correct after rows above are removed.
                    mListener?.onItemClick(item, helper!!.layoutPosition)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    interface onItemClickListener {
        fun onItemClick(uiMsg: SpaceUserBean?, pos: Int)
    }

}
