/*
 * Animates a fixed set of envelopes on the layout's own canvas. onSizeChanged scatters them over
 * the view and turns drawing on only for a positive size. Each onDraw moves every envelope down by
 * its speed and respawns any that passed the bottom above the top. It then draws them and
 * schedules the next frame while attached. Positions and speeds live in parallel arrays indexed by
 * envelope.
 */
package com.valsalio.didi.view.redrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * The red-packet rain: red envelopes falling from the top at their own speeds, each coming back at the top once it
 * has left the bottom. The whole layout is the tap target (RedPacketRainActivity opens the packet on a click).
 */
public class RedRainLayout extends FrameLayout {

    /**
     * Number of envelopes; the three arrays below are sized by it.
     */
    private static final int COUNT = 14;
    /** Envelope size in dp. */
    private static final float W = 36f;
    private static final float H = 48f;

    private final Random random = new Random();
    private final Paint packet = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint seal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float[] x = new float[COUNT];
    private final float[] y = new float[COUNT];
    /** Pixels a frame. */
    private final float[] speed = new float[COUNT];
    /**
     * False until the view has a positive size; onDraw draws nothing until then.
     */
    private boolean placed;

    public RedRainLayout(Context context) {
        this(context, null);
    }

    public RedRainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedRainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // Clickable so a tap anywhere on the layout is delivered as a click.
        setClickable(true);
        packet.setColor(Color.parseColor("#E53935"));
        seal.setColor(Color.parseColor("#FFC107"));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private void place(int i, boolean anywhere) {
        // Math.max keeps the random span at least 1 when the view is narrower than an envelope.
        x[i] = random.nextFloat() * Math.max(1, getWidth() - dp(W));
        // anywhere spreads the top edge from -H to height-H, covering the view. Otherwise the
        // envelope goes above the view. Example: height 800 and density 2 make H 96, so a respawn
        // lands between -496 and -96.
        y[i] = anywhere ? random.nextFloat() * getHeight() - dp(H) : -dp(H) - random.nextFloat() * getHeight() / 2f;
        // Speeds run from 2 to 6 dp a frame.
        speed[i] = dp(2f + random.nextFloat() * 4f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < COUNT; i++) {
            place(i, true);
        }
        placed = w > 0 && h > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!placed) {
            return;
        }
        float w = dp(W);
        float h = dp(H);
        for (int i = 0; i < COUNT; i++) {
            y[i] += speed[i];
            // Respawns only once the top edge has passed the bottom, so an envelope fully leaves
            // the view first.
            if (y[i] > getHeight()) {
                place(i, false);
            }
            rect.set(x[i], y[i], x[i] + w, y[i] + h);
            canvas.drawRoundRect(rect, dp(4), dp(4), packet);
            canvas.drawCircle(x[i] + w / 2f, y[i] + h * 0.4f, w / 6f, seal);
        }
        // Each frame posts the next, and the loop stops once the view is detached.
        if (isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
