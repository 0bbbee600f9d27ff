package com.valsalio.didi.utils.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The files the app keeps in a folder (the chat files it downloaded) as the file picker lists them. */
public class FileDataUtils {

    /** The files (not folders) directly in [dirPath], most recently changed first; empty when the folder is missing. */
    public static List<File> listFileSortByModifyTime(String dirPath) {
        List<File> out = new ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return out;
        }
        for (File f : files) {
            if (f.isFile()) {
                out.add(f);
            }
        }
        File[] sorted = out.toArray(new File[0]);
        Arrays.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return new ArrayList<>(Arrays.asList(sorted));
    }

    /** A file's change time as "yyyy-MM-dd HH:mm". */
    public static String getFileTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
