package com.valsalio.didi.main.schudle

import android.graphics.RectF
import com.valsalio.didi.main.schudle.base.IScheduleComponent
import com.valsalio.didi.main.schudle.base.IScheduleWidget
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.getDDays
import com.valsalio.didi.main.schudle.tools.getDp
import com.valsalio.didi.main.schudle.tools.screenWidth

/**
 * The timeline's geometry shared by its components. One hour is [hourHeight] high; the clock column is
 * [clockWidth] wide on the left; in three-day mode a date header of [dateLineHeight] sits on top and each day
 * column is a third of the rest of the width. Columns are numbered by day (days since 1970-01-01, as getDDays):
 * a column's x on the unscrolled timeline is clockWidth + day * dayWidth.
 */
object ScheduleWidget {
    /** The render mode; one day unless a screen asks for three. */
    @JvmStatic
    var renderRange: IScheduleWidget.RenderRange = IScheduleWidget.RenderRange.SingleDayRange

    @JvmStatic
    fun isThreeDay(): Boolean = renderRange === IScheduleWidget.RenderRange.ThreeDayRange
}

/** Width of the clock column (the hour labels). */
val clockWidth: Float = getDp(48f)

/** Height of one hour. */
val hourHeight: Float = getDp(48f)

/** Height of the date header: shown in three-day mode only. */
val dateLineHeight: Float
    get() = if (ScheduleWidget.isThreeDay()) getDp(60f) else 0f

/** Width of one day column. */
val dayWidth: Float
    get() = (screenWidth - clockWidth) / if (ScheduleWidget.isThreeDay()) 3 else 1

/** The bottom of the now line as last drawn; 0 when it is not drawn. */
var nowLineHeight: Float = 0f

/** The day (days since 1970-01-01) of the column at this x of the unscrolled timeline. */
fun Float.getXToDDays(): Long = Math.floor(((this - clockWidth) / dayWidth).toDouble()).toLong()

/**
 * A component's place on the unscrolled timeline: its model's day column, from the top of its begin time to the
 * top of its end time (a line for a model of no length, such as the now line).
 */
fun originRect(component: IScheduleComponent<*>): RectF {
    val model = component.model
    val day = getDDays(model.beginTime)
    val dayBegin = beginOfDay(model.beginTime).timeInMillis
    val left = clockWidth + (if (ScheduleWidget.isThreeDay()) day * dayWidth else 0f)
    val top = dateLineHeight + (model.beginTime - dayBegin) / 3_600_000f * hourHeight
    val bottom = dateLineHeight + (model.endTime - dayBegin) / 3_600_000f * hourHeight
    return RectF(left, top, left + dayWidth, bottom)
}

/** Moves a component's originRect to where its model is now (models such as the now line move with time). */
fun refreshRect(component: IScheduleComponent<*>) {
    component.originRect.set(originRect(component))
}
