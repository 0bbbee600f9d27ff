package com.valsalio.didi.view.lighter.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A circle around the highlighted view, through the corners of its bounds. */
public class CircleShape implements LighterShape {
    @Override
    public void draw(Canvas canvas, RectF highlighted, Paint clearPaint) {
        float r = (float) Math.hypot(highlighted.width(), highlighted.height()) / 2f;
        canvas.drawCircle(highlighted.centerX(), highlighted.centerY(), r, clearPaint);
    }
}
