// Stand-in for the CalendarView library (not served): a month calendar. A row of weekday names over six
// WeekView rows (Sunday first, days of the neighbouring months filling the grid). The row class is the one
// named by the layout attribute "week_view", else a plain built-in one. Selecting a day (tap, or moving to a
// month, which selects today in the current month and the 1st elsewhere) reports it to the
// OnDateSelectedListener, and a change of year to the OnYearChangeListener. Days given to setSchemeDate show
// their scheme.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    private static final int ROWS = 6;

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final List<WeekView> rows = new ArrayList<>();
    private final List<Calendar> schemes = new ArrayList<>();
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private Calendar selected;
    private OnDateSelectedListener dateSelectedListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);

        float density = getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView name = new TextView(context);
            name.setText(weekdays[i]);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(12);
            header.addView(name, new LayoutParams(0, Math.round(32 * density), 1f));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String weekViewClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("week_view".equals(attrs.getAttributeName(i))) {
                    weekViewClass = attrs.getAttributeValue(i);
                }
            }
        }
        for (int i = 0; i < ROWS; i++) {
            WeekView row = createWeekView(context, weekViewClass);
            row.calendarView = this;
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(50 * density)));
        }
        showMonth(curYear, curMonth, curDay, false);
    }

    private static WeekView createWeekView(Context context, String className) {
        if (className != null && !className.isEmpty()) {
            try {
                return (WeekView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                // fall back to the built-in row
            }
        }
        return new DefaultWeekView(context);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    Calendar getSelectedCalendar() {
        return selected;
    }

    /** Sets the listener and reports the day selected now (as not clicked). */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
        if (listener != null && selected != null) {
            listener.onDateSelected(selected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /**
     * This stub switches month at once, with no page animation and no year limits; the library's
     * month pager scrolls there and stops at its minimum and maximum years.
     */
    public void scrollToPre() {
        int year = showMonth == 1 ? showYear - 1 : showYear;
        int month = showMonth == 1 ? 12 : showMonth - 1;
        showMonth(year, month, defaultDay(year, month), true);
    }

    public void scrollToNext() {
        int year = showMonth == 12 ? showYear + 1 : showYear;
        int month = showMonth == 12 ? 1 : showMonth + 1;
        showMonth(year, month, defaultDay(year, month), true);
    }

    public void scrollToCurrent() {
        showMonth(curYear, curMonth, curDay, true);
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, day, true);
    }

    /** The days to mark; each replaces any earlier list. Matched to the grid by year, month and day. */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.addAll(schemeDates);
        }
        fillRows();
    }

    void onDayClicked(Calendar day) {
        showMonth(day.getYear(), day.getMonth(), day.getDay(), false);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected, true);
        }
    }

    private int defaultDay(int year, int month) {
        return year == curYear && month == curMonth ? curDay : 1;
    }

    /** Shows the month of year/month with day selected; notify reports the selection as not clicked. */
    private void showMonth(int year, int month, int day, boolean notify) {
        int oldYear = showYear;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        day = Math.max(1, Math.min(day, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));
        showYear = year;
        showMonth = month;
        fillRows();
        for (WeekView row : rows) {
            for (Calendar c : row.days) {
                if (c.isCurrentMonth() && c.getDay() == day) {
                    selected = c;
                }
            }
        }
        if (oldYear != 0 && oldYear != year && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (notify && dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(selected, false);
        }
    }

    private void fillRows() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (WeekView row : rows) {
            row.days.clear();
            for (int i = 0; i < 7; i++) {
                Calendar day = new Calendar();
                day.setYear(c.get(java.util.Calendar.YEAR));
                day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
                day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
                day.setCurrentMonth(day.getYear() == showYear && day.getMonth() == showMonth);
                for (Calendar scheme : schemes) {
                    if (scheme.equals(day)) {
                        day.setScheme(scheme.getScheme());
                        day.setSchemeColor(scheme.getSchemeColor());
                    }
                }
                row.days.add(day);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            row.invalidate();
        }
        if (selected != null) {
            for (WeekView row : rows) {
                int index = row.days.indexOf(selected);
                if (index >= 0) {
                    selected = row.days.get(index);
                }
            }
        }
    }

    /** The built-in row: a filled circle for the selected day, a small dot in the scheme colour, day and lunar text. */
    private static class DefaultWeekView extends WeekView {

        DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.42f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 10f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            float cx = x + mItemWidth / 2f;
            android.graphics.Paint dayPaint = isSelected ? mSelectTextPaint
                    : calendar.isCurrentDay() ? mCurDayTextPaint : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
            android.graphics.Paint lunarPaint = isSelected ? mSelectedLunarTextPaint
                    : hasScheme ? mSchemeLunarTextPaint : mCurMonthLunarTextPaint;
            int alpha = calendar.isCurrentMonth() ? 255 : 90;
            dayPaint.setAlpha(alpha);
            lunarPaint.setAlpha(alpha);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - mItemHeight / 8f, dayPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 8f, lunarPaint);
        }
    }
}
