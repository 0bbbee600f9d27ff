package com.valsalio.didi.main.schudle.base

/**
 * 日历的类型
 */
interface ICalendarType {
    /**
     * 日历的类型
     */
    var scType: Int
}
