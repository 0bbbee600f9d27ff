/*
 * Adds a nullable, mutable list of schedule models to a time range.
 */
package com.valsalio.didi.main.schudle.base

interface IScheduleModelHolder : ITimeRangeHolder {
    val schedules: MutableList<IScheduleModel>? //日程列表模型
}
