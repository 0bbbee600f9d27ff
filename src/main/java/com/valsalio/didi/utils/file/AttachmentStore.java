package com.valsalio.didi.utils.file;

import android.text.TextUtils;

import java.io.File;

/**
 * Local attachment files.
 */
public class AttachmentStore {

    /**
     * Deletes the file; true when it is gone afterwards.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
