/*
 * Draws a ring progress indicator inside the largest centred square of the view. The constructor
 * sets up two stroke paints of equal width, a track and a round-capped progress arc. setProgress
 * stores a clamped value and requests a redraw. onDraw draws the full track, then the progress arc
 * over it.
 */
package com.valsalio.didi.view.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator: a light track with a blue arc that starts at 12 o'clock and runs
 * clockwise, progress 0..100.
 */
public class CircularProgressBar1 extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar1(Context context) {
        this(context, null);
    }

    public CircularProgressBar1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 6dp in pixels; onDraw uses half of it to inset the ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE6E8FD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2F3CED);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so the stroke stays inside the square. Example: a
        // 100x80 view with a 12px stroke gives an oval from (16,6) to (84,74).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // The full track is drawn first so the progress arc paints over it.
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The start angle of -90 is 12 o'clock; progress 25 sweeps 90 degrees, ending at 3
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
