// Stand-in for WCDB (its native library does not load on the host JVM): a database handle that
// runs every statement on Android's own android.database.sqlite.SQLiteDatabase. Failures come out
// as com.tencent.wcdb.SQLException, as with WCDB. WCDB's full-text tokenizer "mmicu" does not exist
// in Android's SQLite, so execSQL passes "tokenize=mmicu" on as SQLite's built-in "unicode61".
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

import java.util.regex.Pattern;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    private static final Pattern MMICU = Pattern.compile("tokenize\\s*=\\s*mmicu\\b", Pattern.CASE_INSENSITIVE);

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(mapTokenizer(sql));
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            db.execSQL(mapTokenizer(sql), bindArgs == null ? new Object[0] : bindArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    /** Each argument is bound with its own type (null, number, blob, else its text). */
    public Cursor rawQuery(String sql, final Object[] bindArgs) {
        try {
            return new Cursor(db.rawQueryWithFactory(new android.database.sqlite.SQLiteDatabase.CursorFactory() {
                @Override
                public android.database.Cursor newCursor(android.database.sqlite.SQLiteDatabase database,
                        SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    if (bindArgs != null) {
                        for (int i = 0; i < bindArgs.length; i++) {
                            DatabaseUtils.bindObjectToProgram(query, i + 1, bindArgs[i]);
                        }
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null));
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        try {
            return new Cursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    /** Returns the new row id, or -1 when the insert fails. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        try {
            return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw wrap(e);
        }
    }

    /**
     * The transaction calls and the version and WAL getters are not wrapped, so errors from them
     * come out as Android's SQLException, not WCDB's.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return db.isWriteAheadLoggingEnabled();
    }

    /**
     * For example "USING fts4(body, tokenize = MMICU)" becomes "USING fts4(body,
     * tokenize=unicode61)"; the match ignores case and the spaces around "=".
     */
    private static String mapTokenizer(String sql) {
        return MMICU.matcher(sql).replaceAll("tokenize=unicode61");
    }

    private static SQLException wrap(android.database.SQLException e) {
        return new SQLException(e.getMessage(), e);
    }
}
