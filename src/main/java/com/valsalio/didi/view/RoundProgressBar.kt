/*
 * Draws a circular progress ring: a full circle in roundColor, then an arc in roundProgressColor
 * that starts at the top and sweeps clockwise in proportion to progress/max. Values come from
 * styled attributes at construction and can be changed later through the properties. Only setting
 * progress requests a redraw.
 */
package com.valsalio.didi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.valsalio.didi.R

class RoundProgressBar : View {
    //画笔对象
    private val paint = Paint()
    //圆环颜色
    var roundColor = Color.GRAY
        set(roundColor) {
            // Colour and width setters do not invalidate, so a change shows up on the next draw.
            field = roundColor
        }
    //圆环进度颜色
    var roundProgressColor = Color.YELLOW
        set(roundProgressColor) {
            field = roundProgressColor
        }

    //圆环宽度
    var roundWidth = 16f
        set(roundWidth) {
            field = roundWidth
        }

    // 当前进度
    var progress = 0
        set(progress) {
            field = progress
            invalidate()
        }

    // 最大进度
    var max = 100
        set(max) {
            field = max
        }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        init(attributeSet, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Attributes are read by index 0 to 4, in the styleable's order; the defaults are 100, 30,
        // gray, yellow and 16f.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundProgressBar,
            defStyle,
            0
        )
        // max is read before progress so that the clamp below can use it.
        max = typedArray.getInt(0, 100)
        progress = typedArray.getInt(
            1,
            30
        )
        // Clamped to 0..max. The progress setter itself does not clamp.
        progress = Math.max(0, Math.min(progress, max))
        roundColor = typedArray.getColor(
            2,
            Color.GRAY
        )
        roundProgressColor = typedArray.getColor(
            3,
            Color.YELLOW
        )
        roundWidth = typedArray.getDimension(
            4,
            16f
        )
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Both centre coordinates come from width, and the radius is pulled in by half the stroke
        // so the stroke fits inside; e.g. width 200 and roundWidth 16 give centre 100 and radius
        // 92.
        val centre = width / 2 //获取圆心的x坐标
        var radius = centre - roundWidth / 2 //圆环的半径
        //画出圆环
        paint.color = roundColor //设置圆环的颜色
        paint.style = Paint.Style.STROKE //设置空心
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = roundWidth //设置圆环的宽度

        paint.isAntiAlias = true //消除锯齿
        canvas?.drawCircle(
            centre.toFloat(),
            centre.toFloat(),
            radius,
            paint
        ) //画出圆环
        paint.color = roundProgressColor //设置进度的颜色

        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = roundWidth
        paint.isAntiAlias = true //消除锯齿
        // The arc uses the circle's bounding box and starts at -90 degrees, which is 12 o'clock.
        // Its sweep uses integer math, e.g. progress 30 with max 100 gives 30*360/100 = 108
        // degrees.
        val oval = RectF(
            (centre - radius).toFloat(),
            (centre - radius).toFloat(),
            (centre + radius).toFloat(),
            (centre + radius).toFloat()
        ) //用于定义的圆弧的形状和大小的界限
        //根据进度画圆弧
        canvas?.drawArc(oval, -90f, (progress * 360 / max).toFloat(), false, paint)
    }
}
