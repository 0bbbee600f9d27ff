// Stand-in for WCDB (its native library does not load on the host JVM): the cursor WCDB queries
// return, here a wrapper around the cursor of Android's own SQLite.
package com.tencent.wcdb;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
