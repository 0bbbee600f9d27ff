// Stand-in for the CalendarView library (not served): one week row of a CalendarView (Sunday first). It sets up
// the paints and cell sizes and calls the subclass to draw each day: onDrawSelected for the selected day,
// onDrawScheme for a day with a scheme (a selected one too when onDrawSelected returns true), then onDrawText.
// A tap selects the tapped day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class WeekView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333, 15);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mCurDayTextPaint = textPaint(0xFFE94B3D, 15);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333, 15);
    protected Paint mSchemeLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 15);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected Paint mSchemePaint = fillPaint(0xFFFFB74D);
    protected Paint mSelectedPaint = fillPaint(0xFF3296F9);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView calendarView;
    final List<Calendar> days = new ArrayList<>();
    private final int defaultSchemeColor = mSchemePaint.getColor();

    public WeekView(Context context) {
        super(context);
    }

    private Paint textPaint(int color, float sizeSp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /** Called before the days are drawn, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; true lets the day's scheme be drawn as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (days.isEmpty() || calendarView == null) {
            return;
        }
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        onPreviewHook();
        Calendar selected = calendarView.getSelectedCalendar();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = getPaddingLeft() + i * mItemWidth;
            boolean hasScheme = day.hasScheme();
            boolean isSelected = day.equals(selected);
            if (hasScheme) {
                mSchemePaint.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : defaultSchemeColor);
            }
            if (isSelected) {
                if (onDrawSelected(canvas, day, x, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, day, x);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && calendarView != null && mItemWidth > 0) {
            int index = (int) ((event.getX() - getPaddingLeft()) / mItemWidth);
            if (index >= 0 && index < days.size()) {
                calendarView.onDayClicked(days.get(index));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
