/*
 * Pins down, against fixed local times, the date helpers the schedule screens use. These cover
 * rounding a new entry's start, day and month bounds, day numbers and texts, the room timeline's
 * hour cells and labels, parsing server timestamps, deadline checks and the time text of a
 * day-list entry. Every instant comes from at(), so each expectation follows the JVM's default
 * time zone.
 */
package com.valsalio.didi.main.schudle;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.main.schudle.base.DailyTaskModel;
import com.valsalio.didi.main.schudle.tools.TimesKt;
import com.valsalio.didi.utils.DateTimeUtils;
import com.valsalio.didi.utils.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The date and time-slot arithmetic the schedule screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimesTest {

    /** Started here too, so the stand-in server's threads come up in the first test class, whatever the order. */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Builds a local instant from a 1-based month, shifted because Calendar counts months from 0.
     * clear() first zeroes seconds and milliseconds so equality with parsed times holds; at(2026,
     * 3, 9, 10, 23) is 9 March 10:23:00.000.
     */
    private static long at(int y, int mo, int d, int h, int mi) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, d, h, mi, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void newEntryStartRoundsUpToTheNextTenMinutesOrTheNextHour() {
        // 10:23:41 rounds to 10:30, while an exact 10:40 still moves to 10:50, so the rounding
        // passes the current ten-minute mark even when sitting on it.
        long t = at(2026, 3, 9, 10, 23) + 41_000;
        assertEquals("2026-03-09 10:30", TimesKt.getYyyyMMddHHmm(TimesKt.dayOfInt(t)));
        assertEquals("2026-03-09 10:50", TimesKt.getYyyyMMddHHmm(TimesKt.dayOfInt(at(2026, 3, 9, 10, 40))));
        // from minute 50 on the next hour is taken, across midnight too
        assertEquals("2026-03-09 11:00", TimesKt.getYyyyMMddHHmm(TimesKt.dayOfInt1(at(2026, 3, 9, 10, 52))));
        assertEquals("2026-03-10 00:00", TimesKt.getYyyyMMddHHmm(TimesKt.dayOfInt1(at(2026, 3, 9, 23, 55))));
        // getDayOfMin yields the minute within the hour, 52 here, not minutes since midnight.
        assertEquals(52, DateTimeUtils.getDayOfMin(at(2026, 3, 9, 10, 52)));
        // picked times keep their minute and lose seconds
        assertEquals(at(2026, 3, 9, 10, 23), TimesKt.dayOfInt2(t).getTimeInMillis());
    }

    @Test
    public void dayBoundsAndDayNumbers() {
        long t = at(2026, 3, 9, 15, 7);
        assertEquals("2026-03-09 00:00:00", TimesKt.getYyyyMMddHHmmss(TimesKt.beginOfDay(t).getTimeInMillis()));
        assertEquals("2026-03-09 09:00", TimesKt.getYyyyMMddHHmm(TimesKt.beginOfDayFor9(t)));
        assertEquals("2026-03-09 23:59:59", TimesKt.getYyyyMMddHHmmss(TimesKt.endOfDay(t).getTimeInMillis()));
        assertEquals("2026-03-09 23:59", TimesKt.getYyyyMMddHHmm(TimesKt.endOfDayForTask(t)));
        // getDDays is a day number: equal from 00:00 to 23:59 of one day and one higher at the
        // next midnight.
        assertEquals(TimesKt.getDDays(at(2026, 3, 9, 0, 0)), TimesKt.getDDays(at(2026, 3, 9, 23, 59)));
        assertEquals(TimesKt.getDDays(t) + 1, TimesKt.getDDays(at(2026, 3, 10, 0, 0)));
        // 9 March 2026 is a Monday; the weekday, month-day and year-month texts are
        // Chinese-formatted.
        assertEquals("周一", TimesKt.getDayOfWeekText(t));
        assertEquals("3月9日", TimesKt.getMd(t));
        assertEquals("2026年3月", TimesKt.getYyyyM(t));
    }

    @Test
    public void monthBoundsForTheDotRange() {
        Calendar feb = TimesKt.getCalendar(at(2026, 2, 14, 8, 0));
        // February 2026 has 28 days and February 2024, a leap year, has 29, so the last day
        // follows the month's real length.
        assertEquals("2026-02-01", TimesKt.getYyyyMMdd(TimesKt.getFirstDayOfMonthTime(feb)));
        assertEquals("2026-02-28", TimesKt.getYyyyMMdd(TimesKt.getLastDayOfMonthTime(feb)));
        assertEquals("2024-02-29", TimesKt.getYyyyMMdd(TimesKt.getLastDayOfMonthTime(TimesKt.getCalendar(at(2024, 2, 3, 8, 0)))));
    }

    @Test
    public void roomTimelineHasSixteenHourCellsAndEightLabels() {
        // The timeline has one cell per hour from 08:00 through 23:00 of the given day, whatever
        // its time of day; its eight labels run from 08:00 to 22:00.
        List<Long> hours = TimesKt.timesModel(at(2026, 3, 9, 15, 7));
        assertEquals(16, hours.size());
        assertEquals(at(2026, 3, 9, 8, 0), (long) hours.get(0));
        assertEquals(at(2026, 3, 9, 23, 0), (long) hours.get(15));
        List<Long> labels = TimesKt.timesNumModel();
        assertEquals(8, labels.size());
        assertEquals("08:00", TimesKt.getHHmm(labels.get(0)));
        assertEquals("22:00", TimesKt.getHHmm(labels.get(7)));
    }

    @Test
    public void serverTimesAndTaskDeadlines() {
        // Server times parse with or without seconds, and null or text that is not a date yields 0
        // instead of throwing.
        assertEquals(at(2026, 3, 9, 10, 30), DateTimeUtils.dateToStamp1("2026-03-09 10:30:00"));
        assertEquals(at(2026, 3, 9, 10, 30), DateTimeUtils.dateToStamp1("2026-03-09 10:30"));
        assertEquals(0L, DateTimeUtils.dateToStamp1(null));
        assertEquals(0L, DateTimeUtils.dateToStamp1("soon"));
        // completion on the deadline's day is neither early nor late
        assertEquals(DateTimeUtils.dateToStamp12("2026-03-09 18:00:00"), DateTimeUtils.dateToStamp12("2026-03-09 08:00:00"));
        assertNotEquals(DateTimeUtils.dateToStamp12("2026-03-09 18:00:00"), DateTimeUtils.dateToStamp12("2026-03-10 08:00:00"));
        // IsTaskEnd is true for a past deadline and false for a future one or an empty string.
        assertTrue(DateUtil.IsTaskEnd("2000-01-01 00:00:00"));
        assertFalse(DateUtil.IsTaskEnd("2999-01-01 00:00:00"));
        assertFalse(DateUtil.IsTaskEnd(""));
    }

    @Test
    public void dayListEntryTimes() {
        DailyTaskModel m = new DailyTaskModel();
        // An entry within one day shows only clock times; once the end falls on another day, both
        // ends carry their month and day.
        m.setStartTime("2026-03-09 10:00:00");
        m.setEndTimes("2026-03-09 11:30:00");
        assertEquals("10:00 ~ 11:30", ScheduleConfig.getTime(m));
        assertEquals(at(2026, 3, 9, 10, 0), m.getBeginTime());
        m.setEndTimes("2026-03-10 09:00:00");
        assertEquals("3月9日 10:00 ~ 3月10日 09:00", ScheduleConfig.getTime(m));
    }
}
