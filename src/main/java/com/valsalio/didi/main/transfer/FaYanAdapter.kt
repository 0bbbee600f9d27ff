/*
 * Fills each create_fayan_item row from one Translations entry: the adapter base calls convert for
 * each row, which writes the entry's c text and a label built from s plus the time text for t.
 */
package com.valsalio.didi.main.transfer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.transfer.bean.Translations
import com.valsalio.didi.utils.TimeUtils

class FaYanAdapter(list: List<Translations>) :
    BaseQuickAdapter<Translations, BaseViewHolder>(R.layout.create_fayan_item, list) {

    private var mListener: ItemClickListener? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun convert(helper: BaseViewHolder?, item: Translations?) {
        if (helper != null) {
            if (item != null) {
                helper.setText(com.vonechain.zhiyun.R.id.tv_fayan, item.c)
                // 发言人 替换
                var guest = item.s.replace("Guest-", "发言人") + " " + time(item.t)
                helper.setText(R.id.tv_guest, guest)
            }
        }
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        mListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(uiMsg: Translations, position: Int)
    }

    /**
     * 把毫秒数转换成时间文本
     *
     * @param millionSeconds 毫秒数
     */
    fun time(millionSeconds: Long): String? {
        // Integer division drops the remainder, so 65999 becomes 65 before TimeUtils formats it.
        return TimeUtils.timeConversion(millionSeconds / 1000)
    }

}
