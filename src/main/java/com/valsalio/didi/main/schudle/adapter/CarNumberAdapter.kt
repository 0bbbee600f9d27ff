/*
 * Binds a string to a row of up to eight single-character cells, one character per cell in order.
 * The eighth cell works as a marker: it shows the eighth character in a dark color when there is
 * one, and otherwise a fixed placeholder in a lighter color.
 */
package com.valsalio.didi.main.schudle.adapter

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R

class CarNumberAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.car_number_item) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper!=null&&item!=null){
            // Index 0 is read without a size check, so an item must hold at least one character;
            // each later cell is written only when the string is long enough to reach it.
            val s1 = item.toCharArray()
            Log.d("dsadasdsa",""+s1[0])
            helper.setText(R.id.item_code_iv1,""+s1[0])
            if (s1.size>1){
                helper.setText(R.id.item_code_iv2,""+s1[1])
            }
            if (s1.size>2){
                helper.setText(R.id.item_code_iv3,""+s1[2])
            }
            if (s1.size>3){
                helper.setText(R.id.item_code_iv4,""+s1[3])
            }
            if (s1.size>4){
                helper.setText(R.id.item_code_iv5,""+s1[4])
            }
            if (s1.size>5){
                helper.setText(R.id.item_code_iv6,""+s1[5])
            }
            if (s1.size>6){
                helper.setText(R.id.item_code_iv7,""+s1[6])
            }
            // Example: "AB12345" has 7 characters, so cells 1 to 7 get them and cell 8 takes the
            // placeholder branch; an 8-character string fills cell 8 with its last character
            // instead.
            if (s1.size>7){
                helper.setText(R.id.item_code_iv8,""+s1[7])
                helper.setTextColor(R.id.item_code_iv8,mContext.getColor(R.color.color_333))
            }else{
                helper.setText(R.id.item_code_iv8,"新")
                helper.setTextColor(R.id.item_code_iv8,mContext.getColor(R.color.color_999999))
            }
        }
    }


    interface onItemClickListener{
        fun onItemClick(uiMsg: String, pos: Int)
    }

    private var mListener: onItemClickListener? = null

    fun setOnItemClickListener(listener:onItemClickListener) {
        mListener = listener
    }
}
