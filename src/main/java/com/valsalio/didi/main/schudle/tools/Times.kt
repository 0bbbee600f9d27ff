/*
 * Date and time helpers for the schedule screens. Each one turns an epoch-millisecond value into a
 * Calendar, a day count or formatted text in the default time zone. The Calendar helpers build a
 * fresh Calendar through getCalendar and then adjust its fields, so callers never share one
 * mutable instance. Many top-level functions have a twin with a Long receiver, and each twin
 * carries its own JvmName so that Java sees two distinct static methods in TimesKt and not a
 * signature clash.
 */
@file:JvmName("TimesKt")

package com.valsalio.didi.main.schudle.tools

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 当前时间(毫秒) */
val nowMillis: Long
    /**
     * Without this rename the getter's JVM name would be getNowMillis, which clashes with the
     * function of that name below.
     */
    @JvmName("nowMillis")
    get() = System.currentTimeMillis()

/** 当前时间(毫秒), 函数形式 */
fun getNowMillis(): Long = System.currentTimeMillis()

/**
 * Evaluates to 86,400,000 as a Long, so getDDays divides in Long arithmetic.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

/** 屏幕宽度(像素) */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

/** dp 转 px */
fun getDp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/** 时间对应的日历 */
fun getCalendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

@JvmName("getCalendarOf")
fun Long.getCalendar(): Calendar = getCalendar(this)

/** 某天的 00:00:00.000 */
fun beginOfDay(time: Long = nowMillis): Calendar = getCalendar(time).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

@JvmName("beginOfDayOf")
fun Long.beginOfDay(): Calendar = beginOfDay(this)

/** 某天的 09:00 (新建日程的默认开始时间) */
fun beginOfDayFor9(time: Long): Calendar = beginOfDay(time).apply { set(Calendar.HOUR_OF_DAY, 9) }

@JvmName("beginOfDayFor9Of")
fun Long.beginOfDayFor9(): Calendar = beginOfDayFor9(this)

/** 某天的 23:59:59.999 */
fun endOfDay(time: Long): Calendar = beginOfDay(time).apply {
    // Moving to the next midnight and then back 1 ms lets Calendar handle month ends and clock
    // changes, so a 23-hour day still ends at 23:59:59.999.
    add(Calendar.DATE, 1)
    add(Calendar.MILLISECOND, -1)
}

/** 任务的默认截止时间: 当天 23:59 */
fun endOfDayForTask(time: Long): Calendar = beginOfDay(time).apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
}

/** 去掉秒和毫秒 */
private fun minuteOf(time: Long): Calendar = getCalendar(time).apply {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** 向后取整到下一个整 10 分钟 (分钟数小于 50 时用), 例如 10:23 -> 10:30, 10:40 -> 10:50 */
fun dayOfInt(time: Long): Calendar = minuteOf(time).apply {
    set(Calendar.MINUTE, (get(Calendar.MINUTE) / 10 + 1) * 10)
}

/**
 * Same rounding as the function above. An exact 10:30 still moves on to 10:40, and any minute of
 * 50 or more gives minute 60, which the lenient Calendar rolls into the next hour: 10:55 becomes
 * 11:00.
 */
@JvmName("dayOfIntOf")
fun Long.dayOfInt(): Calendar = dayOfInt(this)

/** 向后取整到下一个整点 (分钟数不小于 50 时用), 例如 10:52 -> 11:00 */
fun dayOfInt1(time: Long): Calendar = minuteOf(time).apply {
    set(Calendar.MINUTE, 0)
    // add is used here and not set, so 23:52 carries over into 00:00 of the next day.
    add(Calendar.HOUR_OF_DAY, 1)
}

@JvmName("dayOfInt1Of")
fun Long.dayOfInt1(): Calendar = dayOfInt1(this)

/** 精确到分钟的时间 (去掉秒和毫秒) */
fun dayOfInt2(time: Long): Calendar = minuteOf(time)

@JvmName("dayOfInt2Of")
fun Long.dayOfInt2(): Calendar = dayOfInt2(this)

/** 时间选择器的选中时间 */
fun dayOfInt22(time: Long): Calendar = minuteOf(time)

/**
 * Gives the same result as dayOfInt2: both only clear the seconds and milliseconds.
 */
@JvmName("dayOfInt22Of")
fun Long.dayOfInt22(): Calendar = dayOfInt22(this)

/** 自 1970-01-01 (本地时区) 起的天数, 同一天的任意时刻得同一个值 */
fun getDDays(time: Long): Long {
    // The zone and DST offsets in force at that instant are added before dividing, so each local
    // day maps to one number. With UTC+8, 1970-01-02 00:30 local is 59,400,000 ms; adding
    // 28,800,000 gives 88,200,000, which divided by 86,400,000 is 1.
    val c = getCalendar(time)
    val offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)
    // floorDiv and not / keeps times before 1970 on the correct day, since plain division rounds
    // negative values toward zero.
    return Math.floorDiv(time + offset, DAY_MILLIS)
}

@JvmName("getDDaysOf")
fun Long.getDDays(): Long = getDDays(this)

/** 年 */
fun Long.getYears(): Int = getCalendar(this).get(Calendar.YEAR)

/** 月 (1-12) */
fun Long.getMonthOfYear(): Int = getCalendar(this).get(Calendar.MONTH) + 1

