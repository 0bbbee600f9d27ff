package com.valsalio.didi.utils;

import java.text.SimpleDateFormat;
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
}
