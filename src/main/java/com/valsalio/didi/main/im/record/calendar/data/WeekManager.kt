package com.valsalio.didi.main.im.record.calendar.data

import java.util.Calendar

object WeekManager {

    /** The weeks (Sunday to Saturday) of month [value] (1..12) of [year], cut to the days of that month. */
    @JvmStatic
    fun getWeeks(value: Int, year: Int): ArrayList<Week> {
        val first = Calendar.getInstance().apply { clear(); set(year, value - 1, 1) }
        val lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        val weeks = ArrayList<Week>()
        var offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        var day = 1
        while (day <= lastDay) {
            val days = ArrayList<Int>()
            for (cell in offset until 7) {
                if (day > lastDay) {
                    break
                }
                days.add(day++)
            }
            weeks.add(Week(offset, days))
            offset = 0
        }
        return weeks
    }
}
