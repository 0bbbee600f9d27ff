/*
 * Binds each SpaceFileInfo into a list row drawn as a space, a folder or a file, and file rows
 * also show their upload status. convert picks the row layout from nodeType, then for files from
 * isUploading and isPause, and finally decides whether a section header shows by comparing
 * nodeType with the item above it in data. Taps on either right-hand icon go to the single
 * ItemClickListener stored by setItemClickListener. updateMessage swaps in a fresh item by
 * targetId and redraws only that row, which is how upload changes reach the screen.
 */
package com.valsalio.didi.main.clouddisk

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

class ShareSpaceAdapter(list: MutableList<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.share_space_childrens_item, list) {
    /**
     * Null until setItemClickListener is called; the click handlers read it at tap time, so a
     * listener set after rows are bound still takes effect, and while it is null taps do nothing.
     */
    private var mListener: ItemClickListener? = null

    /**
     * In BaseQuickAdapter, setGone(id, true) makes a view visible and false makes it GONE; rows
     * are recycled, so each branch resets every view it toggles rather than relying on its earlier
     * state.
     */
    override fun convert(viewHolder: BaseViewHolder?, space: SpaceFileInfo?) {
        if(viewHolder==null||space==null){
            return
        }
        // nodeType 0 is drawn as a space: the ll_depate block with the space icon, and the
        // img_right arrow hidden.
        if(space.nodeType==0){
            viewHolder.setText(R.id.tv_child, space.name)
            viewHolder.setGone(R.id.ll_depate, true)
            viewHolder.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_icon_kj)
            viewHolder.setGone(R.id.rl_renyuan, false)
            viewHolder.setGone(R.id.img_right, false)
        }else if (space.nodeType == 1) {
            viewHolder.setText(R.id.tv_child, space.name)
            viewHolder.setGone(R.id.ll_depate, true)
            viewHolder.setGone(R.id.rl_renyuan, false)
            viewHolder.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_disk_wj)
            viewHolder.setGone(R.id.img_right, true)
        } else {

            // Any other nodeType is a file: rl_renyuan replaces ll_depate, and its second line
            // depends on the upload state.
            viewHolder.setGone(R.id.ll_depate, false)
            viewHolder.setGone(R.id.rl_renyuan, true)
            viewHolder.setText(R.id.tv_name, space.name)
            if (space.isUploading) {//正在上传
                // An isPause above 0 means the upload has stopped: 2 shows the failure text and
                // any other positive value shows the paused text, with the full size beside it and
                // no progress bar.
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
                    // While uploading, img_right1 shows the icon_disk_zt image and stays
                    // clickable, so the listener can act on an in-progress item.
                    viewHolder.setImageResource(R.id.img_right1, R.mipmap.icon_disk_zt)
                    progressBar.progress = space.progress

                    // The uploaded amount is size * progress / 100, so a 2048-byte file at
                    // progress 50 shows the readable form of 1024 over that of 2048.
                    viewHolder.setText(R.id.tv_name1, FileUtils.getReadableFileSize1(space.size * space.progress / 100) + "/" + FileUtils.getReadableFileSize1(space.size))
                }
            } else {//上传完毕
                viewHolder.setGone(R.id.tv_zhiwei, true)
                viewHolder.setGone(R.id.img_right1, true)
                viewHolder.setGone(R.id.ll_progress, false)
                viewHolder.setGone(R.id.tv_name1, false)
                viewHolder.setGone(R.id.tv_size, false)
                viewHolder.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
                // createTime is held as text and parsed as a Long; if parsing throws, for example
                // on a non-numeric value, the same line is built with time 0 instead.
                try {
                    viewHolder.setText(R.id.tv_zhiwei, FileUtils.getReadableFileSize1(space.size) + " · " + space.creatorName + " · " + TimeUtils.getMsgFormatTime(java.lang.Long.parseLong(space.createTime)))
                } catch (e: Exception) {
                    viewHolder.setText(R.id.tv_zhiwei, FileUtils.getReadableFileSize1(space.size) + " · " + space.creatorName + " · " + TimeUtils.getMsgFormatTime(0L))
                }

            }
            // The file icon is chosen from the name's suffix, for every file row whatever its
            // upload state.
            NoticeTypeUtil.setImgByType41(viewHolder.getView<View>(R.id.iv_person_img) as ImageView, NoticeTypeUtil.getFileNameWithSuffix(space.name))

        }
        // Only non-private lists (isPrivate 0) show tv_index. Row 0 always shows it, labelled 文件夹
        // for a folder and 文件 otherwise. A later row shows it, labelled 文件, only when its nodeType
        // differs from the row above, so folder, folder, file puts a header over rows 0 and 2.
        if (space.isPrivate == 0) {
            if (viewHolder!!.position > 0) {
                if (data[viewHolder!!.position - 1].nodeType === space.nodeType) {
                    viewHolder.setGone(R.id.tv_index, false)
                } else {
                    viewHolder.setGone(R.id.tv_index, true)
                    viewHolder.setText(R.id.tv_index, "文件")
                }
            } else {
                viewHolder.setGone(R.id.tv_index, true)
                if (space.nodeType === 1) {
                    viewHolder.setText(R.id.tv_index, "文件夹")
                } else {
                    viewHolder.setText(R.id.tv_index, "文件")
                }
            }

        } else {
            viewHolder.setGone(R.id.tv_index, false)
        }

        val tvChild = viewHolder.getView<ImageView>(R.id.img_right)
        // The position passed is read from the holder when the icon is tapped, not when the row
        // was bound.
        tvChild.setOnClickListener { v -> if (mListener != null) mListener!!.onItemClick(space, viewHolder.position) }

        val tvRight = viewHolder.getView<ImageView>(R.id.img_right1)
        tvRight.setOnClickListener { v -> if (mListener != null) mListener!!.onItemClick(space, viewHolder.position) }
    }


    /**
     * Finds the first item whose targetId matches, replaces it in place and redraws only that row;
     * if nothing matches, the list is left unchanged and nothing is notified. The search is linear
     * in the list size.
     */
    fun updateMessage(item: SpaceFileInfo) {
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
     * uiMsg is the item bound to the tapped row, and position is the holder's position at the
     * moment of the tap.
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo?, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mListener = listener
    }


}
