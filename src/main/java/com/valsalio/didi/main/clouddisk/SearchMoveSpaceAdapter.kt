/*
 * Binds space search results to rows of two kinds. nodeType 2 rows use a file layout with creator
 * and time text and an icon chosen from the file name; all other rows use a space/folder layout
 * with an icon chosen by nodeType and shared. Section headers come from comparing each row's
 * nodeTypeNew with the row above, so the data must already be grouped by that field, as the search
 * screen's sort does. Taps on the right-hand icons go through the custom ItemClickListener, and
 * whole-row taps go through the base adapter's listener.
 */
package com.valsalio.didi.main.clouddisk

import android.util.Log
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.TimeUtils

/**
 * 空间搜索结果列表的适配器
 */
class SearchMoveSpaceAdapter(list: List<SpaceFileInfo>) :
    BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space__search_childrens_item, list) {

    /**
     * Stays null until setItemClickListener is called; icon taps do nothing while it is null.
     */
    private var mListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo,position:Int)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.mListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: SpaceFileInfo?) {
        if (helper == null || item == null) {
            return
        }
        // This bind-time position drives the header logic. The click handlers read helper.position
        // again at tap time.
        val position = helper.position
        if (item.nodeType != 2) {
            helper.setText(R.id.tv_child, item.name)
            helper.setGone(R.id.ll_depate, true)
            helper?.setGone(R.id.rl_renyuan, false)
            if (item.nodeType == 1){
                if (item.shared == 1) {
                    helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.disk_yun_my)
                } else {
                    helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_disk_wj)
                }
            }else{
                helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_icon_kj)
            }
            // isPrivate 1 hides the company label; any other value shows companyName.
            if (item.isPrivate == 1){
                helper.setGone(R.id.tv_zhiwei1, false)
            } else{
                helper.setGone(R.id.tv_zhiwei1, true)
            }
            helper.setText(R.id.tv_zhiwei1, item.companyName)
            // Codes 40 and 50 hide the arrow for every node; otherwise only nodeType 0 with code
            // 30 hides it.
            if (item.permissionCode == "40" || item.permissionCode == "50"){
                helper.setGone(R.id.img_right, false)
            } else{
                if (item.nodeType == 0){
                    if (item.permissionCode == "30"){
                        helper.setGone(R.id.img_right, false)
                    } else{
                        helper.setGone(R.id.img_right, true)
                    }
                } else{
                    helper.setGone(R.id.img_right, true)
                }
            }

        } else {
            helper?.setGone(R.id.ll_depate, false)
            helper?.setGone(R.id.rl_renyuan, true)
            helper.setText(R.id.tv_name, item.name)
            helper?.setGone(R.id.tv_zhiwei, true)
            helper?.setGone(R.id.img_right1, true)
            helper?.setGone(R.id.ll_progress, false)
            helper?.setGone(R.id.tv_name1, false)
            helper?.setGone(R.id.tv_size, false)
            helper?.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
            // createTime.toLong() can throw on non-numeric text; tv_zhiwei is cleared first so it
            // then shows no text from the recycled view.
            helper.setText(R.id.tv_zhiwei, "")
            try {
                if (item.isPrivate == 1) {
                    helper.setText(R.id.tv_zhiwei,item.creatorName + " · " + (TimeUtils.getMsgFormatTime(item.createTime.toLong())))
                }else{
                    helper.setText(R.id.tv_zhiwei, item.companyName+item.creatorName + " · " + (TimeUtils.getMsgFormatTime(item.createTime.toLong())))
                }
            } catch (e: Exception) {

            }
            NoticeTypeUtil.setImgByType41(helper.getView<ImageView>(R.id.iv_person_img), NoticeTypeUtil.getFileNameWithSuffix(item.name))

        }
        // A header appears only at a group boundary. The first row shows 空间 for nodeTypeNew 0 and
        // 文件 otherwise. A later row whose nodeTypeNew differs from the row above shows 文件, unless
        // that value is 2 or 3. For example, nodeTypeNew 0,0,1 puts 空间 on row 0 and 文件 on row 2.
        if (position>0){
            if (data[position-1].nodeTypeNew == item.nodeTypeNew){
                helper.setGone(R.id.tv_index, false)
            }else{
                if (item.nodeTypeNew == 2 || item.nodeTypeNew == 3){
                    helper.setGone(R.id.tv_index,false)
                }else{
                    helper.setGone(R.id.tv_index,true)
                    helper.setText(R.id.tv_index, "文件")
                }
            }
        }else{
            helper.setGone(R.id.tv_index, true)
            if (item.nodeTypeNew == 0){
                helper.setText(R.id.tv_index, "空间")
            }else{
                helper.setText(R.id.tv_index, "文件")
            }
        }
        // These lines run after both branches, so both right icons end up hidden whatever the
        // checks above set.
        helper?.setGone(R.id.img_right, false)
        helper?.setGone(R.id.img_right1, false)
        helper.getView<ImageView>(R.id.img_right).setOnClickListener {
           if (mListener!=null){
               mListener!!.onItemClick(item,helper.position)
           }
        }
        helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
            if (mListener!=null){
                mListener!!.onItemClick(item,helper.position)
            }
        }
    }


    /**
     * 按 targetId 更新列表中的一项
     */
    fun updateMessage(item: SpaceFileInfo) {
        // Replaces only the first row whose targetId equals the given item's and refreshes just
        // that row; if nothing matches, nothing changes.
        Log.d("updateMessage1313", "更新消息1")
        var updatePosition = -1
        for (i in 0 until data.size) {
            if (data[i].targetId == item.targetId) {
                data[i] = item
                updatePosition = i
                break
            }
        }
        if (updatePosition > -1) {
            notifyItemChanged(updatePosition)
        }
    }
}
