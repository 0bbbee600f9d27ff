/*
 * Manages a per-user SQLite database reached through LitePal's Connector and WCDB types, plus the
 * column migrations run when LitePal reports a schema upgrade. open and close share a static
 * reference count, and each open must be paired with a close. Only when the count drops to zero is
 * LitePal's open helper cleared and the singleton released. getUpgrade registers a listener whose
 * onUpgrade calls the setNew*Item helpers. Each helper finds tables by name prefix in
 * sqlite_master using a read handle from getDb, then adds the column to each one through a write
 * handle.
 */
package com.valsalio.didi.db;

import android.content.Context;
import android.util.Log;

import com.valsalio.didi.utils.SpUtil;
import com.valsalio.didi.utils.helper.GlobalSearchHelper;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.parser.LitePalAttr;
import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.callback.DatabaseListener;

public class MyDataBase implements DatabaseListener {

    public static final String TAG = MyDataBase.class.getSimpleName();
    private static MyDataBase sInstance;
    /**
     * Counts open calls not yet matched by close. It is guarded by the class lock, which both the
     * static synchronized open and the block in close take.
     */
    private static int current = 0;
    private Connector connector;
    private static final int DB_VERSION = 1;

    private MyDataBase(Context context) {
        connector = new Connector();
    }

    /**
     * Creates the singleton on first use and counts the caller. For example, two opens followed by
     * one close leave current at 1, so the instance and LitePal's helper stay alive.
     */
    public static synchronized MyDataBase open(Context context) {
        if (sInstance == null) {
            sInstance = new MyDataBase(context);
        }
        current++;
        return sInstance;
    }

