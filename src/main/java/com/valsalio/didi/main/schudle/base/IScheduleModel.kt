/*
 * Defines a serializable schedule model with a begin and end time, plus a derived task ID.
 */
package com.valsalio.didi.main.schudle.base

import java.io.Serializable

/**
 * 日程模型。
 */
interface IScheduleModel : ITimeRangeHolder, Serializable {
    /**
     * 任务ID.
     */
    val taskId: Long
        get() = if (this is DailyTaskModel)
            /**
             * The is-check smart-casts this, so DailyTaskModel's own id can be read directly.
             */
            id
        else
            -1L  //非【日程】模型通通返回-1
}
