/*
 * Supplies one process-wide attachment secret: a 32-byte random key made on first need, stored
 * Base64-encoded in the app's private preferences, and read back on later starts. The singleton
 * caches the secret after the first call, so preferences are read at most once per process.
 */
package com.wl.vod.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Makes the attachment secret on first use and keeps it in the app's private preferences.
 */
public class AttachmentSecretProvider {

    private static final String PREFS = "attachment_secret";
    private static final String KEY = "modern_key";

    private static AttachmentSecretProvider sInstance;

    private final Context context;
    private AttachmentSecret secret;

    public static synchronized AttachmentSecretProvider getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context when there is one, rather than the caller's context.
            sInstance = new AttachmentSecretProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private AttachmentSecretProvider(Context context) {
        this.context = context;
    }

    public synchronized AttachmentSecret getOrCreateAttachmentSecret() {
        if (secret != null) {
            return secret;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        byte[] key;
        // A stored key wins over making one, so the key stays the same across restarts;
        // synchronized stops two first callers from each making and storing a different key.
        if (stored != null) {
            key = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            key = Util.getSecretBytes(32);
            prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        }
        secret = new AttachmentSecret(key);
        return secret;
    }
}
