/*
 * Binds MyBalanceBean entries to item_red_packet_currency_select rows for choosing a red-packet
 * currency. Each row shows the symbol, a currency icon, the balance, and the full currency name.
 * Null holders or items are skipped.
 */
package com.valsalio.didi.main.im.adapter

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.MyBalanceBean
import com.valsalio.didi.utils.BigDecimalUtl
import com.valsalio.didi.utils.MyAppUtil
import com.valsalio.didi.utils.ViewUtil

class RedPacketCurrencySelectAdapter(
    list: List<MyBalanceBean>)
    : BaseQuickAdapter<MyBalanceBean, BaseViewHolder>(R.layout.item_red_packet_currency_select, list) {

    override fun convert(helper: BaseViewHolder?, item: MyBalanceBean?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.tv_currency_name, item.symbol)
        // The cast requires the adapter's context to be an Activity, or ClassCastException is
        // thrown, for example under an application context.
        ViewUtil.loadCurrencyIcon(
            mContext as Activity,
            helper.getView(com.vonechain.zhiyun.R.id.iv_currency_icon) as ImageView,
            item.currency
        )
        // Balance precision follows each bean's own scale via MyAppUtil.getScale, matching the
        // received-amount rows in FullRedPacketReceiveRecordAdapter.
        helper.setText(
            R.id.tv_currency_balance, BigDecimalUtl.roundScaleDown(
                item.balance,
                MyAppUtil.getScale(item.scale)
            )
        )
        helper.setText(R.id.tv_currency_content, item.currencyName)

    }
}
