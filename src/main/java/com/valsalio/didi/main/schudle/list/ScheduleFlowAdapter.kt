package com.valsalio.didi.main.schudle.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsalio.didi.R
import com.valsalio.didi.main.schudle.base.IScheduleModel

/** A row holder of the day list, bound to one day. */
abstract class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(scheduleModel: IScheduleModel)
}

/** The days of the day list, one DailyTaskVH each. submitList replaces the days at once. */
class ScheduleFlowAdapter : RecyclerView.Adapter<VH>() {
    private val days = ArrayList<IFlowModel>()

    val currentList: List<IFlowModel>
        get() = days

    fun submitList(list: List<IFlowModel>?) {
        days.clear()
        if (list != null) {
            days.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            DailyTaskVH(LayoutInflater.from(parent.context).inflate(R.layout.flow_daily_task_item, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.onBind(days[position])

    override fun getItemCount(): Int = days.size
}
