/*
 * Linearly interpolates between two Point values for a ValueAnimator: each coordinate is start +
 * fraction * (end - start), so fraction 0.5 from (0, 50) to (0, 350) gives (0, 200).
 */
package com.valsalio.didi.main.tween;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Point startPoint = (Point) startValue;
        Point endPoint = (Point) endValue;
        float x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
        float y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
        return new Point(x, y);
    }
}
