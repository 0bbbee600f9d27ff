package com.valsalio.didi.main.schudle

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.haibin.calendarview.CalendarView
import com.valsalio.didi.main.schudle.list.ScheduleFlowView
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.model.EventBusBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * A tab page of the schedule home: the month calendar over the day list of the picked day. The layout attribute
 * scType picks the list (1 schedules, 2 meetings, 3 rooms). Picking a day tells ScheduleConfig's listener and loads
 * that day into the list; event 851 redraws the month's dots from ScheduleConfig.dots (schedules) or dots1 (meetings).
 */
class FlowContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    val calendarView = CalendarView(context)
    val flowView = ScheduleFlowView(context)

    init {
        orientation = VERTICAL
        var type = 1
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                if ("scType" == attrs.getAttributeName(i)) {
                    type = attrs.getAttributeIntValue(i, 1)
                }
            }
        }
        flowView.scType = type
        addView(calendarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(flowView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        calendarView.setOnDateSelectedListener { day, _ ->
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(day.year, day.month - 1, day.day)
            ScheduleConfig.onDateSelectedListener?.onDateSelected(picked)
            flowView.selectedDayTime = picked.timeInMillis
        }
    }

    /** Shows the month of time with its day picked, and loads that day's list. */
    fun setSelectedDayTime(time: Long) {
        val c = beginOfDay(time)
        calendarView.scrollToCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showDots()
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventBusBean) {
        if (message.code == 851) {
            showDots()
        }
    }

    /** Marks the busy days ("yyyy-MM-dd") of this page's kind on the month. */
    private fun showDots() {
        val days: List<String?> = when (flowView.scType) {
            1 -> ScheduleConfig.dots.map { it.day }
            2 -> ScheduleConfig.dots1
            else -> emptyList()
        }
        val marks = ArrayList<com.haibin.calendarview.Calendar>()
        for (d in days) {
            val parts = d?.trim()?.take(10)?.split("-") ?: continue
            if (parts.size != 3) continue
            val mark = com.haibin.calendarview.Calendar()
            mark.year = parts[0].toIntOrNull() ?: continue
            mark.month = parts[1].toIntOrNull() ?: continue
            mark.day = parts[2].toIntOrNull() ?: continue
            mark.scheme = "•"
            mark.schemeColor = ScheduleConfig.colorBlue1
            marks.add(mark)
        }
        calendarView.setSchemeDate(marks)
    }
}
