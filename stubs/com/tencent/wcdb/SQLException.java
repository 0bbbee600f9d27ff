// Stand-in for WCDB (its native library does not load on the host JVM): the error a failed
// statement throws; the SQLiteDatabase stand-in turns Android's SQLException into this one.
package com.tencent.wcdb;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
