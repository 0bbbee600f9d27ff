/*
 * Draws the red current-time marker, a small circle followed by a horizontal line, across the
 * schedule body. updateDrawingRect shifts the rect from originRect by the anchor offset. onDraw
 * publishes the marker's bottom edge through the shared nowLineHeight, or sets it to 0 when
 * DueMeetingActivity.time is later than now.
 */
package com.valsalio.didi.main.schudle.components

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import com.valsalio.didi.main.schudle.base.IScheduleComponent
import com.valsalio.didi.main.schudle.clockWidth
import com.valsalio.didi.main.schudle.dateLineHeight
import com.valsalio.didi.main.schudle.main.DueMeetingActivity
import com.valsalio.didi.main.schudle.nowLineHeight
import com.valsalio.didi.main.schudle.originRect
import com.valsalio.didi.main.schudle.refreshRect
import com.valsalio.didi.main.schudle.tools.getDp
import com.valsalio.didi.main.schudle.tools.nowMillis

class NowLineComponent : IScheduleComponent<NowLineModel> {
    override val model = NowLineModel
    override val originRect = originRect(this)
    override val drawingRect = originRect(this)

    override fun onDraw(canvas: Canvas, paint: Paint) {
        // Skips drawing when the marker's center, less 4dp, would sit above the date header.
        if (drawingRect.centerY() - getDp(4f) < dateLineHeight) return
        if (DueMeetingActivity.time > nowMillis) {
            nowLineHeight = getDp(0f)
            return
        }
        canvas.save()
        // Clipping starts at clockWidth so the marker stays out of the clock column, and extends
        // 10dp above and below to fit the circle.
        canvas.clipRect(clockWidth,
            drawingRect.top - getDp(10f), drawingRect.right,
            drawingRect.bottom + getDp(10f))

        nowLineHeight = drawingRect.bottom

        paint.color = Color.RED
        paint.strokeWidth = getDp(1f)
        // line
        canvas.drawLine(
            drawingRect.left + getDp(8f), drawingRect.centerY(),
            drawingRect.right - getDp(2f), drawingRect.centerY(), paint
        )
        // circle
        canvas.drawCircle(
            drawingRect.left + getDp(4f), drawingRect.centerY(),
            getDp(3f), paint
        )

        canvas.restore()
    }

    override fun updateDrawingRect(anchorPoint: Point) {
        // Runs before the offsets, so they apply to originRect as refreshRect leaves it.
        refreshRect(this)
        drawingRect.left = originRect.left + anchorPoint.x
        drawingRect.right = originRect.right + anchorPoint.x
        drawingRect.top = originRect.top + anchorPoint.y
        drawingRect.bottom = originRect.bottom + anchorPoint.y
    }

}
