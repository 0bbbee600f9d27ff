// Stand-in for the LitePal library (not served): a query on one model's table, built by chained
// calls and run by find / findFirst. The where clause keeps its ? marks; the values are bound.
package org.litepal;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import org.litepal.crud.ModelTable;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private String where;
    private String[] whereArgs = new String[0];
    private String order;
    private Integer limit;
    private Integer offset;

    FluentQuery() {
    }

    /** conditions[0] is the where clause with ? marks, the rest its values in order. */
    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            whereArgs = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    /** An ORDER BY expression, e.g. "timestamp desc". */
    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return run(modelClass, limit);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = run(modelClass, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> run(Class<T> modelClass, Integer rowLimit) {
        ModelTable table = ModelTable.of(modelClass);
        SQLiteDatabase db = Connector.databaseFor(table);
        StringBuilder sql = new StringBuilder("select * from \"").append(table.getName()).append('"');
        if (where != null && !where.trim().isEmpty()) {
            sql.append(" where ").append(where);
        }
        if (order != null && !order.trim().isEmpty()) {
            sql.append(" order by ").append(order);
        }
        if (rowLimit != null || offset != null) {
            sql.append(" limit ").append(rowLimit != null ? rowLimit : -1);
            if (offset != null) {
                sql.append(" offset ").append(offset);
            }
        }
        Cursor cursor = db.rawQuery(sql.toString(), whereArgs);
        try {
            return table.read(cursor, modelClass);
        } finally {
            cursor.close();
        }
    }
}
