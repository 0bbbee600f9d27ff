package com.valsalio.didi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for message and collection lists.
 */
public class DateTimeUtils {

    /**
     * The year and month of a millisecond time, e.g. "2024-05", used to group lists by month.
     */
    public static String getYearAndMonth(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" (or without seconds, or a date alone) in milliseconds; 0 when empty or
     * unreadable.
     */
    public static long dateToStamp1(String time) {
        if (time == null) {
            return 0L;
        }
        String t = time.trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            if (t.length() != pattern.length()) {
                continue;
            }
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0L;
    }

    /** The same as dateToStamp1 ("yyyy-MM-dd HH:mm[:ss]" in milliseconds). */
    public static long dateToStamp(String time) {
        return dateToStamp1(time);
    }

    /** The day of a server time, as the milliseconds of its 00:00, so that two times of one day compare equal. */
    public static long dateToStamp12(String time) {
        long stamp = dateToStamp1(time);
        if (stamp == 0L) {
            return 0L;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(stamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The minute within the hour (0-59) of a millisecond time. */
    public static int getDayOfMin(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.MINUTE);
    }

    /**
     * A date written in the given pattern, e.g. dateToString(date, "yyyy-MM-dd HH:mm:ss").
     */
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A millisecond time as a Date (the discussion list's last activity). */
    public static Date stampToDate2(long time) {
        return new Date(time);
    }

    /** A server time "yyyy-MM-dd HH:mm[:ss]" in milliseconds; 0 when empty or unreadable. */
    public static long getTimestampLong(String time) {
        return dateToStamp1(time);
    }

    /** A millisecond time as "yyyy-MM-dd HH:mm:ss". */
    public static String getnoticeTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** A "yyyy-M-d HH:mm:ss" text (month and day may lack the leading zero) as a Date; now when it cannot be read. */
    public static Date dateToDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** The first millisecond of the day a date falls on (local time). */
    public static long getStartOfDayTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The last millisecond of the day a date falls on (local time). */
    public static long getEndOfDayTime(Date date) {
        return getStartOfDayTime(date) + 24L * 60 * 60 * 1000 - 1;
    }

    /**
     * A time as a chat list shows it: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" earlier this year and
     * "yyyy-MM-dd" before; with [withTime] the older dates carry their "HH:mm" too.
     */
    public static String getChatTime(boolean withTime, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        if (sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return hm;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        String date = new SimpleDateFormat(sameYear ? "MM-dd" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        return withTime ? date + " " + hm : date;
    }
}
