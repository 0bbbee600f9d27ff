/*
 * Static helpers for preparing images for upload. They sniff a file's type from its first bytes
 * and read its dimensions, swapping width and height for EXIF orientations 6 and 8. They scale,
 * rotate and re-encode bitmaps to JPEG inside UploadImageInfo results, compute MD5 and other
 * digests, and convert ImagePublishInfo arrays to and from JSON. The class holds no state, so the
 * methods can be called in any order. Failures are mostly caught, printed and turned into a null
 * result rather than thrown.
 */
package com.wl.vod.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Size;

import com.google.gson.Gson;
import com.wl.vod.UGCPublishTypeDef;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {

    // 检测图片类型
    public static String getPicType(FileInputStream fis) {
        // 读取文件头信息
        String imageType = ".jpg";

        // The result stays ".jpg" when no signature matches, and null is returned only if reading
        // fails; fis is closed on every path, so the caller cannot reuse it.
        try {
            byte[] header = new byte[4];
            fis.read(header, 0, 4);

            // bytesToHexString gives lowercase digits, so the string is uppercased before
            // matching; contains() finds a signature anywhere in the 8 hex digits, and the first
            // matching branch wins.
            String type = ImageUtils.bytesToHexString(header).toUpperCase();
            if (type.contains("FFD8FF")) {
                imageType = ".jpg";
            }
            else if (type.contains("89504E47")) {
                imageType =  ".png";
            }
            else if (type.contains("47494638")) {
                imageType =  ".gif";
            }
            else if (type.contains("424D")) {
                imageType =  ".bmp";
            }
            else if (type.contains("52494646")) {
                imageType = ".WEBP";
            }
            else if (type.contains("49492A00")) {
                imageType = ".TIF";
            }


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageType;
    }


    /**
     * Copies the bitmap into a mutable ARGB_8888 copy, draws the source onto it, and writes it as
     * JPEG at quality 100 to newImgpath, replacing any existing file; failures are only printed,
     * so the caller gets no signal.
     */
    public static void convertBitmap2Jpg(Bitmap bitmap, String newImgpath) {
        // 首先保存图片
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(bitmap, 0, 0,null);
        File file = new File(newImgpath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                // Flush happens only when compress reports success; the stream is closed either
                // way unless an exception was thrown first.
                fos.flush();
            }
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies fis, expected to be size bytes long, to filestr, but only when its first 4 bytes
     * contain the FFD8FF signature; fis is closed in every case.
     */
    public static void transformat(String test, FileInputStream fis,int size,String filestr) {
        int byteread = 0;

        byte[] testHeader = new byte[4];
        byte[] header = new byte[4];
        byte[] content = new byte[size];
        File  file = new File(filestr);
        try {
            FileInputStream inturn = new FileInputStream(test);
            inturn.read(testHeader, 0, 4);
            inturn.close();

            // The header is consumed first, so the loop below fills content from index 0 with the
            // remaining bytes; for example, size 1000 leaves 996 bytes to collect.
            fis.read(header,0,4);
            // 将读取的字节存入content中
            while (byteread < (size - 4)) {
                try {
                    // read may return fewer bytes than asked, so byteread accumulates across
                    // calls; an IOException here is printed and the loop keeps going.
                    byteread += fis.read(content,byteread, size - byteread);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The target file is created only for a JPEG header.
            if(ImageUtils.bytesToHexString(header).toUpperCase().contains("FFD8FF")) {
                try (FileOutputStream fos = new FileOutputStream(filestr)) {

                    // 覆盖JPEG头文件的头4个字节
                    fos.write(header,0,4);

                    // The output holds size bytes in total: the 4 header bytes, then size-4 bytes of
                    // content from index 0.
                    fos.write(content,0,(size - 4));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns signed bytes into 0-255, and single-digit values get a
            // leading zero, e.g. {(byte)0xD8, 0x0A} gives "d80a" in lowercase.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns one Size per requested resolution, in the same order, based on the displayed
     * dimensions; any exception, including a null extension from GetFileExtName, makes it return
     * null.
     */
    public static Size[] getDefiniteResolutions(
            String sourceImagePath,
            UGCPublishTypeDef.Resolution[] resolution) throws IOException {
        Size[] result = new Size[resolution.length];
        String ext_name = GetFileExtName(sourceImagePath);
        int orientation = 0;

        try {
            // Orientation is read from EXIF only for .jpg or .jpeg paths, compared
            // case-insensitively; other types keep 0 and are never swapped.
            if(ext_name.toLowerCase().equals(".jpg") || ext_name.toLowerCase().equals(".jpeg")){
                ExifInterface exif = new ExifInterface(sourceImagePath);
                // currently we only wants which direction the image is.
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }


            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight from the header without allocating
            // pixels; when decoding fails they are -1, which the clamps below turn into 0.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceImagePath, opts);
            int resolution_x, resolution_y;

            resolution_x = opts.outWidth;
            resolution_y = opts.outHeight;

            // Orientations 6 and 8 turn the image by 90 degrees, so the sides are swapped to match
            // how it is shown; a stored 4000x3000 photo tagged 6 is treated as 3000x4000.
            if (orientation == 6 || orientation == 8) {
                int value = resolution_y;
                resolution_y = resolution_x;
                resolution_x = value;
            }
            Log.d("info", "&&&&getDefiniteResolutions: orientation:"+ orientation);

            for (int i = 0; i < resolution.length; i++) {
                int w, h;

                float scale = resolution[i].scale;

                // An entry named "original" in any case keeps the dimensions; otherwise a nonzero
                // scale multiplies both sides, truncating toward zero.
                if (resolution[i].name.toLowerCase().equals("original")) {
                    w = resolution_x < 0 ? 0 : resolution_x;
                    h = resolution_y < 0 ? 0 : resolution_y;
                    result[i] = new Size(w, h);
                } else if (scale != 0) {
                    w = (int) (resolution_x * scale);
                    h = (int) (resolution_y * scale);
                    w = w < 0 ? 0 : w;
                    h = h < 0 ? 0 : h;
                    result[i] = new Size(w, h);
                } else {
                    // With scale 0 the entry's height sets the longer side and the other keeps the
                    // aspect ratio: 4000x3000 with height 720 gives 720x540, 3000x4000 gives
                    // 540x720, and a square takes the else branch.
                    if (resolution_x > resolution_y) {
                        w = resolution[i].height;
                        h = (int) ((float) w * resolution_y / resolution_x);
                        h = h < 0 ? 0 : h;
                    } else {
                        h = resolution[i].height;
                        w = (int) ((float) h * resolution_x / resolution_y);
                        w = w < 0 ? 0 : w;
                    }
                    result[i] = new Size(w, h);
                }
            }
        }
        catch (Exception e)
        {
            Log.d("info", "getDefiniteResolutions: " + e.toString());
            return null;
        }

        return result;
    }

    /**
     * Reads the whole file into memory and reports its bytes, length and displayed dimensions; the
     * bytes are neither rotated nor re-encoded, only width and height reflect the orientation
     * swap.
     */
    public static UploadImageInfo getOriginalImage(
            String sourceImagePath) throws IOException {

        byte[] buffer = null;
        UploadImageInfo result = null;


        try {
            File Image_File = new File(sourceImagePath);
            // The buffer is sized from the file length cast to int and filled by a single read
            // call.
            int Image_File_Length = (int) Image_File.length();
            buffer = new byte[Image_File_Length];
            FileInputStream fi = new FileInputStream(Image_File); //根据图片路径获取图片
            fi.read(buffer);
            fi.close();
            String ext_name = GetFileExtName(sourceImagePath);
            int orientation = 0;

            if(ext_name.toLowerCase().equals(".jpg") || ext_name.toLowerCase().equals(".jpeg")){
                ExifInterface exif = new ExifInterface(sourceImagePath);
                // currently we only wants which direction the image is.
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceImagePath, opts);
            int resolution_x,resolution_y;
            resolution_x = opts.outWidth;
            resolution_y = opts.outHeight;

            // Same swap as in getDefiniteResolutions, so both report matching dimensions for the
            // same file.
            if (orientation == 6 || orientation == 8) {
                int value = resolution_y;
                resolution_y = resolution_x;
                resolution_x = value;
            }
            result = new UploadImageInfo();

            result.data = buffer;
            result.fileSize = Image_File.length();
            result.isDone = false;
            result.width = resolution_x;
            result.height = resolution_y;
        }
        catch(Exception e)
        {
            System.out.println("&&&&#####异常信息：" + e.toString());
            // Any failure, including a missing file, yields null.
            return null;
        }
        return result;
    }

    /**
     * @param image  源图
     * @param scale  压缩比
     * @param quality  压缩质量，100压缩最少
     * @param Photo_Direction 旋转度
     * @param IMG_Type 图片类型
     */
    public static UploadImageInfo generateImageFile(
            Bitmap image,
            float scale,
            int quality,
            int Photo_Direction,
            String IMG_Type) throws IOException {
        // The reported width and height are computed from the source size and scale, not read back
        // from the resized bitmap, and the output is always JPEG whatever IMG_Type is.
        byte[] buffer = null;
        try {
            UploadImageInfo result = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int W_After_Transform,H_After_Transform;

            W_After_Transform = (int)(image.getWidth()  * scale);
            H_After_Transform = (int)(image.getHeight() * scale);

            Matrix matrix = new Matrix();
            // The scale is uniform, so applying it before or after the rotation gives the same
            // pixels.
            matrix.preScale(scale, scale);

            // Direction 3 rotates without changing the sides, while 6 and 8 also swap them;
            // 4000x3000 at scale 0.5 with direction 6 reports 1500x2000, and 0, 1 or any other
            // value leaves the image unrotated.
            if(Photo_Direction != 0){
                switch (Photo_Direction){
                    //1 = 0度 3=180度 6 = 向右转90 8 = 向左转90
                    case 1:
                        break;
                    case 3:
                        matrix.preRotate(180);
                        break;
                    case 6:
                        matrix.preRotate(90);
                        W_After_Transform = (int)(image.getHeight()  * scale);
                        H_After_Transform = (int)(image.getWidth() * scale);
                        break;
                    case 8:
                        matrix.preRotate(270);
                        W_After_Transform = (int)(image.getHeight()  * scale);
                        H_After_Transform = (int)(image.getWidth() * scale);
                        break;
                    default:
                }
            }

            // createBitmap applies the matrix to the whole source with filtering on, producing a
            // new bitmap of the scaled and rotated size.
            Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            if (resizedBitmap == null) {
                Log.d("info","&&&&generateImageFile:  create bitmap error");
                return null;
            }

            if (IMG_Type.equalsIgnoreCase(".png")) {
                // JPEG has no alpha, so for PNG input the copy is filled with near-white
                // 0xfffefefe and the resized image is drawn over it, giving transparent areas that
                // fill color.
                Bitmap newBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(0xfffefefe);
                canvas.drawBitmap(resizedBitmap, 0, 0, null);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            } else {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }



            buffer = baos.toByteArray();




            result = new UploadImageInfo();
            result.data = buffer;
            // fileSize is the encoded JPEG length, unlike getOriginalImage where it is the file
            // length.
            result.fileSize =(long)buffer.length;
            result.isDone = false;
            result.width = W_After_Transform;
            result.height = H_After_Transform;



            return result;
        }
        catch (Exception e)
        {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }

    /**
     * @param image  源图
     * @param Resolition_height  压缩高度
     * @param quality  压缩质量，100 压缩最少
     * @param Photo_Direction   旋转度
     * @param IMG_Type 图片类型
     */
    public static UploadImageInfo generateImageFile(
            Bitmap image,
            int Resolition_height,
            int quality,
            int Photo_Direction,
            String IMG_Type) throws IOException {
        // This overload is chosen when the second argument is an int and a float selects the scale
        // one; here the target is the output height, and the width follows the aspect ratio after
        // rotation.
        byte[] buffer = null;
        try {
            UploadImageInfo result = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int w = image.getWidth();
            int h = image.getHeight();
            int W_After_Transform,H_After_Transform;

            //这里如果计算之前就判断需要旋转，那么旋转后的宽度和高度会变化
            Matrix matrix = new Matrix();
            // 3 rotates by 180 and keeps width and height, 6 and 8 swap them, and any other
            // value leaves the image unrotated.
            switch (Photo_Direction){
                case 3:
                    matrix.preRotate(180);
                    break;
                case 6:
                    matrix.preRotate(90);
                    w = image.getHeight();
                    h = image.getWidth();
                    break;
                case 8:
                    matrix.preRotate(270);
                    w = image.getHeight();
                    h = image.getWidth();
                    break;
                default:

            }

            // Scale comes from the rotated height: 4000x3000 with direction 6 gives w=3000 and
            // h=4000, so a target of 720 gives Scale 0.18 and reports 540x720.
            float Scale = (float)Resolition_height / h;
            W_After_Transform = (int)(w * Scale);
            H_After_Transform = Resolition_height;
            matrix.preScale(Scale, Scale);

            Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            if (resizedBitmap == null) {
                // Unlike the scale overload, this failure returns null without logging.
                return null;
            }

            if (IMG_Type.equalsIgnoreCase(".png")) {
                Bitmap newBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(0xfffefefe);
                canvas.drawBitmap(resizedBitmap, 0, 0, null);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            } else {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }



            buffer = baos.toByteArray();

            result = new UploadImageInfo();
            result.data = buffer;
            result.fileSize =(long)buffer.length;
            result.isDone = false;
            result.width = W_After_Transform;
            result.height = H_After_Transform;
            return result;
        }
        catch (Exception e)
        {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }


    /**
     * Takes the text after the last '.' in the last '/' segment and prefixes a dot, keeping its
     * case: "a/b.photo.JPG" gives ".JPG", while "a/readme" and "a/name." both give "" because
     * split drops trailing empty parts; a null path gives null.
     */
    public static String GetFileExtName(String filePath) {
        try {
            String tmp[] = filePath.split("/");
            String fileExt = tmp[tmp.length - 1];
            String tmp2[] = fileExt.split("\\.");
            if(tmp2.length == 1){
                return "";
            }
            String fileName = tmp2[tmp2.length - 1];
            fileExt = "." + fileName;
            return fileExt;
        }
        catch (Exception e)
        {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }


    /**
     * Returns the MD5 digest as 32 uppercase hex digits; only a missing MD5 provider is caught, so
     * a null buffer throws to the caller.
     */
    public static String CalculateMd5(byte[] buffer_source) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(buffer_source,0,buffer_source.length);
            byte[] bs = digest.digest();
            StringBuilder sb = new StringBuilder();
            for(byte b : bs){
                // (b & 0x7F) plus 0x80 when the sign bit is set equals the unsigned byte, e.g.
                // (byte)0xAB gives 0x2B + 0x80 = 171, written "ab"; values below 16 get a leading
                // zero.
                int i = (b & 0x7F) + ((b & 0x80) != 0 ? 0x80 : 0);
                String s = Integer.toHexString(i);
                if(s.length() == 1)
                    sb.append("0");
                sb.append(s);
            }
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array and maps each element into ImagePublishInfo in order; an empty array
     * gives an empty result, while malformed JSON or a non-object element makes the whole call
     * return null.
     */
    public static UGCPublishTypeDef.ImagePublishInfo[]  Json_Str_Info(String Json_str){
        try {
            JSONArray jsonArray = new JSONArray(Json_str);

            UGCPublishTypeDef.ImagePublishInfo[] imageinfo = new UGCPublishTypeDef.ImagePublishInfo[jsonArray.length()];
            JSONObject jsonObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                Gson gson = new Gson();

                // Each element is turned back into text so Gson can read it into the target class.
                imageinfo[i] = gson.fromJson(jsonObject.toString(), UGCPublishTypeDef.ImagePublishInfo.class);
            }
            return imageinfo;
        }catch (JSONException e){
            return null;
        }
    }



    private static String toHexString(byte[] block) {
        StringBuilder buf = new StringBuilder();
        int len = block.length;
        for (int i = 0; i < len; i++) {
            // Bytes are appended without zero padding, so 0x0A becomes "a" and the string length
            // depends on the digest values, unlike bytesToHexString.
            buf.append(Integer.toHexString(block[i] & 0xff));
        }
        return buf.toString();
    }

    /**
     * Streams the file in 1024-byte chunks through the MessageDigest algorithm named by type; any
     * failure, an unknown algorithm name included, is caught here and gives null.
     */
    private static String getHash(File f, String type) throws Exception {
        try {
            InputStream input = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            MessageDigest messagedigest = MessageDigest.getInstance(type);
            int len =0;
            while ((len = input.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            input.close();
            return toHexString(messagedigest.digest());
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }

    public static String getFileSHA1(String asset_path) {
        File f = new File(asset_path);
        String sha = "";
        try {
            // The algorithm passed is SHA-256, so the result is a SHA-256 hex string from
            // toHexString; when getHash fails it returns null, which replaces the initial empty
            // string.
            sha = getHash(f, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha;
    }


    public static String  Json_info_Str(UGCPublishTypeDef.ImagePublishInfo[]  imageinfos)throws JSONException {

        try {
            Gson gson = new Gson();


            // The array is copied into a list so Gson writes a JSON array in the same order; a
            // null array throws inside the try and yields null, and the JSON is also printed to
            // standard output.
            List list = new ArrayList();

            for(int i = 0; i < imageinfos.length; i++){
                list.add(imageinfos[i]);
            }

            String str = gson.toJson(list);
            System.out.println("把list转为JSON格式的字符串"+str);

            return str;
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }

    }

    public static String CalculateMd5(String filePath) throws IOException {
        // try-with-resources closes the file on every path; a missing file or read error returns
        // null instead of throwing, despite the throws clause.
        try (InputStream fis = new FileInputStream(new File(filePath))) {

            byte[] buffer = new byte[4096];
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            int numRead = 0;

            // Reads 4096-byte chunks until read reports no more data, and encodes the digest the
            // same way as the byte[] overload, so both give the same string for the same content.
            while ((numRead = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }

            byte[] bs = digest.digest();

            StringBuilder sb = new StringBuilder();

            for(byte b : bs){
                int i = (b & 0x7F) + ((b & 0x80) != 0 ? 0x80 : 0);
                String s = Integer.toHexString(i);
                if(s.length() == 1)
                    sb.append("0");

                sb.append(s);
            }
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
