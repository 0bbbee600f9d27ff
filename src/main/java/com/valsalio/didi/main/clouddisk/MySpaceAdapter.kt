/*
 * Binds cloud-disk entries to list rows, picking a folder layout or a file layout and, for files,
 * a paused or failed upload, an active upload with progress, or a finished state. Section headers
 * come from comparing each row's nodeType with the previous row's, so the header logic treats a
 * change of type as the start of files. Clicks on either right-hand icon go to a listener set
 * through setItemClickListener. updateMessage swaps in an entry with the same targetId and redraws
 * only that row.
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

/**
 * 云盘 我的云盘
 */
class MySpaceAdapter(list: MutableList<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space_childrens_item, list) {

    /**
     * Nothing is bound when either the item or the holder is null.
     */
    override fun convert(helper: BaseViewHolder?,item: SpaceFileInfo?) {
        item?.let {
            if (helper!=null){
                // nodeType 1 is drawn as a folder: ll_depate is shown and rl_renyuan is hidden.
                // Any other value uses the file layout.
                if (item.nodeType==1){
                    helper.setText( R.id.tv_child, it.name)
                    helper.setGone(R.id.ll_depate, true)
                    helper.setGone(R.id.rl_renyuan, false)
                    // img_right is hidden only for permissionCode "40" or "50". Any other value,
                    // including null, shows it.
                    if (item.permissionCode == "40" || item.permissionCode == "50") {
                        helper.setGone(R.id.img_right, false)
                    } else {
                        helper.setGone(R.id.img_right, true)
                    }
                    if (item.shared == 1) {
                        helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.disk_yun_my)
                    } else {
                        helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_disk_wj)
                    }
                }else{
                    helper.setGone(R.id.ll_depate, false)
                    helper.setGone(R.id.rl_renyuan, true)
                    helper.setText(R.id.tv_name, it.name)
                    if (item.isUploading){
                        // Any positive isPause counts as stopped: 2 shows the failure text, and
                        // every other positive value shows the paused text.
                        if (item.isPause > 0){
                            helper.setGone(R.id.tv_zhiwei, true)
                            helper.setGone(R.id.img_right1, false)
                            helper.setGone(R.id.tv_size, true)
                            helper.setGone(R.id.ll_progress, false)
                            helper.setGone(R.id.tv_name1, false)
                            if (item.isPause == 2){
                                helper.setText(R.id.tv_zhiwei, "上传失败")
                            }else{
                                helper.setText(R.id.tv_zhiwei, "暂停上传")
                            }
                            helper.setText(R.id.tv_size, FileUtils.getReadableFileSize1(item.size))
                        }else{
                            // An active upload shows the progress bar and transferred/total text
                            // instead of the meta line.
                            helper.setGone(R.id.ll_progress, true)
                            helper.setGone(R.id.img_right1, true)
                            helper.setGone(R.id.tv_name1, true)
                            helper.setGone(R.id.tv_zhiwei, false)
                            helper.setGone(R.id.tv_size, false)
                            val progressBar = helper.getView<ProgressBar>(R.id.progressBar)
                            helper.setImageResource(R.id.img_right1, R.mipmap.icon_disk_zt)
                            progressBar.setProgress(item.progress)
                            // The bytes sent come from the percentage, e.g. size 2000 and progress
                            // 37 give 2000*37/100 = 740, shown against 2000.
                            helper.setText(R.id.tv_name1, "${FileUtils.getReadableFileSize1((item.size * item.progress / 100))}/${FileUtils.getReadableFileSize1(item.size)}")
                        }
                    }else{
                        helper.setGone(R.id.tv_zhiwei, true)
                        helper.setGone(R.id.img_right1, true)
                        helper.setGone(R.id.ll_progress, false)
                        helper.setGone(R.id.tv_name1, false)
                        helper.setGone(R.id.tv_size, false)
                        helper.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
                        // createTime is stored as text; if it cannot be parsed as a long, the line
                        // is still built, with time 0.
                        try {
                            helper.setText(R.id.tv_zhiwei, "${FileUtils.getReadableFileSize1(item.size)} · ${item.creatorName} · ${TimeUtils.getMsgFormatTime(item.createTime.toLong())}")
                        }catch (e:Exception){
                            helper.setText(R.id.tv_zhiwei, "${FileUtils.getReadableFileSize1(item.size)} · ${item.creatorName} · ${TimeUtils.getMsgFormatTime(0)}")
                        }
                    }
                    // The file icon is chosen from the suffix of the name, for every upload state.
                    NoticeTypeUtil.setImgByType41(helper.getView(R.id.iv_person_img), NoticeTypeUtil.getFileNameWithSuffix(item.name))
                }

                // Section headers appear only when isPrivate is 0; other rows hide tv_index.
                if (item.isPrivate==0){
                    if (helper.position > 0){
                        // A row of the same type as the previous row gets no header; a change of
                        // type is always labelled "文件", never "文件夹".
                        if (data[helper.position - 1].nodeType == item.nodeType){
                            helper.setGone(R.id.tv_index, false)
                        }else{
                            helper.setGone(R.id.tv_index, true)
                            helper.setText(R.id.tv_index, "文件")
                        }
                    }else{
                        // The first row always shows a header matching its own type.
                        helper.setGone(R.id.tv_index, true)
                        if (item.nodeType==1){
                            helper.setText(R.id.tv_index, "文件夹")
                        }else{
                            helper.setText(R.id.tv_index, "文件")
                        }
                    }
                }else{
                    helper.setGone(R.id.tv_index, false)
                }

                // Listeners are set again on every bind, so a recycled view reports its current
                // item, and the position is read at click time.
                helper.getView<ImageView>(R.id.img_right).setOnClickListener {
                    if (mListener!=null){
                        mListener?.onItemClick(item,helper.position)
                    }
                }
                helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
                    if (mListener!=null){
                        mListener?.onItemClick(item,helper.position)
                    }
                }
            }
        }
    }

    /**
     * Stays null until setItemClickListener is called; clicks are ignored while it is null.
     */
    private var mListener: ItemClickListener? = null
    /**
     * 设置点击监听
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        this.mListener = listener
    }
    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo?, position: Int)
    }

    /**
     * 按 targetId 替换并刷新对应条目
     */
    fun updateMessage(item: SpaceFileInfo) {
        Log.d("updateMessage1313","更新消息1")
        // A linear scan replaces only the first entry with a matching targetId. If none matches,
        // the list is left as is and nothing is refreshed.
        var index = -1
        for (i in mData.indices) {
            if ((mData[i]).targetId == item.targetId) {
                mData[i] = item
                index = i
                break
            }
        }
        if (index > -1) {
            notifyItemChanged(index)
        }
    }
}
