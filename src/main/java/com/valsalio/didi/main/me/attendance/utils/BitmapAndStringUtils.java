/*
 * Converts between images, Base64 text and files on device storage. Most writers use one fixed
 * path or name, so repeated calls overwrite each other; only the JSON export gets a timestamped
 * name. Many failures are reported by returning null or the unchanged input rather than by
 * throwing, with exceptions printed or swallowed. prepareImageForWebView shrinks a large Base64
 * image in two stages: a coarse subsampled decode, then an exact rescale to about one megapixel.
 */
package com.valsalio.didi.main.me.attendance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * bitmap   和 String之间的转换
 */

public class BitmapAndStringUtils {

    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // available() is taken as the file size and a single read fills the buffer; only the
            // count that read returns is encoded.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file could not be opened or read.
        return base64;
    }


    /**
     * 将Base64音频变成file格式
     *
     * @param base64
     * @return 返回类型 File
     */
    public static File base64ToFile(String base64) {
        FileOutputStream out = null;
        // The path is always the same, so each call overwrites the previous file. Returns null if
        // creating or writing the file fails.
        File file = new File(Environment.getExternalStorageDirectory(), "/Petssions/record/testFile.amr");
        try {
            if (!file.exists()) {
                // Missing parent directories are created first, since createNewFile fails without
                // them.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Base64.decode throws IllegalArgumentException on malformed input, which is not an
            // IOException and so is not caught by this method.
            byte[] bytes = android.util.Base64.decode(base64, Base64.DEFAULT);
            // 将base64解码字符串存放入 输入流
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes); //创建一个将bytes作为其缓冲区的ByteArrayInputStream对象,该缓冲区从第一个元素开始读取字节

            byte[] buffer = new byte[1024];// 字节缓冲区

            out = new FileOutputStream(file);
            int len = 0;
            // Copies the decoded bytes in chunks of up to 1024 until read returns -1; opening the
            // FileOutputStream has already truncated any earlier contents.
            while ((len = inputStream.read(buffer)) != -1) {// 循环从输入流中获取数据
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    // store json data in json file.
    public static File jsonToFile(String json) {


        File f = new File(Environment.getExternalStorageDirectory(), "BarcodeScanner");
        File fhistory = new File(f, "History");

        if (!fhistory.exists()) {
            // Returns null when the History directory cannot be created.
            if (!fhistory.mkdirs()) {
                return null;
            }
        }

        // The millisecond timestamp gives each call its own file, unlike the fixed names used by
        // the other writers here.
        File file = new File(fhistory, "history-" + System.currentTimeMillis() + ".json");

        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file),
                    Charset.forName("UTF-8"));
            writer.write(json);
        } catch (IOException e) {
            // A write failure returns null and leaves the partly written file in place.
            return null;
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        return file;
    }


    /**
     * Bitmap 转String
     */
    public static String convertIconToString(Bitmap bitmapIcon) {


        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();


        bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);    //将bitmapIcon压缩成PNG编码，质量为100%存储到byteArrayBitmapStream中

        byte[] b = byteArrayBitmapStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output every 76 characters.
        String iconString = Base64.encodeToString(b, Base64.DEFAULT);        //将byteArray编码成iconString字符串


        return iconString;
    }

    /**
     * String 转 Bitmap
     */
    public static Bitmap convertStringToIcon(String iconString) {
        Bitmap bitmapIcon = null;


        try {
            byte[] encodeByte = Base64.decode(iconString, Base64.DEFAULT);
            // Malformed Base64 throws and is caught as null; bytes that are not a decodable image
            // make decodeByteArray return null as well.
            bitmapIcon = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
        return bitmapIcon;
    }


    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        // Always the same private file, so each call replaces the previous image.
        File file = new File(context.getFilesDir().getAbsolutePath(), "attendance.jpg");
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {

            // The File is returned whether or not the write succeeded.
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Downscales a base64 image longer than 1M characters to about 1M pixels
     * and re-encodes it as JPEG. If no downscaling is done, the input is returned.
     */
    public static String prepareImageForWebView(String img64) {
        // The threshold is on the Base64 text length, not on pixels; shorter strings come back
        // untouched.
        if (img64.length() > 1024 * 1024) {

            byte[] decoded = Base64.decode(img64, Base64.DEFAULT);

            Bitmap image;
            BitmapFactory.Options optionsForCheck = new BitmapFactory.Options();
            optionsForCheck.inJustDecodeBounds = true;
            // only reads the bounds, so this returns null
            image = BitmapFactory.decodeByteArray(decoded, 0, decoded.length, optionsForCheck);
            int sampleSize = 1;

            // calculate the scale to compress an image
            while (optionsForCheck.outWidth * optionsForCheck.outHeight * (1 / Math.pow(sampleSize, 2)) > 1024 * 1024) {
                sampleSize++;
            }

            if (sampleSize > 1) {
                // Stepping back one factor keeps the subsampled bitmap above the target, so the
                // later resize only scales down; in the example the decode uses 3.
                sampleSize--;

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = sampleSize;

                Bitmap sampled = BitmapFactory.decodeByteArray(decoded, 0, decoded.length, opt);

                double h = sampled.getHeight(); // height of image in pixels
                double w = sampled.getWidth(); // width of image in pixels
                double x = w / h; //aspect ratio of image
                // Picks a height whose width at the same aspect ratio gives about 1,048,576
                // pixels: for a 4:3 bitmap, x is 1.333, scaledHeight is sqrt(786,432) ≈ 886.8 and
                // width 886.8 × 4/3 ≈ 1182.4, truncated to 1182 × 886.
                double scaledHeight = Math.sqrt(1024 * 1024 / x); // scaled height of image

                image = Bitmap.createScaledBitmap(sampled, (int) (scaledHeight / h * w), (int) scaledHeight, true);
                sampled.recycle();
                System.gc();
            }

            // Null when sampleSize stayed 1, because the only decode so far read just the bounds;
            // the original string is then returned unchanged.
            if (image == null) {
                return img64;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encoding as JPEG at quality 90 discards any transparency in the source.
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            byte[] byteArray = stream.toByteArray();

            img64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        return img64;

    }


}
