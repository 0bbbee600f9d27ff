// Stand-in for the LitePal library (not served): base class of the models; each object is one row
// of its class's table (see ModelTable), and baseObjId is that row's id once saved or loaded.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {

    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts a new row, or rewrites this object's row once it has one. Null fields are not
     * written, so an insert leaves their columns at the column default.
     */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.databaseFor(table);
        ContentValues values = table.values(this, false);
        if (baseObjId > 0) {
            if (values.size() == 0) {
                return true;
            }
            return db.update(table.getName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table.getName(), "id", values);
        if (id == -1) {
            return false;
        }
        table.assignId(this, id);
        return true;
    }

    /**
     * conditions[0] is a where clause with ? marks, the rest its values. Every matching row is
     * rewritten with this object's values; with no match the object is saved as a new row.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.databaseFor(table);
        List<Long> ids = new ArrayList<>();
        Cursor cursor = db.rawQuery("select id from \"" + table.getName() + "\" where " + conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        if (ids.isEmpty()) {
            return save();
        }
        boolean ok = true;
        for (long id : ids) {
            table.assignId(this, id);
            ok &= save();
        }
        return ok;
    }

    /**
     * Writes this object's non-default values (non-null objects, primitives other than 0 / false)
     * into the row with this id; returns the number of rows changed.
     */
    public int update(long id) {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.databaseFor(table);
        ContentValues values = table.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table.getName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes this object's non-default values into every row matching the where clause in
     * conditions[0], whose arguments follow it; returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.databaseFor(table);
        ContentValues values = table.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table.getName(), values, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Deletes this object's row; returns the number of rows deleted (0 if it was never saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        ModelTable table = ModelTable.of(getClass());
        SQLiteDatabase db = Connector.databaseFor(table);
        int rows = db.delete(table.getName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
