/*
 * Draws the bubble by rebuilding one Path on each draw. The rect is shrunk on the arrow's side by
 * the arrow's depth and given rounded corners, then a triangle is added with its base on the
 * shrunk edge and its tip on the rect's original edge. All geometry comes from the Builder, which
 * insists on a rect. The path from the last draw is exposed for clipping.
 */
package com.valsalio.didi.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A chat bubble: a rounded rectangle of one colour with a triangular arrow on one side, at
 * arrowPosition from the top (left/right arrows) or from the left (top/bottom arrows), or centred.
 */
public class BubbleDrawable extends Drawable {

    /**
     * Holds the Builder's RectF object itself, so later changes to that rect move the bubble.
     */
    private final RectF mRect;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Arrow width is always the extent along x and arrow height along y. For left and right arrows
     * the width is the depth and the height is the base; for top and bottom arrows it is the
     * reverse.
     */
    private final float mArrowWidth;
    private final float mAngle;
    private final float mArrowHeight;
    private final float mArrowPosition;
    private final ArrowLocation mArrowLocation;
    private final boolean mArrowCenter;

    private BubbleDrawable(Builder builder) {
        this.mRect = builder.mRect;
        this.mArrowWidth = builder.mArrowWidth;
        this.mAngle = builder.mAngle;
        this.mArrowHeight = builder.mArrowHeight;
        this.mArrowPosition = builder.mArrowPosition;
        this.mArrowLocation = builder.mArrowLocation;
        this.mArrowCenter = builder.arrowCenter;
        this.mPaint.setColor(builder.bubbleColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is reset on every draw, so getPath reflects only the last draw and is empty
        // before the first.
        mPath.reset();
        // Works on a copy so that shrinking for the arrow leaves mRect unchanged between draws.
        RectF body = new RectF(mRect);
        switch (mArrowLocation) {
            case LEFT: body.left += mArrowWidth; break;
            case RIGHT: body.right -= mArrowWidth; break;
            case TOP: body.top += mArrowHeight; break;
            case BOTTOM: body.bottom -= mArrowHeight; break;
        }
        // mAngle serves as the corner radius in both x and y.
        mPath.addRoundRect(body, mAngle, mAngle, Path.Direction.CW);
        float pos;
        switch (mArrowLocation) {
            case LEFT:
            case RIGHT:
                // When centred, with body top 0, height 100 and arrow height 25, pos is 37.5, so
                // the arrow spans 37.5 to 62.5. Otherwise it starts mArrowPosition below the body
                // top.
                pos = mArrowCenter ? (body.height() - mArrowHeight) / 2 + body.top : body.top + mArrowPosition;
                float edgeX = mArrowLocation == ArrowLocation.LEFT ? body.left : body.right;
                float tipX = mArrowLocation == ArrowLocation.LEFT ? mRect.left : mRect.right;
                mPath.moveTo(edgeX, pos);
                // The tip sits level with the middle of the base, on the outer edge of the full
                // rect, one arrow width out from the body.
                mPath.lineTo(tipX, pos + mArrowHeight / 2);
                mPath.lineTo(edgeX, pos + mArrowHeight);
                mPath.close();
                break;
            default:
                // Top and bottom arrows use the same rule along x. With body width 200 and arrow
                // width 25, the centred pos is body.left plus 87.5.
                pos = mArrowCenter ? (body.width() - mArrowWidth) / 2 + body.left : body.left + mArrowPosition;
                float edgeY = mArrowLocation == ArrowLocation.TOP ? body.top : body.bottom;
                float tipY = mArrowLocation == ArrowLocation.TOP ? mRect.top : mRect.bottom;
                mPath.moveTo(pos, edgeY);
                mPath.lineTo(pos + mArrowWidth / 2, tipY);
                mPath.lineTo(pos + mArrowWidth, edgeY);
                mPath.close();
                break;
        }
        // Body and arrow are filled together as one path with a single paint.
        canvas.drawPath(mPath, mPaint);
    }

    /** The bubble's outline, for clipping content to it. */
    public Path getPath() {
        return mPath;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour, since the corners and the area beside the
        // arrow are never painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the full rect including the arrow; the cast drops fractions.
        return (int) mRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mRect.height();
    }

    public static class Builder {
        /**
         * Defaults are in the same units as the rect; the bubble is opaque white unless another
         * colour is set.
         */
        public static final float DEFAULT_ARROW_WITH = 25;
        public static final float DEFAULT_ARROW_HEIGHT = 25;
        public static final float DEFAULT_ANGLE = 20;
        public static final float DEFAULT_ARROW_POSITION = 50;
        public static final int DEFAULT_BUBBLE_COLOR = 0xFFFFFFFF;

        private RectF mRect;
        private float mArrowWidth = DEFAULT_ARROW_WITH;
        private float mAngle = DEFAULT_ANGLE;
        private float mArrowHeight = DEFAULT_ARROW_HEIGHT;
        private float mArrowPosition = DEFAULT_ARROW_POSITION;
        private int bubbleColor = DEFAULT_BUBBLE_COLOR;
        /**
         * Without setters, the arrow is on the left and not centred.
         */
        private ArrowLocation mArrowLocation = ArrowLocation.LEFT;
        private boolean arrowCenter;

        public Builder rect(RectF rect) { this.mRect = rect; return this; }
        public Builder arrowWidth(float arrowWidth) { this.mArrowWidth = arrowWidth; return this; }
        public Builder angle(float angle) { this.mAngle = angle; return this; }
        public Builder arrowHeight(float arrowHeight) { this.mArrowHeight = arrowHeight; return this; }
        public Builder arrowPosition(float arrowPosition) { this.mArrowPosition = arrowPosition; return this; }
        public Builder bubbleColor(int bubbleColor) { this.bubbleColor = bubbleColor; return this; }
        public Builder arrowLocation(ArrowLocation arrowLocation) { this.mArrowLocation = arrowLocation; return this; }
        public Builder arrowCenter(boolean arrowCenter) { this.arrowCenter = arrowCenter; return this; }

        public BubbleDrawable build() {
            // The rect is the only required value; every other field has a default.
            if (mRect == null) throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            return new BubbleDrawable(this);
        }
    }

    /** The side of the arrow; the int values are those of the arrowLocation attribute. */
    public enum ArrowLocation {
        LEFT(0x00), RIGHT(0x01), TOP(0x02), BOTTOM(0x03);

        private final int mValue;

        ArrowLocation(int value) {
            this.mValue = value;
        }

        /**
         * Turns an attribute int into a side; any unmatched value, such as 7, falls back to LEFT.
         */
        public static ArrowLocation mapIntToValue(int stateInt) {
            for (ArrowLocation value : ArrowLocation.values()) {
                if (stateInt == value.getIntValue()) return value;
            }
            return getDefault();
        }

        public static ArrowLocation getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }
}
