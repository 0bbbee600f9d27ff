package com.valsalio.didi.utils;

/**
 * Current time for request timestamps.
 */
public class DateUtil {

    /**
     * The current time in milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Whether a task's deadline ("yyyy-MM-dd HH:mm[:ss]") has passed. */
    public static boolean IsTaskEnd(String endTime) {
        long end = DateTimeUtils.dateToStamp1(endTime);
        return end != 0L && end < System.currentTimeMillis();
    }

    /** A picked date as a card's date picker sends it: "yyyy-MM-dd". */
    public static String getDateFormat(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(date);
    }

    /** A picked time: "HH:mm". */
    public static String getTimeFormat(java.util.Date date) {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(date);
    }

    /** A picked date and time: "yyyy-MM-dd HH:mm". */
    public static String getDateTimeFormat(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(date);
    }
}
