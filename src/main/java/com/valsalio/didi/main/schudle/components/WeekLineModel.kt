/*
 * Holds mutable begin and end times, both starting at zero.
 */
package com.valsalio.didi.main.schudle.components

import com.valsalio.didi.main.schudle.base.IScheduleModel

object WeekLineModel : IScheduleModel {
    override var beginTime = 0L
    override var endTime = 0L
}
