// Stand-in for the LitePal library (not served): the static entry points of the ORM, working on
// the database that Connector opens. Where clauses keep their ? marks and their values are bound.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.callback.DatabaseListener;

import java.util.Arrays;
import java.util.List;

public final class LitePal {

    private LitePal() {
    }

    /** Keeps the application context; the database itself opens on first use. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        LitePalApplication.setContext(app != null ? app : context);
    }

    /** Heard once the database is opened, after it was created or upgraded. */
    public static void registerDatabaseListener(DatabaseListener listener) {
        Connector.setDatabaseListener(listener);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** sql[0] is the statement, the rest the values of its ? marks. The caller closes the cursor. */
    public static Cursor findBySQL(String... sql) {
        SQLiteDatabase db = Connector.getDatabase();
        return db.rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    /** Deletes the rows matching conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = Connector.databaseFor(table);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table.getName(), null, null);
        }
        return db.delete(table.getName(), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Writes values into the rows matching conditions (all rows without any); returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = Connector.databaseFor(table);
        if (conditions == null || conditions.length == 0) {
            return db.update(table.getName(), values, null, null);
        }
        return db.update(table.getName(), values, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }
}
