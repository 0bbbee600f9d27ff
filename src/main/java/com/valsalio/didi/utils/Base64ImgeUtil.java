/*
 * Decodes the Base64 payload after the comma of a data-URI-style string into a Bitmap or a String;
 * input without a comma yields null.
 */
package com.valsalio.didi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64ImgeUtil {

    /**
     * 转换成bitmap
     * @param str base64字符串（带逗号分隔的前缀）
     * @return 不含逗号时返回 null
     */
    public static Bitmap fetchBitmapByBase64(String str){
        Bitmap bitmap = null;

        if(str.contains(",")){
            String[] parts = str.split(",");
            // Only the text between the first and second comma is decoded. decodeByteArray gives
            // null if the bytes are not an image.
            byte[] bytes = Base64.decode(parts[1],Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }
        return bitmap;

    }
    /**
     * 转换成字符串
     * @param str base64字符串（带逗号分隔的前缀）
     * @return 不含逗号时返回 null
     */
    public static String fetchByBase64Str(String str){
         String strbase = null;
        if(str.contains(",")){
            String[] parts = str.split(",");
            byte[] bytes = Base64.decode(parts[1],Base64.DEFAULT);
            // The bytes become text in the platform default charset.
            strbase = new String(bytes);
        }
        return strbase;

    }
}
