package com.valsalio.didi.view.lighter.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** The hole cut into the guide's dim layer around the highlighted view. */
public interface LighterShape {
    void draw(Canvas canvas, RectF highlighted, Paint clearPaint);
}
