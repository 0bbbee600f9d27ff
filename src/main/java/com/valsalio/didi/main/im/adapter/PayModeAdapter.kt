/*
 * Lists AccountBalance entries as payment options and picks each row's layout from its itemType.
 * Type 1 uses item_enough_account and type 2 uses item_not_enough_account. The multi-item base
 * inflates the matching layout and convert fills it, so a bean whose type is neither 1 nor 2 has
 * no fields set.
 */
package com.valsalio.didi.main.im.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.model.AccountBalance
import com.valsalio.didi.utils.BigDecimalUtl

class PayModeAdapter(data: List<AccountBalance>) :
    BaseMultiItemQuickAdapter<AccountBalance, BaseViewHolder>(data) {

    init {
        // 1: balance is enough, 2: balance is not enough
        addItemType(1, R.layout.item_enough_account)
        addItemType(2, R.layout.item_not_enough_account)
    }

    override fun convert(helper: BaseViewHolder?, item: AccountBalance?) {
        if (helper == null || item == null)
            return

        when (item.itemType) {
            1 -> {
                // The balance goes in parentheses after the account name, passed through
                // BigDecimalUtl.round with 8 as the scale argument. The tick is visible only when
                // isChecked is true.
                helper.setText(
                    R.id.tv_asset_account,
                    item.accountName + "(" + BigDecimalUtl.round(item.amount, 8) + ")"
                )
                helper.setVisible(R.id.iv_account_select, item.isChecked)
            }
            2 -> {
                helper.setText(R.id.tv_asset_account, item.accountName)

                // This row shows no tick. The rounded balance is the format argument of the
                // balance_not_enough string, read through MainApp.context rather than the row's
                // context.
                helper.setText(
                    R.id.tv_account_balance, MainApp.context.getString(
                        R.string.balance_not_enough,
                        BigDecimalUtl.round(item.amount, 8)
                    )
                )
            }
        }
    }
}
