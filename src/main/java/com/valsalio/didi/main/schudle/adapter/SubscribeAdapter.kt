/*
 * Lists SubscribeList entries, each with a name and a check image whose state comes from the
 * shared ScheduleConfig.subscribes list. Taps on each row's rl_select area go to the registered
 * listener along with the row position read at tap time.
 */
package com.valsalio.didi.main.schudle.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.model.SubscribeList

class SubscribeAdapter (list:List<SubscribeList>)  :
        BaseQuickAdapter<SubscribeList, BaseViewHolder>(R.layout.meeting_subscribe_item,list) {
    private var mListener: onItemClickListener? = null


    override fun convert(helper: BaseViewHolder?, item: SubscribeList?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.tv_name1, item.subscribeName)


        // Matching is by subscribeUserName. An entry found in ScheduleConfig.subscribes gets the
        // un_checked drawable and one not found gets the checked drawable, so adding "a" to
        // subscribes flips the row for "a" once it rebinds.
        if (ScheduleConfig.subscribes.filter { it.subscribeUserName == item.subscribeUserName }
                .isNotEmpty()) {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_un_checked)
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.ic_item_chekcbox_checked)
        }
        helper.getView<RelativeLayout>(R.id.rl_select).setOnClickListener {
            mListener?.let {
                it.onItemClick(item, helper.position)
            }
        }
    }

    // 设置监听
    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    // 事件回调接口
    interface onItemClickListener {
        fun onItemClick(uiMsg: SubscribeList, pos: Int)
    }
}
