/*
 * Draws one week row of a calendar where selected days and days with schemes get a blurred filled
 * circle behind their text. Before drawing, onPreviewHook sizes that circle from the current cell
 * size. For each day cell, the selected or scheme hook and onDrawText then receive the cell's left
 * edge x. Every day shows its day number raised above the text baseline and its lunar text lowered
 * below it, with paints chosen by selected, scheme or plain state.
 */
package com.valsalio.didi.main.me.attendance.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 多彩效果周视图
 */
public class ColorfulWeekView extends WeekView {

    /**
     * Circle radius in pixels, recomputed in onPreviewHook and shared by the selected and scheme
     * circles.
     */
    private int mRadius;

    public ColorfulWeekView(Context context) {
        super(context);
        // BlurMaskFilter is not drawn under hardware acceleration, so the view switches to a
        // software layer before both paints get a solid blur of radius 30.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        // Two fifths of the shorter cell side, with integer division done first: a 100 by 80 cell
        // gives 80 / 5 * 2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Centred in the cell because x is the cell's left edge: a 100 px wide cell at x = 200 has
        // its centre at 250.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Raises the day number by an eighth of the cell height, 10 px in an 80 px cell, while the
        // lunar text sits a tenth below the baseline, 8 px there, so the two lines do not overlap.
        int top = -mItemHeight / 8;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? this.mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10,
                    mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? this.mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : this.mCurMonthTextPaint);

            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + mItemHeight / 10,
                    mCurMonthLunarTextPaint);
        }
    }
}
