/*
 * Picks one of the notice icon resources from a file name's extension alone; the file itself is
 * never opened. extension() reduces the name to the lower-cased text after its last dot, and
 * bigIcon switches on that with grouped case labels, so supporting a new type means adding a label
 * to a group.
 */
package com.valsalio.didi.main.im.media;

import android.text.TextUtils;

import com.valsalio.didi.R;

import java.util.Locale;

/**
 * 文件消息、文件列表里按扩展名显示的大图标（与通知附件同一套图标）。
 */
public class FileIcons {

    /**
     * fileName 的扩展名（不分大小写）对应的图标；没有扩展名或不认识的扩展名用默认图标
     */
    public static int bigIcon(String fileName) {
        String ext = extension(fileName);
        // extension never returns null, so this string switch cannot throw; an empty extension
        // falls to the default icon.
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "webp":
            case "gif":
            case "svg":
            case "ico":
                return R.mipmap.notice_img;
            case "mp3":
            case "wma":
            case "ogg":
            case "wav":
            case "amr":
                return R.mipmap.notice_audio;
            case "mp4":
            case "avi":
            case "flv":
            case "mkv":
            case "rmvb":
            case "3gp":
            case "wmv":
                return R.mipmap.notice_video;
            case "doc":
            case "docx":
                return R.mipmap.notice_word;
            case "xls":
            case "xlsx":
                return R.mipmap.notice_xl;
            case "ppt":
            case "pptx":
                return R.mipmap.notice_ppt;
            case "zip":
            case "rar":
                return R.mipmap.notice_zip;
            case "txt":
                return R.mipmap.notice_txt;
            case "pdf":
                return R.mipmap.notice_pdf;
            default:
                return R.mipmap.notice_deft;
        }
    }

    private static String extension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the last suffix counts: "a.tar.gz" yields "gz", which gets the default icon.
        int dot = fileName.lastIndexOf('.');
        // No dot, or a trailing dot as in "report.", gives no extension. A leading dot still
        // counts: ".txt" has dot 0 and yields "txt".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        // Locale.ROOT keeps the lower-casing the same on every device: under a Turkish locale
        // "AVI" would otherwise become "avı" and miss the video case.
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
