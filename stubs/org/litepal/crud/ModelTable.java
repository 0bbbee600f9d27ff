// Stand-in for the LitePal library (not served): maps a model class to its table by reflection.
// Table = the class's simple name in lower case; one column per instance field (lower-cased name)
// of a supported type (numbers, boolean, char, String, Date, byte[]), except transient fields and
// @Column(ignore = true). A numeric field named id or _id mirrors the row id instead of being a
// column. Fields of other types (lists, other models) are not stored.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModelTable {

    private static final Map<Class<?>, ModelTable> CACHE = new ConcurrentHashMap<>();

    private final String name;
    private final List<Field> fields = new ArrayList<>();
    private Field idField;

    private ModelTable(Class<?> type) {
        this.name = type.getSimpleName().toLowerCase(Locale.US);
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().indexOf('$') >= 0 || sqlType(f.getType()) == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                f.setAccessible(true);
                String lower = f.getName().toLowerCase(Locale.US);
                if (lower.equals("id") || lower.equals("_id")) {
                    if (isIdType(f.getType()) && idField == null) {
                        idField = f;
                    }
                    continue;
                }
                fields.add(f);
            }
        }
    }

    public static ModelTable of(Class<?> type) {
        ModelTable table = CACHE.get(type);
        if (table == null) {
            table = new ModelTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    public String getName() {
        return name;
    }

    /** Creates the table if missing and adds a column for each field that has none yet. */
    public void createOrWiden(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(quote(name))
                .append(" (id integer primary key autoincrement");
        for (Field f : fields) {
            sql.append(", ").append(columnDefinition(f));
        }
        db.execSQL(sql.append(")").toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("pragma table_info(" + quote(name) + ")", new String[0]);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        // Only missing columns are added, and columns of removed fields or changed types stay as
        // they are; LitePal's upgrade on a version bump also drops columns whose fields are gone
        // and changes column types.
        for (Field f : fields) {
            if (!existing.contains(column(f))) {
                db.execSQL("alter table " + quote(name) + " add column " + columnDefinition(f));
            }
        }
    }

    /**
     * The object's values by column. Null fields are left out; with changedOnly, primitive
     * fields still at 0 / false are left out too (LitePal's rule for updates).
     */
    ContentValues values(Object obj, boolean changedOnly) {
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            Object v = get(f, obj);
            if (v == null || (changedOnly && f.getType().isPrimitive() && isZero(v))) {
                continue;
            }
            String col = column(f);
            if (v instanceof Boolean) {
                values.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof Long) {
                values.put(col, (Long) v);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                values.put(col, ((Number) v).intValue());
            } else if (v instanceof Float) {
                values.put(col, (Float) v);
            } else if (v instanceof Double) {
                values.put(col, (Double) v);
            } else if (v instanceof Date) {
                values.put(col, ((Date) v).getTime());
            } else if (v instanceof byte[]) {
                values.put(col, (byte[]) v);
            } else {
                values.put(col, v.toString());
            }
        }
        return values;
    }

    /** Builds one object per remaining row of the cursor; columns without a field are skipped. */
    public <T> List<T> read(Cursor cursor, Class<T> modelClass) {
        Map<String, Integer> index = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            index.put(names[i].toLowerCase(Locale.US), i);
        }
        Integer idIndex = index.get("id");
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T obj = newInstance(modelClass);
            for (Field f : fields) {
                Integer i = index.get(column(f));
                if (i != null) {
                    set(f, obj, cursor, i);
                }
            }
            if (idIndex != null && !cursor.isNull(idIndex)) {
                assignId(obj, cursor.getLong(idIndex));
            }
            list.add(obj);
        }
        return list;
    }

    /** Gives the object the row id: its baseObjId, and its id field if it has one. */
    void assignId(Object obj, long id) {
        if (obj instanceof LitePalSupport) {
            ((LitePalSupport) obj).baseObjId = id;
        }
        if (idField != null) {
            Class<?> t = idField.getType();
            try {
                if (t == long.class || t == Long.class) {
                    idField.set(obj, id);
                } else {
                    idField.set(obj, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private String columnDefinition(Field f) {
        String sqlType = sqlType(f.getType());
        StringBuilder def = new StringBuilder(quote(column(f))).append(' ').append(sqlType);
        Column column = f.getAnnotation(Column.class);
        if (column != null && !column.defaultValue().isEmpty()) {
            String value = column.defaultValue();
            def.append(" default ");
            if (!sqlType.equals("text") && isNumber(value)) {
                def.append(value);
            } else {
                def.append('\'').append(value.replace("'", "''")).append('\'');
            }
        }
        return def.toString();
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    private static boolean isIdType(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isZero(Object v) {
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Character) {
            return (Character) v == 0;
        }
        return ((Number) v).doubleValue() == 0;
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Cursor c, int i) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(obj, null);
                }
            } else if (t == int.class || t == Integer.class) {
                f.set(obj, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(obj, c.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(obj, c.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                f.set(obj, (byte) c.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(obj, c.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(obj, c.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(obj, c.getDouble(i));
            } else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                if (!s.isEmpty()) {
                    f.set(obj, s.charAt(0));
                }
            } else if (t == Date.class) {
                f.set(obj, new Date(c.getLong(i)));
            } else if (t == byte[].class) {
                f.set(obj, c.getBlob(i));
            } else {
                f.set(obj, c.getString(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T newInstance(Class<T> modelClass) {
        try {
            // Only a no-argument constructor is used, whatever its visibility. LitePal instead
            // picks the constructor with the fewest parameters and passes default values. A model
            // without a no-argument constructor therefore fails here with IllegalStateException
            // but loads under LitePal.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }
}
