package com.valsalio.didi.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size of a file or of a folder with everything in it, in the unit asked for.
 */
public class FileSizeUtil {
    /** bytes */
    public static final int SIZETYPE_B = 1;
    /** kilobytes */
    public static final int SIZETYPE_KB = 2;
    /** megabytes */
    public static final int SIZETYPE_MB = 3;
    /** gigabytes */
    public static final int SIZETYPE_GB = 4;

    /**
     * The size of the file or folder at filePath in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), to two places; 0 when
     * the path is missing or cannot be read.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }
        long size = file.isDirectory() ? folderSize(file) : file.length();
        return formatFileSize(size, sizeType);
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? folderSize(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long size, int sizeType) {
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024 * 1024;
                break;
            default:
                return size;
        }
        return new BigDecimal(size / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
