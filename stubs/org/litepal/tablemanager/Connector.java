// Stand-in for the LitePal library (not served): opens the one database that LitePal and the app's
// own tables share, through WCDB (the SQLiteDatabase type the callers expect). The file is named
// after the signed-in user (SpUtil.getUserId() + ".db", else litepal.xml's dbname), its version is
// litepal.xml's, and every class listed there gets its table (created, or widened with new columns)
// when the database is opened. The DatabaseListener hears about a create or upgrade once the
// database is open, so it may use the database itself.
package org.litepal.tablemanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.crud.ModelTable;
import org.litepal.parser.LitePalAttr;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.litepal.util.SpUtil;

import java.util.HashSet;
import java.util.Set;

public class Connector {

    private static final String TAG = "LitePal";
    private static final Object LOCK = new Object();
    private static OpenHelper helper;
    /** Tables checked against their model class since the helper was opened. */
    private static final Set<String> readyTables = new HashSet<>();
    private static DatabaseListener listener;

    public static SQLiteDatabase getWritableDatabase() {
        return open();
    }

    public static SQLiteDatabase getDatabase() {
        return open();
    }

    /** Closes the database; the next access opens it again, under the user id current then. */
    public static void clearLitePalOpenHelperInstance() {
        synchronized (LOCK) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
            readyTables.clear();
        }
    }

    /** The database, with the table of this model class made ready. */
    public static SQLiteDatabase databaseFor(ModelTable table) {
        SQLiteDatabase db = open();
        synchronized (LOCK) {
            prepare(db, table);
        }
        return db;
    }

    public static void setDatabaseListener(DatabaseListener databaseListener) {
        synchronized (LOCK) {
            listener = databaseListener;
        }
    }

    private static SQLiteDatabase open() {
        SQLiteDatabase db;
        OpenHelper opened = null;
        DatabaseListener l;
        synchronized (LOCK) {
            if (helper == null) {
                Context context = LitePalApplication.getContext();
                LitePalAttr attr = LitePalAttr.getInstance();
                opened = new OpenHelper(context, databaseName(attr), attr.getVersion());
                db = opened.getWritableDatabase();
                helper = opened;
                for (String name : attr.getClassNames()) {
                    try {
                        prepare(db, ModelTable.of(Class.forName(name)));
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "litepal.xml maps a missing class: " + name);
                    }
                }
            } else {
                db = helper.getWritableDatabase();
            }
            l = listener;
        }
        if (opened != null && l != null) {
            if (opened.created) {
                l.onCreate();
            } else if (opened.oldVersion >= 0) {
                l.onUpgrade(opened.oldVersion, opened.newVersion);
            }
        }
        return db;
    }

    private static void prepare(SQLiteDatabase db, ModelTable table) {
        if (readyTables.add(table.getName())) {
            try {
                table.createOrWiden(db);
            } catch (RuntimeException e) {
                readyTables.remove(table.getName());
                throw e;
            }
        }
    }

    private static String databaseName(LitePalAttr attr) {
        String userId = SpUtil.getUserId();
        String name = TextUtils.isEmpty(userId) ? attr.getDbName() : userId;
        return name.endsWith(".db") ? name : name + ".db";
    }

    /** Records what opening did; the tables themselves are prepared after the open. */
    private static final class OpenHelper extends SQLiteOpenHelper {
        boolean created;
        int oldVersion = -1;
        int newVersion;

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            created = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }
    }
}
