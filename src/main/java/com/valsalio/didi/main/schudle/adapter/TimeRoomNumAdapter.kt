/*
 * Binds a row of time labels: each item is an epoch-millisecond time shown as hours and minutes
 * via getHHmm, in a cell sized to an eighth of the screen width minus 17dp.
 */
package com.valsalio.didi.main.schudle.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.tools.getHHmm
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class TimeRoomNumAdapter(list: MutableList<Long>) :
    BaseQuickAdapter<Long, BaseViewHolder>(R.layout.meeting_room_num_item, list) {

    override fun convert(helper: BaseViewHolder?, item: Long?) {
        if (helper != null && item != null) {
            val timems = item.toLong()
            var layoutParams: ViewGroup.LayoutParams =
                helper.getView<LinearLayout>(R.id.ll_root).layoutParams
            // Uses integer division by 8; on a 1080px screen at 3x density, (1080 − 51) / 8 =
            // 128px, roughly twice a TimeRoomAdapter hour cell.
            layoutParams.width =
                (ScreenUtils.getScreenWidth(helper.itemView.context) - QMUIDisplayHelper.dp2px(
                    helper.itemView.context,
                    17
                )) / 8
            helper.getView<LinearLayout>(R.id.ll_root).layoutParams = layoutParams

            helper.setText(R.id.textView, getHHmm(timems))

        }

    }

}
