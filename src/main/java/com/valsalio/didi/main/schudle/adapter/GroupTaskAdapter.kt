/*
 * Binds each MyTaskBean to a title and one summary line that combines the owner name, the creator
 * name and the creation month-day. createTime is parsed with DateTimeUtils.dateToStamp1 and
 * formatted with getMd.
 */
package com.valsalio.didi.main.schudle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.main.schudle.tools.getMd
import com.valsalio.didi.utils.DateTimeUtils

class GroupTaskAdapter : BaseQuickAdapter<MyTaskBean, BaseViewHolder>(R.layout.group_task_item) {
    override fun convert(helper: BaseViewHolder?, item: MyTaskBean?) {
        if (helper!=null&&item!=null){
            helper.setText(R.id.title,item.name)
            // The line reads "负责人：", then dutyName, a space, createName, "创建于" and the date. With
            // Kotlin string concatenation, a null name appears as the text "null".
            helper.setText(R.id.zhuchiren,"负责人："+item.dutyName+" "+item.createName+"创建于"+getMd(DateTimeUtils.dateToStamp1(item.createTime)))
        }
    }
    interface onItemClickListener{
        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)
    }

    private var mListener: onItemClickListener? = null

    fun setOnItemClickListener(listener:onItemClickListener) {
        mListener = listener
    }
}
