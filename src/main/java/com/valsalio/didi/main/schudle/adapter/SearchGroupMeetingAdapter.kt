/*
 * Renders Meetings search results, passing each name with the search text to KeyWordUtil and
 * showing the time scope. A status badge is derived from the start and end times against
 * nowMillis, and the room address is shown when present. setSearchText stores the text and redraws
 * every row.
 */
package com.valsalio.didi.main.schudle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.Meetings
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.KeyWordUtil
import com.valsalio.didi.utils.StringUtil

//搜索适配器-我的组会
class SearchGroupMeetingAdapter :
        BaseQuickAdapter<Meetings, BaseViewHolder>(R.layout.search_group_meeting_item) {
    private var mListener: onItemClickListener? = null
    var mSearchText = ""
    fun setSearchText(searchText: String?) {
        // A null argument throws NullPointerException here through !!.
        mSearchText = searchText!!
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: Meetings?) {
        if (helper == null || item == null) {
            return
        }

        helper.setText(R.id.title, KeyWordUtil.matcherSearchKeyWord(item.name, mSearchText))
        helper.setText(R.id.timeRange, item.timeScope)
        // Both times are converted with DateTimeUtils.dateToStamp1 and compared inclusively. With
        // start 1000, end 2000 and now 1500, btn_jxz shows and btn_jxz1 hides, while now 500 or
        // 2500 falls to the branches below.
        if (DateTimeUtils.dateToStamp1(item.startTime) <= nowMillis && DateTimeUtils.dateToStamp1(
                        item.endTime) >= nowMillis
        ) {
            helper.setGone(R.id.btn_jxz, true)
            helper.setGone(R.id.btn_jxz1, false)
            helper.setText(R.id.btn_jxz, "进行中")
        } else {
            if (nowMillis < DateTimeUtils.dateToStamp1(item.startTime)) {
                helper.setGone(R.id.btn_jxz1, true)
                helper.setGone(R.id.btn_jxz, false)
                helper.setText(R.id.btn_jxz1, "未开始")
            }
            // If start were after end both checks could pass, and this later one sets the final
            // text.
            if (nowMillis > DateTimeUtils.dateToStamp1(item.endTime)) {
                helper.setGone(R.id.btn_jxz1, true)
                helper.setGone(R.id.btn_jxz, false)
                helper.setText(R.id.btn_jxz1, "已结束")
            }
        }

        // The address is hidden when empty, so recycled rows drop an earlier address.
        if (StringUtil.isNotEmptyOrNull(item.roomAddress)) {

            helper.setText(R.id.zhuchiren, "地点：" + "  " + item.roomAddress + "")
            helper.setGone(R.id.zhuchiren, true)
        } else {
            helper.setGone(R.id.zhuchiren, false)
        }


        helper.setGone(R.id.tv_index, false)


    }

    // 设置监听
    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    // 事件回调接口
    interface onItemClickListener {
        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)
    }
}
