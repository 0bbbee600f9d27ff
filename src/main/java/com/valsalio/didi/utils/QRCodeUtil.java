/*
 * Turns text into bitmaps: a QR code in a chosen dark colour with an optional centred logo, or a
 * black-and-white Code 128 barcode. Both encode with ZXing into a bit matrix, then copy it cell by
 * cell into an ARGB bitmap. Set cells take the dark colour and the rest are white. Empty content,
 * a non-positive size or content the encoder rejects gives null.
 */
package com.valsalio.didi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成: 把文字编码成指定大小、指定颜色的二维码图片, 可在中间放一个 logo.
 */
public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * @param content  编码的内容 (空则返回 null)
     * @param width    图片宽 (px)
     * @param height   图片高 (px)
     * @param logo     中间的 logo, 可为 null
     * @param color    码点颜色, 如 "#696969"; 空则为黑色
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo, String color) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H lets the code still be read with its centre modules hidden under the logo, and
        // level M is used when there is no logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // MARGIN 1 keeps a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int dark = TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so cell (x, y) lands at index y * width + x. For
                // example, with width 200 the cell (3, 1) goes to 203.
                pixels[y * width + x] = matrix.get(x, y) ? dark : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // the logo takes a fifth of the code's width, centred
            int size = width / 5;
            // The height keeps the logo's aspect ratio: a 100x50 logo in a 500 px code is scaled
            // to 100 by 100 * 50 / 100 = 50. Math.max keeps a zero-width logo from dividing by
            // zero.
            Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size * logo.getHeight() / Math.max(1, logo.getWidth()), true);
            // The logo is centred: a 100 px logo in a 500 px code starts at (500 - 100) / 2 = 200.
            new Canvas(bitmap).drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f, null);
        }
        return bitmap;
    }
    /**
     * 条形码 (Code 128): 把文字编码成指定大小的黑白条形码图片.
     *
     * @param content 编码的内容 (空则返回 null)
     * @param width   图片宽 (px)
     * @param height  图片高 (px)
     */
    public static Bitmap createBarcode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // MARGIN 0 leaves no blank space at the ends of the bars.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height, hints);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The size is read from the matrix rather than from the arguments, so the bitmap matches
        // the bars at whatever size the writer chose.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
