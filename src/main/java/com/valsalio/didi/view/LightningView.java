/*
 * Draws a slanted white shine that sweeps across whatever children the frame holds. onSizeChanged
 * builds a gradient band one third of the view's width wide. The attach and detach callbacks start
 * and stop a repeating animator that writes offset. dispatchDraw shifts the gradient by offset
 * after the children are drawn, so the shine lies on top of them.
 */
package com.valsalio.didi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 闪光效果: 一道斜向的亮光从左到右反复扫过其中的内容 (靓号ID等)
 */
public class LightningView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;
    private float offset;

    public LightningView(Context context) {
        this(context, null);
    }

    public LightningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the width, kept at 1 px or more; w=300 gives a 100 px band
        // running from (0,0) to (100,h), which slants it, with a roughly 60% white peak between
        // transparent ends.
        float band = Math.max(1, w / 3f);
        gradient = new LinearGradient(0, 0, band, h,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        // CLAMP repeats the transparent end colours outside the band, so only the band itself is
        // visible.
        paint.setShader(gradient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /** 开始扫光 */
    public void startAnimation() {
        // A second call while running does nothing, so attaching plus a manual start never builds
        // two animators.
        if (animator != null) {
            return;
        }
        // offset runs linearly from -1 to 2 every 1500 ms and restarts without end; only cancel
        // stops it.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** 停止扫光 */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field lets the next startAnimation, e.g. on reattach, build a fresh
            // animator.
            animator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No gradient exists before the first size change, and a zero width has nothing to cover.
        if (gradient == null || getWidth() == 0) {
            return;
        }
        // Translation is offset*w/1.5 - w/3; for w=300, offset -1 gives -300 (band at -300..-200,
        // off the left), offset 2 gives 300 (band starting at the right edge), so each cycle
        // enters on the left and leaves on the right.
        matrix.setTranslate(offset * getWidth() / 1.5f - getWidth() / 3f, 0);
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
