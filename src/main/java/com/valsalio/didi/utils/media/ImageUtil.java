package com.valsalio.didi.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsalio.didi.utils.storage.StorageType;
import com.valsalio.didi.utils.storage.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Image scaling for upload: a scaled copy named by its content's MD5, and its thumbnail.
 */
public class ImageUtil {

    private static final int MAX_EDGE = 1280;
    private static final int THUMB_EDGE = 350;

    /**
     * Scales the image so its longer edge is at most 1280 px and writes it as JPEG into the temp
     * folder, named by the MD5 of the written bytes. null when the file is not a readable image.
     */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        Bitmap bitmap = decodeScaled(imageFile, MAX_EDGE);
        if (bitmap == null) {
            return null;
        }
        File tmp = new File(StorageUtil.getWritePath(StorageUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP));
        if (!write(bitmap, tmp, 80)) {
            return null;
        }
        String md5 = md5(tmp);
        if (md5 == null) {
            return tmp;
        }
        File target = new File(StorageUtil.getWritePath(md5 + ".jpg", StorageType.TYPE_TEMP));
        if (target.exists() || tmp.renameTo(target)) {
            tmp.delete();
            return target;
        }
        return tmp;
    }

    /**
     * Writes a thumbnail (longer edge at most 350 px) of the image into the thumbnail folder under
     * the same name. Returns the thumbnail, or null.
     */
    public static File makeThumbnail(Context context, File imageFile) {
        Bitmap bitmap = decodeScaled(imageFile, THUMB_EDGE);
        if (bitmap == null) {
            return null;
        }
        File thumb = new File(StorageUtil.getWritePath(imageFile.getName(), StorageType.TYPE_THUMB_IMAGE));
        return write(bitmap, thumb, 70) ? thumb : null;
    }

    private static Bitmap decodeScaled(File file, int maxEdge) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxEdge) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (bitmap == null) {
            return null;
        }
        int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (edge > maxEdge) {
            float scale = (float) maxEdge / edge;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private static boolean write(Bitmap bitmap, File out, int quality) {
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (Exception e) {
            return false;
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
