/*
 * Binds CurrencyInfoBean rows for a currency picker using a caller-supplied layout. Each row shows
 * an icon loaded from the currency code, the code itself, an optional label, the total amount, and
 * a checked or unchecked background. The adapter only reads isChecked and never changes it.
 */
package com.valsalio.didi.main.im.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.CurrencyInfoBean
import com.valsalio.didi.utils.ViewUtil

/**
 *@描述: 币种选择
 */
class OrderCurrencySelectAdapter(layoutResId: Int) :
    BaseQuickAdapter<CurrencyInfoBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CurrencyInfoBean?) {
        // Position comes from data.indexOf(item), so the first matching bean in data has no
        // divider and later beans do.
        if (data.indexOf(item) == 0) {
            helper?.setGone(R.id.divider, false)
        } else {
            helper?.setGone(R.id.divider, true)
        }
        // The icon loader needs mContext to be an Activity and currency to be a non-null String,
        // or these casts throw.
        val iv = helper?.getView<ImageView>(R.id.ivCurrencyicon) as ImageView
        ViewUtil.loadCurrencyIcon(mContext as Activity, iv, item?.currency as String)
        helper?.setText(R.id.currency, item?.currency)
        // A null or empty lableStr hides the label as GONE, so the row leaves no gap for it.
        if (!TextUtils.isEmpty(item?.lableStr)) {
            helper?.setGone(R.id.label, true)
            helper?.setText(R.id.label, item?.lableStr)
        } else {
            helper?.setGone(R.id.label, false)
        }
        helper?.setText(com.vonechain.zhiyun.R.id.money, item?.totalAmount)

        // The background drawable is chosen on every bind, so a recycled row never keeps a
        // previous item's checked state.
        if (item!!.isChecked) {
            helper?.setBackgroundRes(R.id.image, R.drawable.bg_ok)
        } else {
            helper?.setBackgroundRes(R.id.image, R.drawable.bg_no_ok)

        }

    }
}
