/*
 * Declares a calendar widget that exposes its renderer, render range and scrolling state, and
 * takes scroll and touch input; scrollTo's duration defaults to 250.
 */
package com.valsalio.didi.main.schudle.base

import android.view.MotionEvent

/**
 * 日程的扩展控件
 */
interface IScheduleWidget : ICalendarRender {
    /**
     * 渲染模式
     */
    interface RenderRange {
        /**
         * A memberless singleton marking the single-day mode.
         */
        object SingleDayRange : RenderRange

        /**
         * A memberless singleton marking the three-day mode.
         */
        object ThreeDayRange : RenderRange
    }

    /**
     * 日历的展示渲染器
     */
    val render: IScheduleRender?

    /**
     * 日历的渲染模式
     */
    val renderRange: RenderRange?

    /**
     * 是否正在滚动
     */
    val isScrolling: Boolean

    /**
     * 日历的滚动事件
     */
    fun onScroll(x: Int, y: Int)

    /**
     * 日历的 onTouchEvent 事件
     */
    fun onTouchEvent(motionEvent: MotionEvent?): Boolean

    /**
     * 滚动到指定的坐标点
     */
    fun scrollTo(x: Int, y: Int, duration: Int = 250)

}
