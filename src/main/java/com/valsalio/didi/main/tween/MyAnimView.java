/*
 * Draws a blue anti-aliased circle of radius 50 and, on its first draw, starts a five-second
 * bouncing animation that moves the circle's centre down the horizontal middle of the view. The
 * animator interpolates Point values through PointEvaluator. Each update stores the new point in
 * currentPoint and calls invalidate, so onDraw repaints the circle at that position.
 */
package com.valsalio.didi.main.tween;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

public class MyAnimView extends View {

    public static final float RADIUS = 50f;

    private Point currentPoint;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyAnimView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLUE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null currentPoint marks the first draw, so the animation starts only once; by onDraw
        // the view has been laid out, which startAnimation needs for getWidth and getHeight.
        if (currentPoint == null) {
            currentPoint = new Point(50f, 50f);
            drawCircle(canvas);
            startAnimation();
        } else {
            drawCircle(canvas);
        }
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(currentPoint.getX(), currentPoint.getY(), RADIUS, mPaint);
    }

    private void startAnimation() {
        Point startPoint = new Point(getWidth() / 2, 50f);
        // End y is half the height minus RADIUS, so the circle's bottom edge rests on the middle
        // line; height 800 gives 400 - 50 = 350.
        Point endPoint = new Point(getWidth() / 2, getHeight() / 2 - RADIUS);
        // 使用更加自然的动画效果演示
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPoint = (Point) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(5000);
        animator.start();
    }

}
