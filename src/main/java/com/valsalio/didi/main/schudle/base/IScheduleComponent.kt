package com.valsalio.didi.main.schudle.base

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF

/**
 * A part of the timeline drawn for one model (the now line, the date header): where the model sits
 * when nothing is scrolled (originRect) and where it is drawn now (drawingRect).
 */
interface IScheduleComponent<T : IScheduleModel> {
    val model: T

    /** The model's place on the unscrolled timeline. */
    val originRect: RectF

    /** The model's place after the latest scroll (updateDrawingRect). */
    val drawingRect: RectF

    fun onDraw(canvas: Canvas, paint: Paint)

    /** Moves drawingRect by the timeline's scroll anchor (its top-left corner on the canvas). */
    fun updateDrawingRect(anchorPoint: Point)
}
