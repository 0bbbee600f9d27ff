/*
 * Holds one bitmap and draws it stretched over the current bounds through a filtering paint. Alpha
 * and colour filter are set on that paint, and the bitmap's pixel size gives both the starting
 * bounds and the intrinsic size.
 */
package com.valsalio.didi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn straight into the drawable's bounds, scaled to fit, without BitmapDrawable's density handling.
 */
public class FastBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            // The bounds start at the bitmap's own size, so it draws unscaled until setBounds
            // changes them.
            setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, since drawing a recycled bitmap throws.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            Rect bounds = getBounds();
            // A null source rect takes the whole bitmap, scaled to fill the bounds.
            canvas.drawBitmap(mBitmap, null, bounds, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
