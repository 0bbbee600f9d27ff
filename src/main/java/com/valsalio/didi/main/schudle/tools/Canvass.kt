/*
 * Canvas extension that draws text wrapped to maxWidth, recursing on the leftover text one line
 * lower.
 */
package com.valsalio.didi.main.schudle.tools

import android.graphics.Canvas
import android.graphics.Paint

//绘制文本，超出maxWidth的部分在下一行继续绘制
fun Canvas.drawText(text: String,left: Float,bottom: Float,paint: Paint,maxWidth: Float,autoFeed: Boolean = true) {
    var measureTextNum = text.length
    // Shrinks the prefix until it fits; if only 7 of 10 characters fit, measureTextNum ends at 7.
    while (measureTextNum >= 0 && paint.measureText(text, 0, measureTextNum) > maxWidth) {
        measureTextNum--
    }
    drawText(text, 0, measureTextNum, left, bottom,paint)
    // Stops wrapping when no character fits (count 0) or everything fit.
    if (autoFeed && measureTextNum > 0 && measureTextNum < text.length) {
        // The next line drops by textSize plus 2dp.
        drawText(text.subSequence(measureTextNum, text.length).toString(), left,bottom + paint.textSize + getDp(2f),paint, maxWidth)
    }
}
