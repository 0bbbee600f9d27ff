/*
 * Lists the receivers of a red packet, one item_packet_record row per ReceivceBOsBean, with name,
 * amount, time, a round avatar, and a tv_luck marker.
 */
package com.valsalio.didi.main.im.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.GlideUtils
import com.valsalio.didi.utils.MyAppUtil

class RedPacketReceiveRecordAdapter(list: List<RedPacketRecord.ReceivceBOsBean>) :
    BaseQuickAdapter<RedPacketRecord.ReceivceBOsBean, BaseViewHolder>(R.layout.item_packet_record, list) {

    override fun convert(helper: BaseViewHolder?, item: RedPacketRecord.ReceivceBOsBean?) {

        if (helper == null || item == null)
            return
        helper.setText(R.id.textView19, item.receiveUserName)
        // The currency symbol is appended directly after the formatted amount with no space, and
        // the precision comes from the bean's scale.
        helper.setText(
            R.id.textView20, BigDecimalUtl.roundScaleDown(
                item.receiveAmount,
                MyAppUtil.getScale(item.scale)
            ) + item.currencySymbol
        )
        helper.setText(R.id.tv_record_time, item.receiveTime)
        // Only isLuck equal to 1 shows the marker. Any other value leaves it invisible while still
        // taking space.
        helper.setVisible(R.id.tv_luck, item.isLuck == 1)
        GlideUtils.loadCircle(helper.getView<ImageView>(R.id.imageView8), item.receiveUserImg)
    }
}
