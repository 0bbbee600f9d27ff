/*
 * Draws the schedule's date header in three-day mode: a day-of-month number and a weekday label
 * for each day column, with a shadow strip beneath it. updateDrawingRect stores the negated anchor
 * x as the horizontal scroll, and onDraw uses it to find which days are on screen and where. The
 * Paint is shared, so text size, boldness and shader are set before each use and the shader is
 * cleared afterwards.
 */
package com.valsalio.didi.main.schudle.components

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import com.valsalio.didi.main.schudle.ScheduleConfig
import com.valsalio.didi.main.schudle.ScheduleWidget
import com.valsalio.didi.main.schudle.base.IScheduleComponent
import com.valsalio.didi.main.schudle.clockWidth
import com.valsalio.didi.main.schudle.dateLineHeight
import com.valsalio.didi.main.schudle.dayWidth
import com.valsalio.didi.main.schudle.getXToDDays
import com.valsalio.didi.main.schudle.tools.beginOfDay
import com.valsalio.didi.main.schudle.tools.getDDays
import com.valsalio.didi.main.schudle.tools.getDayOfMonth
import com.valsalio.didi.main.schudle.tools.getDayOfWeekText
import com.valsalio.didi.main.schudle.tools.getDp
import com.valsalio.didi.main.schudle.tools.nowMillis
import com.valsalio.didi.main.schudle.tools.screenWidth

class DateLineComponent : IScheduleComponent<DateLineModel> {
    override val model = DateLineModel
    override val originRect = RectF(clockWidth, 0f, screenWidth.toFloat(), dateLineHeight)
    override val drawingRect = RectF(clockWidth, 0f, screenWidth.toFloat(), dateLineHeight)
    /**
     * A 4dp strip directly under the header, spanning the full screen width, where the shadow is
     * painted.
     */
    private val shadowRect = RectF(0f, dateLineHeight, screenWidth.toFloat(), dateLineHeight + getDp(4f))
    private var scrollX = 0f
    private var parentWidth = screenWidth.toInt()
    /**
     * Built on first use; its vertical gradient runs from the strip's top to its bottom and clamps
     * beyond.
     */
    private val shadowShader: LinearGradient by lazy {
        LinearGradient(
            shadowRect.left, shadowRect.top,
            shadowRect.left, shadowRect.bottom,
            ScheduleConfig.colorTransparent2, ScheduleConfig.colorTransparent1, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas, paint: Paint) {
        if (!ScheduleWidget.isThreeDay()) return
        // Refreshed on each draw so the loop below stops at the actual canvas width.
        parentWidth = canvas.width

        canvas.save()
        canvas.clipRect(drawingRect)

        // draw date text
        var screenX = -dayWidth
        // Starting one column left of the screen keeps a partly scrolled-off day drawn at the left
        // edge.
        while (screenX >= -dayWidth && screenX < parentWidth) {
            // Subtracting the remainder snaps the scrolled position to the start of its day
            // column; with dayWidth 100, scrollX 250 and screenX 0, this gives 200 plus
            // clockWidth.
            val x1 = (scrollX + screenX) / dayWidth * dayWidth + clockWidth - (scrollX + screenX) % dayWidth
            // Adds whole days of 86,400,000 ms each to the start of today.
            val date = beginOfDay().timeInMillis + x1.getXToDDays() * 24 * 3600 * 1000
            val distance = x1.getXToDDays() - getDDays(nowMillis)

            // Today is drawn in colorBlue1, past days in colorBlack3 and later days in
            // colorBlack1.
            paint.color = when {
                distance == 0L -> ScheduleConfig.colorBlue1
                distance < 0L -> ScheduleConfig.colorBlack3
                else -> ScheduleConfig.colorBlack1
            }

            paint.textSize = getDp(20f)
            paint.isFakeBoldText = true
            canvas.drawText(
                date.getDayOfMonth().toString(), x1 - scrollX,
                drawingRect.bottom - getDp(10f), paint
            )

            paint.textSize = getDp(12f)
            paint.isFakeBoldText = false

            canvas.drawText(
                date.getDayOfWeekText(), x1 - scrollX,
                drawingRect.bottom - getDp(34f), paint
            )

            screenX += dayWidth
        }

        canvas.restore()

        // draw shadow
        canvas.save()
        canvas.clipRect(shadowRect)

        paint.shader = shadowShader
        canvas.drawRect(shadowRect, paint)
        // Cleared so later components drawing with the same Paint get no gradient.
        paint.shader = null
        canvas.restore()
    }

    override fun updateDrawingRect(anchorPoint: Point) {
        scrollX = -anchorPoint.x.toFloat()
    }

}
