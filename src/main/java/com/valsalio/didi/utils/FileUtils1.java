/*
 * Clears a folder's contents through an instance made by newInstance, deleting each entry depth
 * first and leaving the folder itself.
 */
package com.valsalio.didi.utils;

import android.content.Context;

import java.io.File;

/**
 * Folder housekeeping for downloaded files.
 */
public class FileUtils1 {

    private final Context context;

    private FileUtils1(Context context) {
        this.context = context;
    }

    public static FileUtils1 newInstance(Context context) {
        return new FileUtils1(context);
    }

    /**
     * Deletes the files (and sub-folders) inside the folder; the folder itself stays.
     */
    public void deleteListFiles(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is missing or is not a folder, so then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteRecursive(f);
        }
    }

    private void deleteRecursive(File f) {
        // Children go first because File.delete cannot remove a folder that still has entries.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursive(c);
            }
        }
        f.delete();
    }
}
