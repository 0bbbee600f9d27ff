/*
 * Draws a semi-transparent mask over the whole view with a rounded square hole at a position set
 * by the caller. onDraw first draws the square, then fills the full view with SRC_OUT, which keeps
 * the cover colour only where nothing was drawn.
 */
package com.valsalio.didi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.luck.picture.lib.tools.ScreenUtils

//带圆角矩形镂空的遮罩层
class RectCoverView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var mPositionX = 0
    private var mPositionY = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCoverColor = "#99000000"
    private var mRectWidth = 100
    private val porterDuffOvermodest = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    init {
        // A software layer gives the view its own bitmap, so SRC_OUT combines with the square
        // instead of with content behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mRectWidth = ScreenUtils.dip2px(context, 56f)
    }

    /**
     * Does not request a redraw; the new position appears on the next draw.
     */
    fun setPosition(positionX: Int, positionY: Int) {
        mPositionX = positionX
        mPositionY = positionY
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(
            RectF(mPositionX.toFloat(), mPositionY.toFloat(), mPositionX.toFloat() + mRectWidth, mPositionY.toFloat() + mRectWidth),
            ScreenUtils.dip2px(context, 6f).toFloat(),
            ScreenUtils.dip2px(context, 6f).toFloat(),
            paint
        )
        paint.color = Color.parseColor(mCoverColor)
        paint.xfermode = porterDuffOvermodest
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.xfermode = null
    }
}
