package com.valsalio.didi.main.schudle.base

import com.valsalio.didi.utils.DateTimeUtils

/**
 * One entry of the schedule day list (bizType 1 schedule, 2 meeting, 3 task) of one owner. startTime and endTimes
 * are the server's "yyyy-MM-dd HH:mm:ss" strings; beginTime/endTime are the same times in milliseconds.
 * sortTime and sortName order the day's entries.
 */
class DailyTaskModel : IScheduleModel {
    var id: Long = 0
    var name: String? = null
    var title: String? = null
    var username: String? = null
    var bizType: Int = 1
    var startTime: String? = null
    var endTimes: String? = null
    var sortTime: Long = 0
    var sortName: String? = null

    override val beginTime: Long
        get() = DateTimeUtils.dateToStamp1(startTime)

    override val endTime: Long
        get() = DateTimeUtils.dateToStamp1(endTimes)
}
