/*
 * Fills one item_my_packet_record row per MyRedPacketRecord.RowsBean with the sender name, a
 * signed amount with its symbol, the transaction time, and a tv_pin marker that appears only for
 * lucky packets.
 */
package com.valsalio.didi.main.im.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.im.message.RedPacketType
import com.valsalio.didi.model.MyRedPacketRecord

/**
 * @description 我的红包领取红包
 */
class MyRedPacketReceiveRecordAdapter(list: List<MyRedPacketRecord.RowsBean>) :
    BaseQuickAdapter<MyRedPacketRecord.RowsBean, BaseViewHolder>(R.layout.item_my_packet_record, list) {

    override fun convert(helper: BaseViewHolder?, item: MyRedPacketRecord.RowsBean?) {

        if (helper == null || item == null) return

        helper.setText(R.id.textView19, item.sendUserName)
        var prefix = "+"
        // Only transactionStatus 2 flips the sign to minus, and every other value keeps plus. For
        // amount 5 and symbol X the row reads +5X or -5X.
        if (item.transactionStatus == 2) {
            prefix = "-"
        }
        helper.setText(
            R.id.textView20,
            prefix + "${item.amount}${item.symbol}"
        )
        helper.setText(R.id.tv_record_time, item.transactionTime)
        // The string redPacketType must equal the enum constant's name exactly. setVisible hides
        // the view but keeps its space.
        helper.setVisible(
            com.vonechain.zhiyun.R.id.tv_pin,
            item.redPacketType == RedPacketType.LUCKY.name
        )
    }
}
