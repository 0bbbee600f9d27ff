/*
 * Bottom sheet that asks the user to confirm a full red packet payment made in one or two
 * currencies. onCreate fills the amounts through BigDecimalUtl.trimZero. It shows the second
 * currency row only when currency2 is non-empty. Commit calls the OnConfirmListener before
 * dismissing, and the close icon only dismisses.
 */
package com.valsalio.didi.main.im.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.utils.BigDecimalUtl
import com.lxj.xpopup.core.BottomPopupView

/**
 * @property amount   金额
 * @property currency 币种
 */

class FullRedConfirmTransferDialog(context: Context, val transferType: String, val amount: String, val currency: String,
                                   val amount2: String, val currency2: String) : BottomPopupView(context) {

    private var mOnConfirmListener: OnConfirmListener? = null

    override fun onCreate() {
        super.onCreate()

        //关闭
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvTransferAmount).text = BigDecimalUtl.trimZero(amount)

        findViewById<TextView>(R.id.tvCoinType).text = currency

        // When currency2 is empty, the whole ll_other_coin row is hidden and amount2 is not read.
        // Otherwise the row is set visible explicitly and filled with the second amount and
        // currency.
        if (currency2.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_other_coin)?.run { visibility = View.GONE }
        } else {
            findViewById<LinearLayout>(R.id.ll_other_coin)?.run { visibility = View.VISIBLE }
            findViewById<TextView>(R.id.tvTransferAmount2).text = BigDecimalUtl.trimZero(amount2)

            findViewById<TextView>(R.id.tvCoinType2).text = currency2
        }


        findViewById<TextView>(R.id.tv_assets_type).text = transferType


        //确定
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The listener runs before dismiss; with none set, commit only closes the sheet.
            mOnConfirmListener?.run { onConfirmClick() }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_full_red_confirm_transfer
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        mOnConfirmListener = onConfirmListener
    }

    interface OnConfirmListener {
        fun onConfirmClick()
    }
}
