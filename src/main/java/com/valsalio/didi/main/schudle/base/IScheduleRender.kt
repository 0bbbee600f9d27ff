package com.valsalio.didi.main.schudle.base

/** The view that draws a schedule widget's timeline, with the components it draws over it. */
interface IScheduleRender {
    val components: List<IScheduleComponent<*>>
}
