/*
 * Keeps an inline image centred on its line. getSize widens the line's font metrics when the image
 * is taller than the text, and draw then centres the image in the top-to-bottom band the layout
 * gives the line.
 */
package com.valsalio.didi.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An ImageSpan drawn centred on the text line rather than on its baseline. */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            // Centring uses the text's midpoint. With ascent -30 and descent 10, centerY is -10,
            // so a 60 px image asks for ascent -40 and descent 20. A shorter image leaves the
            // metrics as they are.
            fm.ascent = fm.top = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, centerY + drHeight / 2);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Starts the image half the spare line height below top, taking the bounds' bottom as the
        // image height.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
