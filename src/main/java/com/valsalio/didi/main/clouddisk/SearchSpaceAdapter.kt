/*
 * Binds search results of spaces, files and other nodes into one list, choosing per row between
 * two layouts by nodeType and drawing a section label whenever nodeTypeNew changes from the
 * previous row. Taps on either trailing image are forwarded to a single listener set through
 * setItemClickListener, and updateMessage swaps in a new copy of an item matched by targetId and
 * refreshes only that row.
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

class SearchSpaceAdapter(list: List<SpaceFileInfo>) : BaseQuickAdapter<SpaceFileInfo, BaseViewHolder>(R.layout.space__search_childrens_item, list) {
    private var mListener: ItemClickListener? = null //自定义点击事件
    override fun convert(helper: BaseViewHolder?, item: SpaceFileInfo?) {
        if (helper != null && item != null) {
            // nodeType 0 and 1 use the ll_depate layout and nodeType 2 the rl_renyuan layout; in
            // BaseViewHolder.setGone, true means visible and false means gone.
            if (item.nodeType != 2) {
                helper.setText(R.id.tv_child, item.name)
                helper.setGone(R.id.ll_depate, true)
                helper.setGone(R.id.rl_renyuan, false)
                if (item.nodeType == 1) { //文件
                    // A file gets the distinct icon only when viewType is 2 and shared is 1; every
                    // other file uses the default file icon.
                    if (item.viewType==2&&item.shared==1 ){
                        helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.disk_yun_my)

                    }else {
                        helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_disk_wj)

                    }

                } else { //空间
                    helper.setImageResource(R.id.tv_dosk_wj, R.mipmap.xxhdpi_icon_kj)
                }

                //是否是私有空间
                if (item.isPrivate == 1) {
                    // Private entries hide the company name, although its text is still set below.
                    helper.setGone(R.id.tv_zhiwei1, false)
                } else {
                    helper.setGone(R.id.tv_zhiwei1, true)
                }
                helper.setText(R.id.tv_zhiwei1, item.companyName)
                if (item.nodeType == 0) {
                    // For spaces, permission codes 30, 40 and 50 hide the trailing button; any
                    // other code, and every file row, shows it.
                    if (item.permissionCode == "30" || item.permissionCode == "40" || item.permissionCode == "50") {
                        helper.setGone(R.id.img_right, false)
                    } else {
                        helper.setGone(R.id.img_right, true)
                    }
                } else {
                    helper.setGone(R.id.img_right, true)
                }
            } else {
                helper.setGone(R.id.ll_depate, false)
                helper.setGone(R.id.rl_renyuan, true)
                helper.setText(R.id.tv_name, item.name)
                helper.setGone(R.id.tv_zhiwei, true)
                helper.setGone(R.id.img_right1, true)
                helper.setGone(R.id.ll_progress, false)
                helper.setGone(R.id.tv_name1, false)
                helper.setGone(R.id.tv_size, false)
                helper.setImageResource(R.id.img_right1, R.mipmap.xxhdpi_space_gd)
                // A null or non-numeric createTime throws here. The exception is caught and the
                // subtitle falls back to the names alone, so the icon below is still set.
                try {
                    if (item.isPrivate == 1) {
                        helper.setText(R.id.tv_zhiwei, item.creatorName +" · "+ TimeUtils.getMsgFormatTime(item.createTime!!.toLong()))
                    } else {
                        helper.setText(R.id.tv_zhiwei, item.companyName + item.creatorName +" · "+ TimeUtils.getMsgFormatTime(item.createTime!!.toLong()))

                    }
                } catch (e: Exception) {
                    Log.w("SearchSpaceAdapter", "invalid createTime", e)
                    helper.setText(R.id.tv_zhiwei, if (item.isPrivate == 1) item.creatorName else item.companyName + item.creatorName)
                }
                NoticeTypeUtil.setImgByType41(helper.getView(R.id.iv_person_img), NoticeTypeUtil.getFileNameWithSuffix(item.name))


            }

            // Section label: hidden when nodeTypeNew equals the previous row's, hidden at a change
            // to 2 or 3, otherwise shown as the file heading; the first row always shows it, as
            // the space heading for 0. Example: 0, 0, 1, 2 shows space, hidden, file, hidden.
            if (helper.position > 0) {
                if (data.get(helper.position - 1).nodeTypeNew == item.nodeTypeNew) {
                    helper.setGone(R.id.tv_index,false)
                } else {
                    if (item.nodeTypeNew == 2||item.nodeTypeNew == 3) {
                        helper.setGone(R.id.tv_index,false)
                    } else {
                        helper.setGone(R.id.tv_index,true)
                        helper.setText(R.id.tv_index, "文件")
                    }

                }
            } else {
                helper.setGone(R.id.tv_index,true)
                if (item.nodeTypeNew == 0 ){
                    helper.setText(R.id.tv_index, "空间")

                }else{
                    helper.setText(R.id.tv_index, "文件")
                }

            }

            // Both listeners capture the item bound now and report helper.position as read at
            // click time.
            helper.getView<ImageView>(R.id.img_right).setOnClickListener {
                mListener?.onItemClick(item,helper.position)
            }
            helper.getView<ImageView>(R.id.img_right1).setOnClickListener {
                mListener?.onItemClick(item, helper.position)
            }
        }
    }

    /**
     * Replaces only the first row whose targetId equals the given item's and redraws that row;
     * with no match the list is unchanged and nothing is notified.
     */
    fun updateMessage(item: SpaceFileInfo) {
        Log.d("updateMessage1313","更新消息1")
        var position = -1
        val datas = mData
        for (i in 0 until datas.size) {
            val msg = datas[i]
            if (msg.targetId == item.targetId) { //根据消息ID检测
                position = i
                // datas refers to mData itself, so this assignment changes the adapter's backing
                // list directly.
                datas[i] = item
                break
            }
        }
        if (position > -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * Callback for taps on a row's trailing images, receiving the bound item and its position.
     */
    interface ItemClickListener {
        fun onItemClick(uiMsg: SpaceFileInfo?, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }
}
