/*
 * Builds a scrollable list of month grids in code, with no layout file. setYearAndMonth rebuilds
 * the whole list on every call. It walks a Calendar cursor one month at a time and calls addMonth,
 * which appends a title and a GridLayout of day cells to the single months container. The listener
 * field is read only when a day is tapped, so it may be set before or after the grids are built.
 */
package com.valsalio.didi.main.im.record.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.elnovio.varticalcalendarview.data.Month
import java.util.Calendar

/**
 * A calendar of whole months stacked from top to bottom: from the month set with [setYearAndMonth] down to the
 * current month, each a title and a seven-column grid of its [Month]'s weeks (weeks start on Sunday). Days after today cannot be
 * picked; tapping another day tells the [OnDayClickListener].
 */
class VerticalCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnDayClickListener {
        /** [month] is 1..12. */
        fun onClick(day: Int, month: Int, year: Int, hasEvent: Boolean)
    }

    /**
     * ScrollView accepts one child, so every month title and grid goes into this vertical
     * container.
     */
    private val months = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: OnDayClickListener? = null

    init {
        addView(months, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1; the view therefore starts out showing only
        // the current month.
        setYearAndMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
    }

    fun setOnDayClickListener(listener: OnDayClickListener) {
        this.listener = listener
    }

    /** Shows the months from [year]/[month] (1..12) up to the current one. */
    fun setYearAndMonth(year: Int, month: Int) {
        // Clears earlier months, so repeated calls replace the list rather than append to it.
        months.removeAllViews()
        val today = Calendar.getInstance()
        // clear() zeroes the time fields, so the cursor is midnight on the 1st, while today keeps
        // the current time; with a lenient Calendar a month outside 1..12 rolls into a
        // neighbouring year.
        val cursor = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // A start month later than now is clamped to the current month, so at least one month is
        // always shown.
        if (cursor.after(today)) {
            cursor.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1)
        }
        // Example: started two months back, the loop adds those two months and the current one;
        // then the next month's 1st is after today and the loop stops.
        while (!cursor.after(today)) {
            addMonth(cursor.get(Calendar.YEAR), cursor.get(Calendar.MONTH) + 1, today)
            cursor.add(Calendar.MONTH, 1)
        }
        // Posted so it runs after the new children are laid out, leaving the current month in view
        // at the bottom.
        post { fullScroll(FOCUS_DOWN) }
    }

    private fun addMonth(year: Int, month: Int, today: Calendar) {
        val title = TextView(context)
        title.text = "${year}年${month}月"
        title.textSize = 16f
        title.setPadding(24, 24, 24, 12)
        months.addView(title)
        val grid = GridLayout(context)
        grid.columnCount = 7
        // Cell width comes from the screen, not from the view. Example: 1080 px gives cells 154 px
        // wide and 154 * 3 / 4 = 115 px high.
        val cell = resources.displayMetrics.widthPixels / 7
        for (week in Month(month, year).weeks) {
            // Blank cells push the first day into its column, because GridLayout fills its seven
            // columns row by row.
            for (i in 0 until week.offset) {
                grid.addView(TextView(context).apply { layoutParams = GridLayout.LayoutParams().apply { width = cell; height = cell * 3 / 4 } })
            }
            for (day in week.days) {
                val tv = TextView(context)
                tv.gravity = Gravity.CENTER
                tv.layoutParams = GridLayout.LayoutParams().apply { width = cell; height = cell * 3 / 4 }
                tv.text = day.toString()
                // Built at midnight like the cursor, so today's own cell is not after today and
                // stays clickable; days from tomorrow on are grey and get no click listener.
                val date = Calendar.getInstance().apply { clear(); set(year, month - 1, day) }
                if (date.after(today)) {
                    tv.setTextColor(Color.LTGRAY)
                } else {
                    tv.setTextColor(Color.DKGRAY)
                    // This view always reports hasEvent as false, and a listener that is still
                    // null makes the tap do nothing.
                    tv.setOnClickListener { listener?.onClick(day, month, year, false) }
                }
                grid.addView(tv)
            }
        }
        months.addView(grid)
    }
}
