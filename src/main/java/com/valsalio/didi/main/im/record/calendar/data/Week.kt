package com.valsalio.didi.main.im.record.calendar.data

/**
 * One row of a month in the calendar, Sunday first: the days of the month that fall in it and how many empty cells
 * come before the first of them (only the month's first week has any).
 */
class Week(var offset: Int, var days: ArrayList<Int>) {
    /** The last day of the month in this week; the month's last week holds its last day. */
    val lastDay: Int
        get() = days[days.size - 1]
}
