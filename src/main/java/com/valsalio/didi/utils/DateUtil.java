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
}
