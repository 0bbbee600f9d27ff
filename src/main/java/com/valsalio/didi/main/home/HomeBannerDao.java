/*
 * SQLiteOpenHelper that stores strings as Java-serialized blobs in a one-column table, one row per
 * insertObject call. checkAll reads back every row it can deserialize, and clear deletes all rows.
 * Each method opens its own database handle and closes it before returning.
 */
package com.valsalio.didi.main.home;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerDao extends SQLiteOpenHelper {
    /**
     * Raising this version runs onUpgrade, which drops the table and every stored row.
     */
    private static final int version = 1;
    public static String table_name = "dssj_home_banner";


    public HomeBannerDao(@Nullable Context context, @Nullable String name) {

        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // IF NOT EXISTS lets onUpgrade call this again after the drop without failing.
        String sql = "CREATE TABLE IF NOT EXISTS " + table_name + "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT," + "data BLOB)";
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table_name);
        Log.d("删除表", "DBHelper");
        onCreate(sqLiteDatabase);

    }



    /**
     * The string is serialized with ObjectOutputStream and stored as a blob; any failure is
     * printed, and the database is still closed in finally.
     */
    public void insertObject(String bean) {
        SQLiteDatabase database = getWritableDatabase();
        ByteArrayOutputStream byteArrayOutputStream;    //字节流
        ObjectOutputStream objectOutputStream;    //对象流
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(bean);
            // Flushing pushes buffered object-stream bytes into the byte array before toByteArray
            // reads it.
            objectOutputStream.flush();
            byte data[] = byteArrayOutputStream.toByteArray();

            objectOutputStream.close();
            byteArrayOutputStream.close();
            String sql = "insert into " + table_name + "(data) values (?)";
            // The byte array is passed as a bound argument, so no blob text has to be built into
            // the SQL.
            database.execSQL(sql, new Object[]{data});
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            database.close();
        }

    }

    /**
     * Rows whose blob cannot be read back as a String are skipped while the rest are returned; an
     * empty table gives an empty list.
     */
    public synchronized List<String> checkAll() {
        List<String> temp = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + table_name, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    byte[] b = cursor.getBlob(cursor.getColumnIndex("data"));
                    ByteArrayInputStream bais = new ByteArrayInputStream(b);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(bais);
                        String note = (String) ois.readObject();
                        ois.close();
                        bais.close();
                        temp.add(note);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // Cursor and database are closed even if iteration throws.
                cursor.close();
                db.close();
            }
        }
        return temp;
    }

    /**
     * Removes every row but keeps the table; with AUTOINCREMENT, SQLite does not reuse earlier _id
     * values after the delete.
     */
    public synchronized void clear(){
        SQLiteDatabase db = getWritableDatabase();

        try {
            String sql = "delete from " +table_name;
            db.execSQL(sql);
        } finally {
            db.close();
        }

    }
}
