/*
 * Pads its children in by the shadow size and paints a white rounded plate with a soft drop shadow
 * behind them. The constructor turns dp into pixels once and configures the shared paint. onDraw
 * paints the plate before the children are drawn.
 */
package com.valsalio.didi.view.shadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阴影布局: 在内容四周留出边距, 画一块带柔和阴影的白色圆角底板
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float shadow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        shadow = 4 * density;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadow, 0, shadow / 2, Color.argb(40, 0, 0, 0));
        // Shadow layers on shapes other than text need a software layer on hardware-accelerated
        // canvases in older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        int pad = (int) shadow;
        // Padding equal to the shadow keeps children off the margin where the shadow is drawn.
        setPadding(pad, pad, pad, pad);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example at density 2: shadow is 8 and radius is 16, so a 200x100 view gets a plate from
        // (8,8) to (192,92).
        rect.set(shadow, shadow, getWidth() - shadow, getHeight() - shadow);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
