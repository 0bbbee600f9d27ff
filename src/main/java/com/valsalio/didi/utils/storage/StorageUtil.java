package com.valsalio.didi.utils.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * The app storage root (set by init) and paths of files inside its typed sub-folders.
 */
public class StorageUtil {

    private static String rootPath;

    /**
     * Sets the storage root; an empty root means the app's files folder. The typed sub-folders are
     * created.
     */
    public static void init(Context context, String root) {
        if (TextUtils.isEmpty(root)) {
            root = context.getFilesDir().getAbsolutePath();
        }
        rootPath = root.endsWith("/") ? root : root + "/";
        for (StorageType type : StorageType.values()) {
            new File(rootPath + type.getStoragePath()).mkdirs();
        }
    }

    public static String getDirectoryByDirType(StorageType type) {
        String dir = rootPath + type.getStoragePath();
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * The path of a new file with the given name in the folder of the type (the folder exists).
     */
    public static String getWritePath(String fileName, StorageType type) {
        return getDirectoryByDirType(type) + fileName;
    }

    /**
     * A random UUID without dashes (32 hex characters).
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
