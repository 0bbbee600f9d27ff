package com.valsalio.didi.main.schudle.base

/**
 * 日程起始时间持有者.
 */
interface ITimeRangeHolder {
    /**
     * 日程模型的开始时间
     */
    val beginTime: Long

    /**
     * 日程模型的结束时间
     */
    val endTime: Long
}
