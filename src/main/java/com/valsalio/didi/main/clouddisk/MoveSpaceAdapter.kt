/*
 * Binds cloud-disk entries to list rows, with separate sub-layouts for folders and files. For each
 * row, convert picks the folder or file layout from nodeType, fills in upload status or file
 * details, and then decides whether to show a section header by comparing the row with the
 * previous entry in the data list. updateMessage replaces an entry in the backing list by targetId
 * and refreshes only that row. Taps on either icon at the end of a row go to the
 * ItemClickListener, which is null until setItemClickListener is called.
 */
package com.valsalio.didi.main.clouddisk

import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.TimeUtils

// 云盘文件子目录
class MoveSpaceAdapter(list: List<SpaceFileInfo>) :
    BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space_childrens_item, list) {
    override fun convert(helper: BaseViewHolder?, item: SpaceFileInfo?) {
        if (helper == null || item == null) return
        // A nodeType of 1 means a folder; every other value, including unknown ones, gets the file
        // layout.
        if (item.nodeType == 1) {// 如果是文件夹，使用不同的数据显示
            helper.setText(R.id.tv_child, item.name)

            // Only one of the two sub-layouts is visible per row, and the file branch flips both,
            // so a recycled view never keeps the other type's layout.
            helper.setGone(R.id.ll_depate, true)
            helper.setGone(R.id.rl_renyuan, false)
            if (item.permissionCode == "40" || item.permissionCode == "50") {
                helper.setGone(R.id.img_right, false)
            } else {
                helper.setGone(R.id.img_right, true)
            }
            if (item.shared == 1){// 共享文件夹
                helper.setImageResource(R.id.tv_dosk_wj,R.mipmap.disk_yun_my)
            }else{
                helper.setImageResource(R.id.tv_dosk_wj,R.mipmap.xxhdpi_disk_wj)
            }
        } else {// 如果是文件
            helper.setGone(R.id.ll_depate, false)
            helper.setGone(R.id.rl_renyuan, true)
            helper.setText(R.id.tv_name, item.name)
            if (item.isUploading) {// 如果是上传中的文件
                // Any positive isPause means paused or failed; only the value 2 gets the failure
                // text, and every other positive value shows the paused text.
                if (item.isPause > 0) {// 暂停上传或者上传失败
                    helper.setGone(R.id.tv_zhiwei, true)
                    helper.setGone(R.id.img_right1, false)
                    helper.setGone(R.id.tv_size, true)
                    helper.setGone(R.id.ll_progress, false)
                    helper.setGone(R.id.tv_name1, false)
                    if (item.isPause == 2){// 2 - 上传失败
                        helper.setText(R.id.tv_zhiwei, "上传失败")
                    }else{// 暂停上传
                        helper.setText(R.id.tv_zhiwei, "暂停上传")
                    }
                    helper.setText(R.id.tv_size,FileUtils.getReadableFileSize1(item.size))
                } else {// 上传中
                    helper.setGone(R.id.ll_progress, true)
                    helper.setGone(R.id.img_right1, true)
                    helper.setGone(R.id.tv_name1, true)
                    helper.setGone(R.id.tv_zhiwei, false)
                    helper.setGone(R.id.tv_size, false)
                    val progressBar = helper.getView(R.id.progressBar) as ProgressBar
                    helper.setImageResource(R.id.img_right1, R.mipmap.icon_disk_zt)
                    progressBar.progress = item.progress
                    // The uploaded amount is worked out from the percentage, e.g. a size of
                    // 2000000 at progress 25 gives 500000 before formatting, shown next to the
                    // full size.
                    helper.setText(
                        R.id.tv_name1, FileUtils.getReadableFileSize1(
                            item.size
                                    * item.progress / 100
                        ) + "/" + FileUtils.getReadableFileSize1(
                            item.size
                        )
                    )
                }
            } else {
                // A finished file shows its size, creator and creation time on one line, and the
                // progress area is hidden.
                helper.setGone(R.id.tv_zhiwei, true)
                helper.setGone(R.id.img_right1, true)
                helper.setGone(R.id.ll_progress, false)
                helper.setGone(R.id.tv_name1, false)
                helper.setGone(R.id.tv_size, false)
                helper.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
                try {
                    helper.setText(
                        R.id.tv_zhiwei,
                        FileUtils.getReadableFileSize1(item.size) + " · " + item.creatorName
                                + " · " + TimeUtils.getMsgFormatTime(item.createTime.toLong())
                    )
                } catch (e: java.lang.Exception) {
                    // If converting or formatting createTime throws, the line is rebuilt with time
                    // 0, so the row still shows the size and creator.
                    helper.setText(
                        R.id.tv_zhiwei,
                        FileUtils.getReadableFileSize1(item.size) + " · " + item.creatorName
                                + " · " + TimeUtils.getMsgFormatTime(0)
                    )
                }
            }
            // Only files get a type icon from their name's suffix; folders keep the shared or
            // plain folder image set above.
            NoticeTypeUtil.setImgByType41(
                helper.getView<ImageView>(R.id.iv_person_img),
                NoticeTypeUtil.getFileNameWithSuffix(item.name)
            )
        }
        // Rows in the private space never show a section header.
        if (item.isPrivate == 0) {// 不是在私密空间
            if (helper.position > 0) {
                val listData: SpaceFileInfo = data[helper.position - 1]
                // After the first row, a header appears only where the type changes, and it is
                // always labelled as files, so the labels are right only when all folders come
                // before files.
                if (listData.nodeType == item.nodeType) {// 如果和上一个item的类型一样就不显示分割头部
                    helper.setGone(R.id.tv_index, false)
                } else {// 如果和上个item的类型不一样，设置分割头部文字
                    helper.setGone(R.id.tv_index, true)
                    helper.setText(R.id.tv_index, "文件")
                }
            } else {
                // The first row always gets a header naming its own type.
                helper.setGone(R.id.tv_index, true)
                if (item.nodeType == 1) {// 如果是文件夹
                    helper.setText(R.id.tv_index, "文件夹")
                } else {// 如果是文件
                    helper.setText(R.id.tv_index, "文件")
                }
            }
        } else {
            helper.setGone(R.id.tv_index, false)
        }

        helper.setGone(R.id.img_right, false)
        helper.setGone(R.id.img_right1, false)
        // The listener is set again on every bind, so a recycled view reports the item and
        // position it shows now.
        helper.getView<ImageView>(R.id.img_right).setOnClickListener {
            if (mListener != null) {
                mListener!!.onItemClick(item, helper.position)
            }
        }
        helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
            if (mListener != null) {
                mListener!!.onItemClick(item, helper.position)
            }
        }
    }

    // 更新item
    fun updateMessage(item: SpaceFileInfo) {
        Log.d("updateMessage1313", "更新消息1")
        var index = -1
        // A linear search replaces only the first entry with a matching targetId; later duplicates
        // are left as they are.
        for (i in mData.indices) {
            val current: SpaceFileInfo = mData!![i]
            if (current.targetId == item.targetId) {
                mData!![i] = item
                index = i
                break
            }
        }
        // If nothing matches, both the list and the screen stay unchanged.
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * While this is null, the icon taps are ignored.
     */
    private var mListener: ItemClickListener? = null
    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo?, position: Int)
    }
}
