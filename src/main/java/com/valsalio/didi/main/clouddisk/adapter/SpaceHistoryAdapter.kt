/*
 * Binds SpaceFileInfo history entries as file rows with a name, a type icon chosen from the name,
 * and a line of size, creator and time, without section headers. Taps on img_right or img_right1
 * go to the listener set by setItemClickListener. updateMessage swaps in a new version of an
 * entry, matched by targetId, and redraws only that row.
 */
package com.valsalio.didi.main.clouddisk.adapter

import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.clouddisk.bean.SpaceFileInfo
import com.valsalio.didi.main.workbench.notice.model.NoticeTypeUtil
import com.valsalio.didi.utils.FileUtils
import com.valsalio.didi.utils.TimeUtils

/**
 * 空间历史文件
 */
class SpaceHistoryAdapter(list: List<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space_childrens_item, list) {

    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo, position: Int)
    }

    private var mListener: ItemClickListener? = null
    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }


    override fun convert(helper: BaseViewHolder?, item: SpaceFileInfo?) {
        helper ?: return
        item ?: return
        // Every optional view's visibility is set on each bind, so a recycled holder never keeps
        // it from another row. Progress, secondary name and size stay hidden, while tv_zhiwei and
        // img_right1 are shown.
        helper.setGone(R.id.ll_depate, false)
        helper.setGone(R.id.rl_renyuan, true)
        helper.setText(R.id.tv_name, item.name)
        helper.setGone(R.id.tv_zhiwei, true)
        helper.setGone(R.id.img_right1, true)
        helper.setGone(R.id.ll_progress, false)
        helper.setGone(R.id.tv_name1, false)
        helper.setGone(R.id.tv_size, false)
        helper.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
        // Size, creator and time are joined with " · ". Any exception, such as a createTime that
        // doesn't parse as a number, leaves tv_zhiwei empty.
        try {
            helper.setText(R.id.tv_zhiwei, "${FileUtils.getReadableFileSize1(item.size)} · ${item.creatorName} · ${TimeUtils.getMsgFormatTime(item.createTime.toLong())}")
        } catch (e: Exception) {
            helper.setText(R.id.tv_zhiwei, "")
        }
        NoticeTypeUtil.setImgByType41(helper.getView<ImageView>(R.id.iv_person_img), NoticeTypeUtil.getFileNameWithSuffix(item.name))
        // The header is hidden on every row because this list has no sections.
        helper.setGone(R.id.tv_index, false)
        // Both icons call the same listener with the bound item and the position read at tap time.
        helper.getView<ImageView>(R.id.img_right).setOnClickListener {
            mListener?.onItemClick(item, helper.position)
        }
        helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
            mListener?.onItemClick(item, helper.position)
        }

    }

    /**
     * 更新数据
     */
    fun updateMessage(item: SpaceFileInfo) {
        Log.d("updateMessage1313", "更新消息1")
        // changeIndex stays -1 when no entry matches, in which case nothing is replaced or
        // redrawn. Only the first match is replaced. For example, targetIds [a, b, b] with an item
        // for b replace index 1 and redraw row 1 only.
        var changeIndex = -1
        var tmpIndex = 0
        for (msg in mData) {
            if (msg.targetId == item.targetId) {
                changeIndex = tmpIndex
                mData[changeIndex] = item
                break
            }
            tmpIndex++
        }
        if (changeIndex > -1) {
            notifyItemChanged(changeIndex)
        }
    }


}