/** 日 (1-31) */
fun Long.getDayOfMonth(): Int = getCalendar(this).get(Calendar.DAY_OF_MONTH)

/**
 * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 through Saturday as 7.
 */
private val WEEK_TEXTS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

/** 星期几, 例如 "周一" */
fun getDayOfWeekText(time: Long): String = WEEK_TEXTS[getCalendar(time).get(Calendar.DAY_OF_WEEK) - 1]

@JvmName("getDayOfWeekTextOf")
fun Long.getDayOfWeekText(): String = getDayOfWeekText(this)

/** 所在月第一天 00:00 */
fun getFirstDayOfMonthTime(calendar: Calendar): Long =
    beginOfDay(calendar.timeInMillis).apply { set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

@JvmName("getFirstDayOfMonthTimeOf")
fun Calendar.getFirstDayOfMonthTime(): Long = getFirstDayOfMonthTime(this)

/** 所在月最后一天 00:00 */
fun getLastDayOfMonthTime(calendar: Calendar): Long =
    beginOfDay(calendar.timeInMillis).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }.timeInMillis

/**
 * getActualMaximum gives the month's real length, for example 29 for February in a leap year.
 */
@JvmName("getLastDayOfMonthTimeOf")
fun Calendar.getLastDayOfMonthTime(): Long = getLastDayOfMonthTime(this)

/**
 * A new SimpleDateFormat is built on each call, since that class is not thread-safe. Locale.CHINA
 * fixes the text rules, and the default time zone applies.
 */
private fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

/** "HH:mm" */
fun getHHmm(time: Long): String = format("HH:mm", time)

@JvmName("getHHmmOf")
fun Long.getHHmm(): String = getHHmm(this)

/** "M月d日" */
fun getMd(time: Long): String = format("M月d日", time)

@JvmName("getMdOf")
fun Long.getMd(): String = getMd(this)

/** "M月d日 HH:mm" (任务截止时间) */
fun getMd1(time: Long): String = format("M月d日 HH:mm", time)

/** "yyyy年M月" (日历头部) */
fun getYyyyM(time: Long): String = format("yyyy年M月", time)

/**
 * Only the Calendar's instant is used, so the Calendar's own time zone is ignored and the default
 * one applies; the same holds for the other Calendar overloads.
 */
fun getYyyyM(calendar: Calendar): String = getYyyyM(calendar.timeInMillis)

/** "yyyy-MM" (按月查询的参数) */
fun Long.getYyyyM1(): String = format("yyyy-MM", this)

/** "yyyy-MM" of a time. */
@JvmName("getYyyyM1Of")
fun getYyyyM1(time: Long): String = time.getYyyyM1()

/** "yyyy-MM-dd" (会议室查询的日期) */
fun Long.getYyyyMd(): String = format("yyyy-MM-dd", this)

/** "yyyy-MM-dd" */
fun getYyyyMMdd(time: Long): String = format("yyyy-MM-dd", time)

@JvmName("getYyyyMMddOf")
fun Long.getYyyyMMdd(): String = getYyyyMMdd(this)

/** "yyyy-MM-dd HH:mm" */
fun getYyyyMMddHHmm(time: Long): String = format("yyyy-MM-dd HH:mm", time)

fun getYyyyMMddHHmm(calendar: Calendar): String = getYyyyMMddHHmm(calendar.timeInMillis)

@JvmName("getYyyyMMddHHmmOf")
fun Long.getYyyyMMddHHmm(): String = getYyyyMMddHHmm(this)

/** "yyyy年M月d日 HH:mm" */
fun getYyyyMMddHHmm1(time: Long): String = format("yyyy年M月d日 HH:mm", time)

/** "M月d日 HH:mm" (会议室的时间段) */
fun getYyyyMMddHHmm2(time: Long): String = format("M月d日 HH:mm", time)

/** "yyyy-MM-dd HH:mm:ss" */
fun getYyyyMMddHHmmss(time: Long): String = format("yyyy-MM-dd HH:mm:ss", time)

@JvmName("getYyyyMMddHHmmssOf")
fun Long.getYyyyMMddHHmmss(): String = getYyyyMMddHHmmss(this)

/** 会议室时间轴的开始和结束小时 (含): 08:00 .. 23:00, 16 个小时格 */
const val ROOM_FIRST_HOUR = 8
const val ROOM_HOURS = 16

/** 会议室时间轴: 某天 08:00 起每个整点的时间, 共 16 个 */
fun timesModel(time: Long): MutableList<Long> {
    // Starts at local midnight and then sets the hour, so the first slot is 08:00 of that day.
    val begin = beginOfDay(time).apply { set(Calendar.HOUR_OF_DAY, ROOM_FIRST_HOUR) }.timeInMillis
    // Later slots add whole hours of milliseconds, so on a day with a clock change they drift off
    // the clock hour. On other days the last of the 16 entries is begin plus 15 hours.
    return MutableList(ROOM_HOURS) { begin + it * 60 * 60 * 1000L }
}

/** 会议室时间轴的刻度: 08:00 起每两小时一个, 共 8 个 */
fun timesNumModel(): MutableList<Long> = timesModel(nowMillis).filterIndexed { i, _ -> i % 2 == 0 }.toMutableList()
