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

    /** Who made it (the room timeline's bookings). */
    var createName: String? = null
    /** Length in milliseconds when the entry is given by beginTime and duration (the room timeline). */
    var duration: Long = 0
    private var begin: Long? = null

    /** startTime in milliseconds, unless set directly. */
    override var beginTime: Long
        get() = begin ?: DateTimeUtils.dateToStamp1(startTime)
        set(value) {
            begin = value
        }

    /** beginTime + duration when both were set directly, else endTimes in milliseconds. */
    override val endTime: Long
        get() = if (begin != null && duration > 0) begin!! + duration else DateTimeUtils.dateToStamp1(endTimes)
}
