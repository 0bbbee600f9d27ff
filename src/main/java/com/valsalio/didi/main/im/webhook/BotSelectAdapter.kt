/*
 * Adapter that shows only bot avatars, each loaded from the item's botIcon, and caps how many rows
 * the list reports. mData is read directly for the cap, while rows are still bound through
 * convert.
 */
package com.valsalio.didi.main.im.webhook

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.db.BotDetailDB
import com.valsalio.didi.utils.GlideUtils

class BotSelectAdapter(list: List<BotDetailDB>) : BaseQuickAdapter<BotDetailDB, BaseViewHolder>(R.layout.creat_bot_item, list) {

    // Shows at most four items, unless there are exactly five
    override fun getItemCount(): Int {
        // For example, 3 items go to the base count, 5 items give 5, and 7 items give 4, so the
        // 5th and later items are never bound once there are more than five.
        return if (mData.size > 4) {
            if (mData.size == 5) {
                5
            } else {
                4
            }
        } else {
            super.getItemCount()
        }
    }


    override fun convert(helper: BaseViewHolder?, item: BotDetailDB?) {
        // If the holder or the item is null the row is left unbound.
        helper?.let { holder ->
            item?.let {
                GlideUtils.loadBot(
                    holder.getView<ImageView>(com.vonechain.zhiyun.R.id.iv_avater),
                    it.botIcon
                )
            }
        }
    }
}
