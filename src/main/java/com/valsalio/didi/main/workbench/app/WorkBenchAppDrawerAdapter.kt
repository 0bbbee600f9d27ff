/*
 * Binds app type entries into rows of a type picker. Each row shows the title, with one background
 * and white text when isSelected is true and another background and text color otherwise. A click
 * passes the item's title to the single registered callback.
 */
package com.valsalio.didi.main.workbench.app

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.model.AppTypeBean

/**
 *  应用类型选择弹窗列表适配器
 */
class WorkBenchAppDrawerAdapter(itemList:ArrayList<AppTypeBean>):BaseQuickAdapter<AppTypeBean, BaseViewHolder>(
    R.layout.adapter_work_bench_app_type_select, itemList) {

    private var itemClick: ((type:String) ->Unit)? =null

    override fun convert(helper: BaseViewHolder?, item: AppTypeBean?) {
        helper?.setText(R.id.tv_work_bench_app_type_select_title,item?.title?:"")
        if (item?.isSelected!!){
            helper?.setBackgroundRes(R.id.tv_work_bench_app_type_select_title,R.drawable.shape_ff5000_2)
            helper?.setTextColor(R.id.tv_work_bench_app_type_select_title,mContext.resources.getColor(R.color.white))
        }else{
            helper?.setBackgroundRes(R.id.tv_work_bench_app_type_select_title,R.drawable.shape_f2f2_2)
            helper?.setTextColor(R.id.tv_work_bench_app_type_select_title,mContext.resources.getColor(R.color.color_333333))
        }
        // A new listener is set each time a row is bound, so a recycled row reports the title of
        // the item it now shows; with no callback registered, the click does nothing.
        helper?.getView<TextView>(R.id.tv_work_bench_app_type_select_title)?.setOnClickListener {
            itemClick?.invoke(item?.title?:"")
        }
    }

    /**
     * Replaces any previously registered callback.
     */
    fun setOnItemOperationClickListener(itemClick:((type:String) ->Unit)){
        this.itemClick = itemClick
    }
}
