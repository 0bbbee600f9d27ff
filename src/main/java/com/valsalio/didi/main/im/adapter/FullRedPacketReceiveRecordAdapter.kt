/*
 * Binds each RedPacketRecord.CurrencyBOBean in the given list to one item_full_packet_record row
 * showing its symbol and received amount. The BaseQuickAdapter base inflates the layout and calls
 * convert for each bound row.
 */
package com.valsalio.didi.main.im.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.RedPacketRecord
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.MyAppUtil

/**
 * @description 满额领取记录  item
 */
class FullRedPacketReceiveRecordAdapter(list: List<RedPacketRecord.CurrencyBOBean>) :
    BaseQuickAdapter<RedPacketRecord.CurrencyBOBean, BaseViewHolder>(
        R.layout.item_full_packet_record, list
    ) {

    override fun convert(helper: BaseViewHolder?, item: RedPacketRecord.CurrencyBOBean?) {

        if (helper == null || item == null) return

        helper.setText(R.id.tv_coin, item.symbol)
        // Precision comes from the bean's own scale through MyAppUtil.getScale, so digits can
        // differ row to row.
        helper.setText(
            R.id.tv_amount,
            BigDecimalUtl.roundScaleDown(item.receiveAmount, MyAppUtil.getScale(item.scale))
        )
    }
}
