/*
 * Holds one month: its number, its year, the weeks WeekManager builds for it, and its day count
 * taken from the last week's lastDay.
 */
package com.elnovio.varticalcalendarview.data

import com.valsalio.didi.main.im.record.calendar.data.Week
import com.valsalio.didi.main.im.record.calendar.data.WeekManager

class Month {
    var value: Int=0//第几个月
    var year: Int=0//哪年的
    var weeks: ArrayList<Week>//第几个月的所有周
    var lastDay:Int//本月最大天数

    constructor(value: Int, year: Int) {
        this.value = value
        this.year = year
        this.weeks = WeekManager.getWeeks(value, year)
        // An empty week list makes this call throw.
        this.lastDay=weeks.get(weeks.size-1).lastDay
    }

}
