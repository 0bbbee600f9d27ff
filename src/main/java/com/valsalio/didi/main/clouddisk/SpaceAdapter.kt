/*
 * Binds SpaceFileInfo items into rows of space_childrens_item, drawing nodeType 1 as a folder and
 * any other value as a file with its upload status. convert builds the row from nodeType,
 * isUploading and isPause, then sets the tv_index header, and wires both right-hand icons to the
 * ItemClickListener given through setItemClickListener. updateMessage replaces one item by
 * targetId and redraws that row, so progress and state changes appear as updated items are passed
 * in.
 */
package com.valsalio.didi.main.clouddisk

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.TimeUtils

class SpaceAdapter(list: MutableList<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space_childrens_item, list) {
    /**
     * Read when an icon is tapped, not at bind time, so it may be set before or after rows are
     * drawn; while it is null, taps do nothing.
     */
    private var mListener: SpaceAdapter.ItemClickListener? = null


    override fun convert(viewHolder: BaseViewHolder?, space: SpaceFileInfo?) {
        if(viewHolder==null||space==null){
            return
        }
        // Folder rows set only the name, the ll_depate block and the img_right arrow; unlike the
        // other branches, this one sets no icon image.
        if(space.nodeType==1){
            viewHolder.setText(R.id.tv_child, space.name)
            viewHolder.setGone(R.id.ll_depate, true)
            viewHolder.setGone(R.id.rl_renyuan, false)
            viewHolder.setGone(R.id.img_right, true)
        }else{
            // Every nodeType other than 1, including 0, is treated as a file row.
            viewHolder.setGone(R.id.ll_depate, false)
            viewHolder.setGone(R.id.rl_renyuan, true)
            viewHolder.setText(R.id.tv_name, space.name)
            if (space.isUploading) {
                // An isPause of 2 means the upload failed, and any other positive value means it
                // is paused; either way the progress views are hidden and the full size is shown.
                if(space.isPause>0){
                    viewHolder.setGone(R.id.tv_zhiwei, true)
                    viewHolder.setGone(R.id.img_right1, false)
                    viewHolder.setGone(R.id.tv_size, true)
                    viewHolder.setGone(R.id.ll_progress, false)
                    viewHolder.setGone(R.id.tv_name1, false)
                    if(space.isPause==2){
                        viewHolder.setText(R.id.tv_zhiwei, "上传失败")
                    }else{
                        viewHolder.setText(R.id.tv_zhiwei, "暂停上传")
                    }
                    viewHolder.setText(R.id.tv_size, FileUtils.getReadableFileSize1(space.size))
                }else{
                    //上传中
                    viewHolder.setGone(R.id.ll_progress, true)
                    viewHolder.setGone(R.id.img_right1, true)
                    viewHolder.setGone(R.id.tv_name1, true)
                    viewHolder.setGone(R.id.tv_zhiwei, false)
                    viewHolder.setGone(R.id.tv_size, false)
                    val progressBar = viewHolder.getView<ProgressBar>(R.id.progressBar)
                    // img_right1 stays visible during an upload with the icon_disk_zt image,
                    // giving the listener a tap target on an in-progress item.
                    viewHolder.setImageResource(R.id.img_right1, R.mipmap.icon_disk_zt)
                    progressBar.progress = space.progress

                    // Computed as size * progress / 100, so a 4096-byte size at progress 25 yields
                    // 1024 before formatting, shown as uploaded over total.
                    viewHolder.setText(R.id.tv_name1, FileUtils.getReadableFileSize1(space.size * space.progress / 100) + "/" + FileUtils.getReadableFileSize1(space.size))
                }
            } else {
                viewHolder.setGone(R.id.tv_zhiwei, true)
                viewHolder.setGone(R.id.img_right1, true)
                viewHolder.setGone(R.id.ll_progress, false)
                viewHolder.setGone(R.id.tv_name1, false)
                viewHolder.setGone(R.id.tv_size, false)
                viewHolder.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
                // A createTime that fails to parse as a Long falls back to time 0, so the size and
                // creator are still shown instead of the bind failing.
                try {
                    viewHolder.setText(R.id.tv_zhiwei, FileUtils.getReadableFileSize1(space.size) + " · " + space.creatorName + " · " + TimeUtils.getMsgFormatTime(java.lang.Long.parseLong(space.createTime)))
                } catch (e: Exception) {
                    viewHolder.setText(R.id.tv_zhiwei, FileUtils.getReadableFileSize1(space.size) + " · " + space.creatorName + " · " + TimeUtils.getMsgFormatTime(0L))
                }

            }

            // The file-type icon comes from the suffix of the name and is set whatever the upload
            // state.
            NoticeTypeUtil.setImgByType41(viewHolder.getView<View>(R.id.iv_person_img) as ImageView, NoticeTypeUtil.getFileNameWithSuffix(space.name))
        }

        // Every branch below passes false to setGone, so tv_index is hidden on all rows; the label
        // text (文件夹 for a folder on row 0, 文件 otherwise) is still written to the hidden view.
        if(space.isPrivate==0){
            if(viewHolder!!.position>0){
                if(data[viewHolder!!.position-1].nodeType===space.nodeType){
                    viewHolder.setGone(R.id.tv_index, false)
                }else{
                    viewHolder.setGone(R.id.tv_index, false)
                    viewHolder.setText(R.id.tv_index, "文件")
                }
            }else{
                viewHolder.setGone(R.id.tv_index, false)
                if(space.nodeType===1){
                    viewHolder.setText(R.id.tv_index, "文件夹")
                }else{
                    viewHolder.setText(R.id.tv_index, "文件")
                }
            }

        }else{
            viewHolder.setGone(R.id.tv_index, false)
        }

        // Both icons report the same item, and the position is read from the holder when tapped.
        val tvChild = viewHolder.getView<ImageView>(R.id.img_right)
        tvChild.setOnClickListener { v -> if (mListener != null) mListener!!.onItemClick(space, viewHolder.position) }

        val tvRight = viewHolder.getView<ImageView>(R.id.img_right1)
        tvRight.setOnClickListener { v -> if (mListener != null) mListener!!.onItemClick(space, viewHolder.position) }
    }


    /**
     * Replaces the first item with a matching targetId and notifies just that index; with no
     * match, nothing changes. Each call also writes a debug log line.
     */
    fun updateMessage(item: SpaceFileInfo) {
        Log.d("updateMessage1313","更新消息1")
        // loop in the items to find the info
        val N = mData.size
        var position = -1
        for (i in 0 until N) {
            if (mData[i].targetId == item.targetId) {
                mData[i] = item
                position = i
                break
            }
        }

        if (position > -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * uiMsg is non-null here because convert returns early when the item is null, so a bound row
     * always has an item.
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo, position: Int)
    }

    fun setItemClickListener(listener: SpaceAdapter.ItemClickListener) {
        mListener = listener
    }
}
