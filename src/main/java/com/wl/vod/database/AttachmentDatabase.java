package com.wl.vod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wl.vod.common.AttachmentCipherFun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

/**
 * Local record of uploaded attachments, so that publishing the same file again (found by the
 * SHA-256 of its source) reuses the earlier upload. Tables: attachment_file, attachment_image and
 * attachment_video; a column that a caller writes and the table lacks is added on the fly.
 */
public class AttachmentDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "vod_attachment.db";
    private static final int DB_VERSION = 1;

    private static final String[] TABLES = {"attachment_file", "attachment_image", "attachment_video"};

    private static final String COLUMNS = "sha256 TEXT, file_name TEXT, file_ext TEXT, file_size INTEGER, "
            + "cipher_path TEXT, cipher_size INTEGER, data_random BLOB, digest BLOB, duration_time INTEGER, "
            + "media_id TEXT, media_info TEXT, media_type TEXT, objectid TEXT, bucket_name TEXT, Region TEXT, "
            + "server_type INTEGER, width INTEGER, height INTEGER, video_url TEXT, cover_url TEXT, "
            + "cover_digest BLOB, cover_random BLOB, cover_size INTEGER, category_id TEXT, modify_time TEXT";

    private final Context context;
    private final AttachmentSecret attachmentSecret;

    public AttachmentDatabase(Context context, AttachmentSecret attachmentSecret) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, DB_VERSION);
        this.context = context;
        this.attachmentSecret = attachmentSecret;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMNS + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS " + table + "_sha256 ON " + table + " (sha256)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor QueryDatabase_cursor(String table, String[] projection, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, "_id DESC");
    }

    /**
     * The newest matching row as ContentValues, or null when nothing matches.
     */
    public ContentValues QueryDatabase_cv(String table, String[] projection, String selection, String[] selectionArgs) {
        try (Cursor cursor = QueryDatabase_cursor(table, projection, selection, selectionArgs)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        }
    }

    public long InsertDatabase(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        ensureColumns(db, table, values);
        return db.insert(table, null, values);
    }

    /**
     * Inserts the row, replacing an earlier row with the same sha256; returns that sha256, or null
     * when the insert failed.
     */
    public String InsertAttachment(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        ensureColumns(db, table, values);
        String sha = values.getAsString("sha256");
        db.beginTransaction();
        try {
            if (sha != null) {
                db.delete(table, "sha256 = ?", new String[]{sha});
            }
            long id = db.insert(table, null, values);
            db.setTransactionSuccessful();
            return id == -1 ? null : sha;
        } finally {
            db.endTransaction();
        }
    }

    public int UpdateDatabase(String table, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        ensureColumns(db, table, values);
        return db.update(table, values, whereClause, whereArgs);
    }

    public int DeleteDatabase(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Encrypts the stream into a new file in the app's attachment folder; a null key means a new
     * random one.
     */
    public AttachmentCipherFun.DataInfo setAttachmentData(InputStream in, byte[] key) throws Exception {
        File dir = context.getDir("parts", Context.MODE_PRIVATE);
        File plainFile = File.createTempFile("plain", ".tmp", dir);
        try {
            try (FileOutputStream out = new FileOutputStream(plainFile)) {
                out.write(AttachmentCipherFun.readInputStreamFully(in));
            }
            File cipherFile = File.createTempFile("part", ".mms", dir);
            return AttachmentCipherFun.cipher_EncryInFilePath(cipherFile, plainFile.getAbsolutePath(), key);
        } finally {
            plainFile.delete();
        }
    }

    /**
     * Upper-case SHA-256 hex of the file, or "" when it cannot be read.
     */
    public static String getFileSHA1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void ensureColumns(SQLiteDatabase db, String table, ContentValues values) {
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        for (String key : values.keySet()) {
            if (!existing.contains(key)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key.replace("\"", "") + "\"");
            }
        }
    }
}
