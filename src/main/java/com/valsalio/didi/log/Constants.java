/*
 * Holds day spans in milliseconds and byte sizes for log file retention and file-size limits;
 * XLogManager passes LOG_DAY_5 and LOG_SIZE_200 to its file printer.
 */
package com.valsalio.didi.log;

public class Constants {

    /**
     * Each product is computed in int before widening to long; the largest, seven days at
     * 604,800,000 ms, still fits in int.
     */
    public final static long LOG_DAY_1 = 1 * 24 * 60 * 60 * 1000;
    public final static long LOG_DAY_2 = 2 * 24 * 60 * 60 * 1000;
    public final static long LOG_DAY_5 = 5 * 24 * 60 * 60 * 1000;
    public final static long LOG_DAY_7 = 7 * 24 * 60 * 60 * 1000;

    /**
     * Binary megabytes, so LOG_SIZE_200 is 200 × 1,048,576 = 209,715,200 bytes.
     */
    public final static long LOG_SIZE_5 = 5 * 1024 * 1024;
    public final static long LOG_SIZE_10 = 10 * 1024 * 1024;
    public final static long LOG_SIZE_50 = 50 * 1024 * 1024;
    public final static long LOG_SIZE_100 = 100 * 1024 * 1024;
    public final static long LOG_SIZE_150 = 150 * 1024 * 1024;
    public final static long LOG_SIZE_200 = 200 * 1024 * 1024;
}
