/*
 * Reports the current time as both begin and end on every read, a zero-length span.
 */
package com.valsalio.didi.main.schudle.components

import com.valsalio.didi.main.schudle.base.IScheduleModel
import com.valsalio.didi.main.schudle.tools.nowMillis

object NowLineModel : IScheduleModel {
    override val beginTime: Long
        get() = nowMillis
    override val endTime: Long
        get() = nowMillis
}
