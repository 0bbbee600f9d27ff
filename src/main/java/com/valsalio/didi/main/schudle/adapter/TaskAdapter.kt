/*
 * Renders MyTaskBean tasks in my_task_item rows: title, owner, creation and due dates, and an
 * overdue highlight. Each row also shows an importance badge, a completion time with an early or
 * late label, progress, and counters for attachments, comments and related tasks. Every view whose
 * state depends on the item is set or reset on each bind, so recycled rows don't keep another
 * task's icon, colours, labels or counters.
 */
package com.valsalio.didi.main.schudle.adapter

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.model.MeetingOfMyBean
import com.valsalio.didi.main.schudle.model.MyTaskBean
import com.valsalio.didi.main.schudle.tools.getMd1
import com.valsalio.didi.main.schudle.tools.getYyyyMMdd
import com.valsalio.didi.utils.DateTimeUtils
import com.valsalio.didi.utils.DateUtil

//我的任务适配器
class TaskAdapter : BaseQuickAdapter<MyTaskBean, BaseViewHolder>(R.layout.my_task_item) {
    private var mListener: onItemClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: MyTaskBean?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.title, item.name)
        helper.setText(R.id.timeRange, "负责人：" + item.dutyName + "")
        helper.setGone(R.id.btn_jxz, false)

        // The default icon is set first and replaced only for overdue tasks.
        helper.setImageResource(R.id.task_sz,R.mipmap.task_icon_sz1)
        // Overdue means completeStatus 0 together with DateUtil.IsTaskEnd(endTime) returning true.
        // Overdue tasks get the other icon and color_FA5151 on the title and due date, and all
        // other tasks use color_333333 for both texts.
        if (item.completeStatus == 0 && DateUtil.IsTaskEnd(item.endTime)) {
            helper.setImageResource(R.id.task_sz, R.mipmap.task_icon_sz)
            helper.setTextColor(R.id.task_end, mContext.getColor(R.color.color_FA5151))
            helper.setTextColor(R.id.title, mContext.getColor(R.color.color_FA5151))
        } else {
            helper.setTextColor(R.id.task_end, mContext.getColor(R.color.color_333333))
            helper.setTextColor(R.id.title, mContext.getColor(R.color.color_333333))
        }
        if (item.important == 1) {
            helper.setGone(R.id.btn_zycd, true)
        } else {
            helper.setGone(R.id.btn_zycd, false)
        }

        helper.setText(
            R.id.zhuchiren,
            "创建时间：" + getYyyyMMdd(DateTimeUtils.dateToStamp1(item.createTime))
        )
        helper.setText(
            R.id.task_end,
            getMd1(DateTimeUtils.dateToStamp1(item.endTime)) + " 截止"
        )
        // Only completeStatus 1 shows a completion time, and any other status hides both it and
        // the early or late label.
        if (item.completeStatus == 1) {
            helper.setGone(R.id.task_wcsj, true)
            helper.setText(
                R.id.task_wcsj,
                "完成时间：" + getYyyyMMdd(DateTimeUtils.dateToStamp1(item.completeTime))
            )
            // These comparisons use DateTimeUtils.dateToStamp12 while the texts above use
            // dateToStamp1. An end value greater than the completion value gives the green early
            // label, a smaller one gives the red late label, and equal values hide the label.
            if (DateTimeUtils.dateToStamp12(item.endTime) > DateTimeUtils.dateToStamp12(
                    item.completeTime
                )
            ) {
                helper.setGone(R.id.task_tqwc, true)
                helper.setText(R.id.task_tqwc, "提前完成")
                helper.setTextColor(R.id.task_tqwc, mContext.getColor(R.color.color_0AC15F))
            } else if (DateTimeUtils.dateToStamp12(item.endTime) < DateTimeUtils.dateToStamp12(
                    item.completeTime
                )
            ) {
                helper.setGone(R.id.task_tqwc, true)
                helper.setText(R.id.task_tqwc, "延期完成")
                helper.setTextColor(R.id.task_tqwc, mContext.getColor(R.color.color_FA5151))
            } else {
                helper.setGone(R.id.task_tqwc, false)
            }
        } else {
            helper.setGone(R.id.task_wcsj, false)
            helper.setGone(R.id.task_tqwc, false)
        }

        helper.setText(R.id.tv_speed, item.speed.toString() + "%")
        // speed goes straight into the ProgressBar, whose default range is 0 to 100, matching the
        // percent text above.
        helper.getView<ProgressBar>(R.id.progressBar).progress = item.speed
        // The summary bar and all three counters start hidden, and each nonzero count turns its
        // own counter on. For example, 2 attachments, 0 comments and 1 related task show the bar
        // with task_fj "2" and task_gl "1", while task_pl stays hidden.
        helper.setGone(R.id.ll_task_sum, false)

        helper.setGone(R.id.task_gl, false)
        helper.setGone(R.id.task_pl, false)
        helper.setGone(R.id.task_fj, false)

        if (item.attachmentCount != 0 || item.commentCount != 0 || item.relationTaskCount != 0) {
            helper.setGone(R.id.ll_task_sum, true)
            if (item.attachmentCount != 0) {
                helper.setGone(R.id.task_fj, true)
                helper.setText(R.id.task_fj, "" + item.attachmentCount)
            }

            if (item.commentCount != 0) {
                helper.setGone(R.id.task_pl, true)
                helper.setText(R.id.task_pl, "" + item.commentCount)
            }

            if (item.relationTaskCount != 0) {
                helper.setGone(R.id.task_gl, true)
                helper.setText(R.id.task_gl, "" + item.relationTaskCount)
            }
        }

    }

    // 设置监听
    fun setOnItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    // 事件回调接口
    interface onItemClickListener {
        fun onItemClick(uiMsg: MeetingOfMyBean, pos: Int)
    }
}
