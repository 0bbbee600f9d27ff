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
}
