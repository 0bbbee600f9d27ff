package com.valsalio.didi.main.schudle.base

import java.util.Calendar

/**
 * A view that shows the schedule of a time span (the day list, the month calendar around it). The views of one
 * screen are nested; each may hand the shared state up to its parent render.
 */
interface ICalendarRender {
    /** The render around this one, or null. */
    fun getParentRender(): ICalendarRender?

    /** The day this render is built around. */
    val calendar: Calendar

    /** The day in view (by scrolling). */
    var focusedDayTime: Long

    /** The day picked by the user. */
    var selectedDayTime: Long

    /** The entries shown. */
    var scheduleModels: List<IScheduleModel>

    /** The span of the loaded entries. */
    var beginTime: Long
    var endTime: Long
}