    /**
     * After the last matching close, clears LitePal's open helper and drops the singleton, so the
     * next open starts afresh. The finally block resets current to 0, so an extra close, which
     * briefly makes it -1, never leaves a negative count behind.
     */
    public void close() {
        synchronized (MyDataBase.class) {
            current--;
            if (current <= 0) {
                try {
                    if (sInstance != null) {
                        Connector.clearLitePalOpenHelperInstance();
                        sInstance = null;
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                } finally {
                    current = 0;
                }
            }
        }
    }

    /**
     * A writable request falls back to Connector.getDatabase() if getWritableDatabase throws, so
     * the caller receives a handle instead of the exception. A read request goes straight to
     * getDatabase.
     */
    public SQLiteDatabase getDb(boolean writeable) {
        SQLiteDatabase db;
        if (writeable) {
            try {
                db = Connector.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                db = Connector.getDatabase();
            }
        } else {
            db = Connector.getDatabase();
        }
        return db;
    }

    /**
     * Returns null when <filesDir>/<userId>.db/ does not exist, and otherwise appends the file
     * name inside it. With filesDir /data/files and user id 42, the else branch gives
     * /data/files/42.db/42.db.
     */
    public File getTablePath(Context context) {
        String url = context.getFilesDir()
                + File.separator + SpUtil.getUserId() + ".db" + File.separator;
        File file = new File(url);
        if (!file.exists()) {
            return null;
        }
        if (file.getAbsolutePath().lastIndexOf("\\/") != -1) {
            url = url + File.separator + SpUtil.getUserId() + ".db";
        } else {
            url = url + SpUtil.getUserId() + ".db";
        }
        return new File(url);
    }

    /**
     * WCDB open helper for the file <userId>.db. It is versioned with LitePal's configured version
     * number.
     */
    public class DatabasedbHelper extends SQLiteOpenHelper {

        public DatabasedbHelper(Context context) {
            super(context, SpUtil.getUserId() + ".db", null, LitePalAttr.getInstance().getVersion());
            //默认不开启WAL模式
            if (!SpUtil.isSqliteWalEnable()) {
                setWriteAheadLoggingEnabled(false);
                // Calling getWritableDatabase here opens the file inside the constructor, so
                // onCreate or onUpgrade can run before the caller holds the helper.
                Log.d(TAG, "DatabaseHelper: " + getWritableDatabase().isWriteAheadLoggingEnabled());
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "Create Database.");
            createAllTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("DatabasedbHelper", "Upgrade Database.");
            dropAllTables(db, oldVersion, newVersion);
            onCreate(db);
        }
    }

    public static void createAllTables(SQLiteDatabase db) {
        Log.d(TAG, "新建数据库表结构.");
    }

    public static void dropAllTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "开始删除之前的数据库表结构.");
    }

    @Override
    public void onCreate() {
        Log.e("cursor2222222222222222222", "onUpgrade");
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        Log.e("cursor", "onUpgrade");
    }

    /**
     * The listener only affects create or upgrade events that LitePal fires after it is
     * registered, so this must run before the first database access under a newer version.
     */
    public void getUpgrade() {
        Log.e("cursor", "start");
        LitePal.registerDatabaseListener(new DatabaseListener() {
            @Override
            public void onCreate() {
                Log.e("cursor2222222222222", "onCreate");


                // A brand-new database gets onCreate rather than onUpgrade, so the global search
                // table is built here. The <=57 block below covers databases being upgraded.
                GlobalSearchHelper.INSTANCE.creatTableNew();
            }

            @Override
            public void onUpgrade(final int oldVersion, int newVersion) {
                Log.e("cursoroldVersion", "oldVersion" + oldVersion + "newVersion" + newVersion);
                // The checks are cumulative: a database at version 20 runs every block below, in
                // order, before the listener returns, so queries after the upgrade find the columns.
                if (oldVersion <= 34) {
                    setNewBigIntItem("last_msg", "read");
                }
                // At version 29 or older, last_msg read was already added by the first block. This
                // second attempt therefore fails inside setNewBigIntItem's per-table catch and is
                // only logged.
                if (oldVersion <= 29) {
                    setNewIntItem("msg_", "read_status");
                    setNewBigIntItem("last_msg", "read");
                }
                if (oldVersion <= 31) {
                    MessageDBDao messageDBDao = new MessageDBDao();
                    messageDBDao.createIndex();
                }
                if (oldVersion <= 34) {
                    setNewStringItem("msg_", "read_list");
                    setNewStringItem("msg_", "snapshot_id");
                }

                if (oldVersion <= 42) {
                    setNewStringItem("last_msg", "last_message");
                }
                if (oldVersion <= 43) {
                    setNewIntItem("last_msg", "is_subscribe");
                }

                if (oldVersion <= 46) {
                    setNewIntItem("last_msg", "draft_time");
                    setNewStringItem("last_msg", "draft_text");
                }

                if (oldVersion <= 47) {
                    setNewStringItem("last_msg", "ait_list");
                }
                if (oldVersion <= 48) {
                    setNewIntItem("last_msg", "is_all");
                }
                if (oldVersion <= 49) {
                    setNewStringItem("last_msg", "draft_aits");
                }

                if (oldVersion <= 57) {
                    GlobalSearchHelper.INSTANCE.creatTableNew();
                }
            }
        });

    }

    /**
     * 添加Int属性
     */
    private void setNewIntItem(String tableName, String colum) {
        // LIKE matches every table whose name starts with tableName. In SQLite, '_' inside a LIKE
        // pattern matches any single character and ASCII letters compare case-insensitively, so
        // "msg_" also matches a name such as "msgX1".
        String tempSQL =
                "select * from sqlite_master where type='table' and  tbl_name like '" + tableName + "%'";

        Cursor cursor = getDb(false).rawQuery(tempSQL, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("cursor", tableName);
                        // Every matching table gets the column. If one ALTER throws, for example
                        // because the column already exists, that table is skipped and the loop
                        // continues with the remaining tables.
                        String sql = String.format("alter table '%s' add COLUMN '%s' INTEGER default 0", cursor.getString(cursor.getColumnIndex("tbl_name")), colum);
                        try {
                            getDb(true).execSQL(sql);
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.fillInStackTrace());
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Reached when the sqlite_master query or a cursor read fails. The column is then
            // abandoned without rethrowing, and finally still closes the cursor.
            Log.e("Exception", "" + e.fillInStackTrace());
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加BigInt属性
     */
    private void setNewBigIntItem(String tableName, String colum) {
        // Uses the same lookup and per-table loop as setNewIntItem, but the column is BIGINT
        // default 0, so rows that existed before the upgrade read 0 rather than null.
        String tempSQL =
                "select * from sqlite_master where type='table' and  tbl_name like '" + tableName + "%'";

        Cursor cursor = getDb(false).rawQuery(tempSQL, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("cursor", tableName);
                        String sql = String.format("alter table '%s' add COLUMN '%s' BIGINT default 0", cursor.getString(cursor.getColumnIndex("tbl_name")), colum);
                        try {
                            getDb(true).execSQL(sql);
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.fillInStackTrace());
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.fillInStackTrace());
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 添加String属性
     */
    private void setNewStringItem(String tableName, String colum) {
        // Adds a TEXT column with no default, so rows that existed before the upgrade hold null in
        // it, unlike the 0 given by the INTEGER and BIGINT helpers.
        String tempSQL =
                "select * from sqlite_master where type='table' and  tbl_name like '" + tableName + "%'";

        Cursor cursor = getDb(false).rawQuery(tempSQL, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Log.e("cursor", tableName);
                        String sql = String.format("alter table '%s' add COLUMN '%s' TEXT", cursor.getString(cursor.getColumnIndex("tbl_name")), colum);
                        try {
                            getDb(true).execSQL(sql);
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.fillInStackTrace());
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.fillInStackTrace());
            e.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
}
