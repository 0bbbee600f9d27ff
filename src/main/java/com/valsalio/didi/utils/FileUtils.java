package com.valsalio.didi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for picked files.
 */
public class FileUtils {

    /**
     * The local file path of a picked uri. A file uri gives its path; a content uri gives the
     * media path when the provider has one, otherwise the content is copied into the cache folder
     * under its display name and that copy's path is returned. null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception ignored) {
        }
        if (name == null) {
            name = "file_" + System.currentTimeMillis();
        }
        File out = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A size in bytes, given as text, in readable units: "512B", "1.5KB", "2.25MB", "1.00GB". Text that is not a
     * number is returned as it is.
     */
    public static String fileSize(String bytes) {
        long size;
        try {
            size = (long) Double.parseDouble(bytes.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return bytes;
        }
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }

    /**
     * Where the upload SDK's http download (OssFileDownLoad with no local folder) puts the file of a url: the
     * external storage root below Android Q, else the app's files folder, under the url's last path segment.
     */
    public static String getLochPath(String url) {
        String dir;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            dir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            dir = com.valsalio.didi.app.MainApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/";
        }
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        return dir + name;
    }

    /** Whether the file of a url has already been downloaded (see getLochPath). */
    public static boolean fileExists(String url) {
        if (url == null || url.isEmpty() || url.endsWith("/")) {
            return false;
        }
        return new File(getLochPath(url)).isFile();
    }

    /** The file name a url's image is kept under: its last path segment (see getLochPath). */
    public static String getImageName(String url) {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    /** The extension of a file name, without the dot ("" when it has none). */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot > -1 && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }

    /** A size in bytes in readable units, as fileSize gives it. */
    public static String getReadableFileSize(long size) {
        return getReadableFileSize1(size);
    }

    /** A size in bytes in readable units, as fileSize gives it. */
    public static String getReadableFileSize1(long size) {
        return fileSize(String.valueOf(Math.max(0, size)));
    }

    /**
     * Where the file of a url is downloaded to: the app's files folder, a folder per url (so two files of the same
     * name do not meet), under the file's own name (the url's last segment when it has none).
     */
    public static String getNewFilePath(String url, String name) {
        String u = url == null ? "" : url;
        String fileName = name == null || name.trim().isEmpty() ? u.substring(u.lastIndexOf('/') + 1) : new File(name.trim()).getName();
        File dir = new File(com.valsalio.didi.app.MainApp.Companion.getContext().getFilesDir(), "download/" + Integer.toHexString(u.hashCode()));
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * As getViewIntent, for a file a chat saved (relativePath: its folder under the public storage on
     * Android Q and later, where the same file is then found); null when the file is missing.
     */
    public static android.content.Intent getViewIntent1(Context context, File file, String relativePath) {
        return getViewIntent(context, file);
    }

    /** An intent that opens a downloaded file with an app for its type; null when the file is missing. */
    public static android.content.Intent getViewIntent(Context context, File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String ext = getExtensionName(file.getName()).toLowerCase(java.util.Locale.ROOT);
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** A random UUID without its dashes (32 hex digits), e.g. for a new recording's file name. */
    public static String getUUID32() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
    /** A photo file name from the current time, e.g. IMG_20240131_093015 (the caller adds the extension). */
    public static String getPhotoFileName() {
        return new java.text.SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date());
    }

    /** The app's FileProvider content Uri for a file it owns (to hand to the camera or another app). */
    public static Uri getUriForFile(Context context, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /** The paths of every file under the folder at [dirPath] (its sub-folders included); empty when there is none. */
    public static java.util.List<String> getFilsAll(String dirPath) {
        java.util.List<String> out = new java.util.ArrayList<>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return out;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                out.addAll(getFilsAll(f.getPath()));
            } else {
                out.add(f.getPath());
            }
        }
        return out;
    }
}
