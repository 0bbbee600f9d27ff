package com.valsalio.didi.wcdb

import android.content.Context
import android.util.Log
import com.valsalio.didi.app.MainApp
import com.valsalio.didi.utils.SpUtil
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper

public class GlobalTextDBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION,
    null) {
    companion object {
        private val DATABASE_VERSION = 58;
        /**
         * Read each time a helper is built, so each user gets their own file, e.g. user "42"
         * gives "42.db".
         */
        private val DATABASE_NAME get() = SpUtil.getUserId() + ".db";
        val DATABASE_TABLE="global_text";

        /**
         * Shared by all instances, so the database is opened once and reused until a sign-in or
         * a company switch sets it back to null.
         */
        public var mDB: SQLiteDatabase? = null;
    }

    init {
        Log.d("SQLiteDatabase2222","sadasd1");
    }
    public fun getDb(): SQLiteDatabase {
        if (mDB == null) {
            val dbHelper = GlobalTextDBHelper(MainApp.getContext());
            // Write-ahead logging is enabled before the first open so it applies to that
            // connection.
            dbHelper.setWriteAheadLoggingEnabled(true);
            mDB = dbHelper.getWritableDatabase();
        }
        return mDB!!;
    }
    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d("SQLiteDatabase2222","sadasd3333");
    }

}
