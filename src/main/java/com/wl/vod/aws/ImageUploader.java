/*
 * Turns one local photo into a set of renditions and uploads them to a bucket at the same time.
 * Each rendition is the original, a copy scaled by a ratio, or a copy scaled to a fixed height.
 * Callers set the bucket, tag, media id and callback through the chained setters, then call Upload
 * or Upload_Cipher. The cipher path encrypts each rendition with a fresh key and first records the
 * source file in a local attachment database. Per-image listeners update shared byte and
 * completion counters and report progress and a final result through the callback. A static timer
 * cancels tasks that are still running after 180 seconds.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Size;

import com.alibaba.sdk.android.oss.OSS;
import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.Tag;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.IAction;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.UploadImageInfo;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;
import com.wl.vod.database.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

public class ImageUploader implements IImageUploader {
    private final static String TAG = ImageUploader.class.getSimpleName();
    private Context mContext;
    /**
     * Sent with every upload task; stays ("public", "1") unless tag() replaces it.
     */
    private Tag mImageTag = DEFAULT_IMAGE_TAG;
    private String mBucket;
    /**
     * Every progress, completion and error report goes through this action, and most calls to it
     * have no null check, so callback() must be set before either upload method runs.
     */
    private IAction<CallbackParam> mAction;
    /**
     * Renditions of the current upload in resolution order; the listeners compare their completion
     * count with its length to decide when the upload is finished.
     */
    private UploadImageInfo[] mImageInfos;
    private AtomicInteger mFileNumber = new AtomicInteger();
    private long[] mTransferBytes;
    /**
     * Sum of fileSize over all renditions, which for the cipher paths is ciphertext length; it is
     * the denominator of every byte-progress callback.
     */
    private long mTotalSize;
    private String mAppServerUrl = "https://app-server.example:8228";
    private String mUrlCredential = "https://app-server.example:8228/OssSignature";
    /**
     * Running byte count across all tasks; listeners add each transferred chunk and subtract their
     * own share when a transfer fails.
     */
    private AtomicLong mUploadedBytes = new AtomicLong(0L);
    /**
     * Renditions that have reported complete or failed; the listener that brings it to
     * mImageInfos.length builds the final result.
     */
    private AtomicInteger mCompletedImages = new AtomicInteger();
    private String mMediaId;
    private static Date mGetSdkSettingsTime;
    /**
     * Watchdog for the current upload; Pause cancels it, and so does the listener that finishes
     * last.
     */
    private TimerTask mTimerTask;
    /**
     * Static, so it is shared by every task of every instance; each upload resets it to 0, and the
     * watchdog sets it to 1 at most once through compareAndSet(0, 1).
     */
    static AtomicInteger fetals = new AtomicInteger(0);
    /**
     * One static timer thread serves all instances; each upload schedules one watchdog on it.
     */
    static Timer timer = new Timer();

    /**
     * These provider settings are static, so every instance shares them, and the most recently
     * constructed instance sets mOss and mMinorUsed for all.
     */
    private static Regions mRegion;
    private static OSS mOss;
    private static String mReceiveProxy;
    private static String mMinorRegion;
    private static String mMinorBucket;
    private static String mMinorReceiveProxy;
    private static boolean mMinorUsed = false;
    private AmazonS3 s3Client;

    private ArrayList<AsyncImageUploadTask> mTasks;
    /**
     * Column keys for attachment rows; PreInsertDatabase fills six of them: sha256, Region,
     * bucket_name, server_type, file_name and file_size.
     */
    private static final String data_type = "_data";
    private static final String data_random = "data_random";
    private static final String data_hash = "data_hash";
    private static final String SIZE = "data_size";
    private static final String file_name = "file_name";
    private static final String file_ext = "file_ext";
    private static final String duration_time = "duration_time";
    private static final String media_type = "media_type";
    private static final String sha256 = "sha256";
    private static final String digest = "digest";
    private static final String category_id = "category_id";
    private static final String file_size = "file_size";
    private static final String bucket_name = "bucket_name";
    private static final String Region = "Region";
    private static final String modify_time = "modify_time";
    private static final String upload_status = "upload_status";
    private static final String server_type = "server_type";
    private static final String cover = "cover";
    private static final String media_id = "media_id";
    private static final String media_info = "media_info";
    private static final String media_cipher_info = "media_cipher_info";

    public ImageUploader(Context context, AmazonS3 mClient, OSS alioss) {
        mContext = context;
        // With no S3 client the OSS client is stored in the shared static field and mMinorUsed
        // becomes true, which makes PreInsertDatabase write server_type 2 instead of 3.
        if(mClient == null || mClient.equals("")) {
            mOss = alioss;
            mMinorUsed = true;
        } else {
            s3Client = mClient;
            mMinorUsed = false;
        }
    }

    /**
     * Leaves mContext null, so context() must be called before newFile, PreInsertDatabase,
     * getEncryinputstream or Upload_Cipher, which all use it.
     */
    public ImageUploader(AmazonS3 p_s3Client) {
        s3Client = p_s3Client;
    }

    /**
     * Each setter returns this so calls can be chained before Upload.
     */
    @Override
    public ImageUploader bucket(String bucket) {
        mBucket = bucket;
        return this;
    }

    @Override
    public ImageUploader tag(String key, String value) {
        mImageTag = new Tag(key, value);
        return this;
    }

    @Override
    public ImageUploader context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public ImageUploader mediaId(String mediaId) {
        mMediaId = mediaId;
        return this;
    }

    @Override
    public ImageUploader callback(IAction<CallbackParam> action) {
        this.mAction = action;
        return this;
    }

    @Override
    public void Resume() {
    }

    /**
     * Cancels the watchdog first so it cannot fire on a cleared list. Then it cancels the tasks
     * with interruption, from last to first, and drops the list, so a second Pause does nothing.
     * No callback is sent.
     */
    @Override
    public void Pause() {
        if(mTimerTask != null) {
            mTimerTask.cancel();
        }
        if(mTasks != null) {
            for (int i = mTasks.size() - 1; i >= 0; i --) {
                mTasks.get(i).cancel(true);
            }
            mTasks.clear();
            mTasks = null;
        }
    }

    /**
     * Predicts the output size of each resolution without decoding pixels, because
     * inJustDecodeBounds fills only outWidth and outHeight. The i-th size matches resolutions[i].
     */
    public static Size[] getDefiniteResolutions(String filePath, UGCPublishTypeDef.Resolution []resolutions) throws IOException {
        Size[] sizes = new Size[resolutions.length];
        ExifInterface exif = new ExifInterface(filePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        BitmapFactory.Options imageOpts = new BitmapFactory.Options();
        imageOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, imageOpts);

        // get image width and height.
        int imageWidth = imageOpts.outWidth;
        int imageHeight = imageOpts.outHeight;
        // EXIF 90 or 270 degrees means the displayed image is the stored one turned sideways.
        // Example: a stored 4000x3000 photo rotated 90 becomes 3000x4000 before scaling.
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            int temp = imageHeight;
            imageHeight = imageWidth;
            imageWidth = temp;
        }
        for(int i = 0; i < resolutions.length; ++i) {
            float ratio = resolutions[i].scale;
            // A nonzero scale multiplies both sides. Example: 3000x4000 at 0.5 gives 1500x2000.
            // Negative results, which come from a failed bounds decode, are clamped to 0.
            if(ratio != 0) {
                int w = (int)(imageWidth * ratio);
                int h = (int)(imageHeight * ratio);
                if(w < 0) w = 0;
                if(h < 0) h = 0;
                sizes[i] = new Size(w, h);
            } else {
                // A zero scale means a fixed height, and the width keeps the aspect ratio.
                // Example: height 720 on 3000x4000 gives 720*3000/4000 = 540.
                int h = resolutions[i].height;
                int w = (int)((float)h * (float)imageWidth / (float)imageHeight);
                if(w < 0) w = 0;
                sizes[i] = new Size(w, h);
            }
        }
        return sizes;
    }

    /**
     * Creates a uniquely named "part…mms" file in the app-private "parts" directory. Any failure,
     * including a null context, yields null instead of an exception.
     */
    public File newFile() {
        try {
            return File.createTempFile("part", ".mms",mContext.getDir("parts", Context.MODE_PRIVATE));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uploads the source bytes unchanged but encrypted. The whole file is read into memory and
     * encrypted with a new 64-byte key, and the dimensions come from a bounds-only decode
     * corrected for EXIF rotation. Returns null on any IOException.
     */
    public UploadImageInfo getOriginalImage_Cipher(String fileName) {
        try {
            File file = new File(fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] key = Util.getSecretBytes(64);
            // Taken before the stream is read, this becomes the plain length in pinfo. fileSize
            // below is the ciphertext length, and that is what counts toward mTotalSize.
            long length = fileInputStream.available();
            AttachmentCipherFun.EncryptResult result = AttachmentCipherFun.encryptData(AttachmentCipherFun.readInputStreamFully(fileInputStream), key);
            byte[] digest = result.digest;
            ExifInterface exif = null;
            int width = 0;
            int rawLength = result.ciphertext.length;
            int orientation = 0;
            // The check is case-sensitive, so ".JPG" or ".jpeg" files keep orientation 0 and their
            // stored width and height.
            if (GetFileExtName(fileName).equals(".jpg"))
            {
                exif = new ExifInterface(fileName);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            BitmapFactory.Options imageOpts = new BitmapFactory.Options();
            imageOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, imageOpts);
            int imageWidth = imageOpts.outWidth;
            int imageHeight = imageOpts.outHeight;
            int height = imageHeight;
            if ((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270))
            {
                width = imageHeight;
                height = imageWidth;
            }
            else
            {
                height = imageHeight;
                width = imageWidth;
            }
            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.data = result.ciphertext;
            imageInfo.fileSize = rawLength;
            imageInfo.isDone = false;
            imageInfo.width = width;
            imageInfo.height = height;
            // The name "Original" makes Upload_Cipher keep the source extension in the object key.
            // The key, plain length and digest travel with the result so the content can be
            // decrypted later.
            imageInfo.pinfo = new UGCPublishTypeDef.ImagePublishInfo("Original", width, height, "", "", key, length, digest, "");
            return imageInfo;
        }
        catch (IOException e)
        {
            System.out.println(e.toString());
            return null;
        }
    }
    /**
     * Scales the bitmap by ratio, applies the EXIF rotation in one createBitmap call, re-encodes
     * it as JPEG and encrypts it. Any exception is caught and returns null, which Upload_Cipher
     * treats as a failed rendition.
     */
    public UploadImageInfo generateImageFile_Cipher(Bitmap bitmap, float ratio, int quality, int orientation) throws Exception
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int width = (int)(bitmap.getWidth() * ratio);
            int height = (int)(bitmap.getHeight() * ratio);
            Matrix matrix = new Matrix();
            matrix.preScale(ratio, ratio);
            switch (orientation)
            {
                // For 90 and 270 degrees the output sides are swapped. Example: a 4000x3000 bitmap
                // at ratio 0.25 gives 750x1000. The 270 case falls through to default's break,
                // which has the same effect as its own break.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90f);
                    width = (int)(bitmap.getHeight() * ratio);
                    height = (int)(bitmap.getWidth() * ratio);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270f);
                    width = (int)(bitmap.getHeight() * ratio);
                    height = (int)(bitmap.getWidth() * ratio);
                default:
                    break;
            }
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated == null)
            {
                return null;
            }
            rotated.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] data = baos.toByteArray();
            byte[] key = Util.getSecretBytes(64);
            long length = data.length;
            AttachmentCipherFun.EncryptResult result = AttachmentCipherFun.encryptData(data, key);
            byte[] digest = result.digest;

            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.data = result.ciphertext;
            imageInfo.fileSize = result.ciphertext.length;
            imageInfo.isDone = false;
            imageInfo.width = width;
            imageInfo.height = height;
            // The name is empty, so the object key for this rendition always gets ".jpg".
            imageInfo.pinfo = new UGCPublishTypeDef.ImagePublishInfo("", width, height, "", "", key, length, digest, "");
            return imageInfo;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Scales so the rotated output is exactly height pixels tall, then rotates, JPEG-encodes and
     * encrypts the result. Returns null on any exception.
     */
    public UploadImageInfo generateImageFile_Cipher(Bitmap bitmap, int height, int quality, int orientation) throws java.io.IOException {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int srcBitmapHeight = bitmap.getHeight();
            int srcBitmapWidth = bitmap.getWidth();
            Matrix matrix = new Matrix();
            // After this switch srcBitmapWidth holds the source side that ends up vertical.
            // Without rotation, or at 180 degrees, it is the bitmap height; at 90 or 270 degrees
            // it is the bitmap width.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    matrix.preRotate(180f);
                    int temp = srcBitmapHeight;
                    srcBitmapHeight = srcBitmapWidth;
                    srcBitmapWidth = temp;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270f);
                    break;
                default: {
                    int temp = srcBitmapHeight;
                    srcBitmapHeight = srcBitmapWidth;
                    srcBitmapWidth = temp;
                    break;
                }
            }

            // Example: a 4000x3000 bitmap with no rotation and height 720 gives ratio 720/3000 =
            // 0.24 and width 4000*0.24 = 960. With ROTATE_90 it gives ratio 720/4000 = 0.18 and
            // width 540.
            float ratio = (float)height / srcBitmapWidth;
            int width = (int)(srcBitmapHeight * ratio);
            matrix.preScale(ratio, ratio);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated == null)
            {
                return null;
            }
            rotated.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            byte[] data = baos.toByteArray();
            byte[] key = Util.getSecretBytes(64);
            long length = data.length;
            AttachmentCipherFun.EncryptResult result = AttachmentCipherFun.encryptData(data, key);
            byte[] digest = result.digest;

            UploadImageInfo imageInfo = new UploadImageInfo();
            imageInfo.data = result.ciphertext;
            imageInfo.fileSize = result.ciphertext.length;
            imageInfo.isDone = false;
            imageInfo.width = width;
            imageInfo.height = height;
            imageInfo.pinfo = new UGCPublishTypeDef.ImagePublishInfo("", width, height, "", "", key, length, digest, "");
            return imageInfo;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
    }


    /**
     * Returns "." plus the text after the last dot of the last path segment, with case kept.
     * Example: "/a/b/photo.JPG" gives ".JPG". "photo" and "photo." both give "", because split
     * drops trailing empty pieces.
     */
    public static String GetFileExtName(String mFile)
    {
        String[] path = mFile.split("/");
        String filename = path[path.length - 1];
        String[] subnames = filename.split("\\.");
        String endname = ".";
        if (subnames.length == 1)
        {
            endname = "";
        }
        else
        {
            endname += subnames[subnames.length - 1];
        }
        return endname;
    }

    /**
     * Writes a row describing the source file before any encryption happens, and returns its id or
     * -1 on any exception. Upload_Cipher stops silently on a negative id.
     */
    public long PreInsertDatabase(UGCPublishTypeDef.ImagePublishParam imageParam)
    {
        try
        {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext, attachmentSecret);
            ContentValues values = new ContentValues();
            String filepath = imageParam.imagePath;
            File file = new File(filepath);
            // The value of getFileSHA1 is stored under the sha256 column.
            String sha256 = AttachmentDatabase.getFileSHA1(file);
            values.put(ImageUploader.sha256, sha256);
            // String.valueOf writes the text "null" while mRegion is unset.
            values.put(ImageUploader.Region, String.valueOf(mRegion));
            values.put(ImageUploader.bucket_name, mBucket);
            values.put(ImageUploader.server_type, Integer.valueOf((mMinorUsed) ? 2 : 3));
            values.put(ImageUploader.file_name, imageParam.imagePath);
            values.put(ImageUploader.file_size, file.length());
            long id = attachmentDatabase.InsertDatabase("attachment_image", values);
            return id;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return -1;
        }
    }

    /**
     * Returns the digest as 32 uppercase hex characters. Single-digit bytes are zero-padded, so
     * 0x0A becomes "0A" and not "A". Returns null only when MD5 is unavailable.
     */
    public static String CalculateMd5(byte[] dataBytes)
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(dataBytes, 0, dataBytes.length);
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : md)
            {
                String sTemp = Integer.toHexString(0xFF & b);
                if (sTemp.length() == 1)
                {
                    sb.append("0");
                }
                sb.append(sTemp);
            }
            return sb.toString().toUpperCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Computes the same uppercase hex MD5 by streaming the file in 4096-byte chunks. The loop ends
     * when read returns 0 or -1, the stream is closed by try-with-resources, and read errors
     * propagate as IOException.
     */
    public static String CalculateMd5(String filePath) throws IOException
    {
        MessageDigest md5 = null;
        try (InputStream fis = new FileInputStream(new File(filePath)))
        {
            byte[] buffer = new byte[4096];
            int length;
            md5 = MessageDigest.getInstance("MD5");
            length = fis.read(buffer);
            while (length > 0)
            {
                md5.update(buffer, 0, length);
                length = fis.read(buffer);
            }
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : md)
            {
                String sTemp = Integer.toHexString(0xFF & b);
                if (sTemp.length() == 1)
                {
                    sb.append("0");
                }
                sb.append(sTemp);
            }
            return sb.toString().toUpperCase();

        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the stream to AttachmentDatabase.setAttachmentData with a null second argument and
     * returns its DataInfo. Any exception, including a failure to get the secret, becomes null.
     */
    public AttachmentCipherFun.DataInfo getEncryinputstream(InputStream is)
    {
        try
        {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext, attachmentSecret);
            AttachmentCipherFun.DataInfo dataInfo = attachmentDatabase.setAttachmentData(is, null);
            return dataInfo;
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
    }

    @Override
    public void Upload_Cipher(UGCPublishTypeDef.ImagePublishParam imageParam) throws FileNotFoundException {
        //获取图片位深基本信息
        String photoPath = imageParam.imagePath;
        // The full bitmap is decoded once and reused by every scaled rendition; an unreadable
        // image ends the call with FileNotFoundException before any database write.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap == null) {
            String errMsg = "不能读取图片:" + photoPath;
            throw new FileNotFoundException(errMsg);
        }
        String mFileName = photoPath;
        String endname = ImageUtils.GetFileExtName(mFileName);
        File photoFile = new File(photoPath);
        long filesize = photoFile.length();
        // Files under 614400 bytes count as small, which controls whether a scale of 1.0 may reuse
        // the original bytes.
        boolean smallPhoto = filesize < 614400;

        // The row is inserted before any rendition is built, so a later failure still leaves the
        // row behind.
        long rownumber = PreInsertDatabase(imageParam);
        if (rownumber < 0)
        {
            return;
        }
        
        ArrayList<UploadImageInfo> images = new ArrayList<UploadImageInfo>();
        int orientation = 0;
        try {
            if (endname.equals(".jpg")) {
                ExifInterface exif = new ExifInterface(photoPath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            for (int resolution_index = 0; resolution_index < imageParam.resolutions.length; resolution_index++) {
                UGCPublishTypeDef.Resolution res = imageParam.resolutions[resolution_index];
                // The name check ignores case. "Original" and "ORIGINAL" both upload the encrypted
                // source bytes, whatever the scale.
                if(res.name.toLowerCase().equals("original")) {
                    // 原图
                    UploadImageInfo image = getOriginalImage_Cipher(photoPath);
                    images.add(image);

                } else if(res.scale != 0) {
                    // 压缩比例
                    int resQuality = res.quality;
                    // Example: scale 1.0 on a 2 MB file re-encodes at quality 95, while scale 1.0
                    // on a small ".jpg" skips re-encoding and reuses the encrypted source bytes
                    // through the else branch.
                    if(res.scale == 1.0 && !smallPhoto) { // 原图尺寸,但需要压缩
                        resQuality = 95;
                    }
                    UploadImageInfo image = null;
                    if(res.scale != 1.0 || !smallPhoto || !endname.equals(".jpg")) {
                        try {
                            image = generateImageFile_Cipher(bitmap, res.scale, resQuality, orientation);
                            // 返回null表示缩放图片文件生成错误
                            if (image == null) {
                                throw new FileNotFoundException("无法获取图片信息");
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    } else  {
                        image = getOriginalImage_Cipher(photoPath);
                    }
                    images.add(image);
                } else {
                    // 指定高度
                    if(res.height == 0) { // 高度也没有的步
                        Log.e(TAG, "Invalid argumants, both ratios and imageHeights are null.");
                        return;
                    }
                    UploadImageInfo image = generateImageFile_Cipher(bitmap, res.height, res.quality, orientation);
                    if (image == null) {
                        // This FileNotFoundException is an IOException, so the outer catch logs it
                        // and returns without a callback.
                        throw new FileNotFoundException("不能读取图片");
                    }
                    images.add(image);
                }
            }
        }catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        // Any null rendition aborts the whole upload with retCode -5 before any network work
        // starts.
        if (images.contains(null)) {
            UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
            result.retCode = -5;
            result.descMsg = "图缩放参数出错!";
            try {
                mAction.onDo(new CallbackParam(result), "上传图缩放参数出错");
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            return;
        }
        // Counters are reset before tasks start so every listener counts from zero. fetals is
        // static, so resetting it also touches tasks of other instances.
        mCompletedImages.set(0);
        fetals.set(0);
        mTotalSize = 0;
        mUploadedBytes.set(0);
        // upload files.
        Date currentDate = new Date();
        // The date is taken once, so all renditions of one upload share the same yyyy/MM/dd
        // folder.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            mImageInfos = new UploadImageInfo[images.size()];
            for(int i = 0; i < images.size(); ++i) {
                Log.d(TAG, "image size:" + images.get(i).fileSize);
                mTotalSize += images.get(i).fileSize;
                mImageInfos[i] = images.get(i);
                int height = images.get(i).height;
                int width = images.get(i).width;
                String extName;
                // Only renditions named "original" keep the source extension; the others were
                // re-encoded as JPEG. Example: media id "m1", usage Headshot and a 1500x2000
                // scaled copy give "headshot/yyyy/MM/dd/m1_1500x2000.jpg".
                if(images.get(i).pinfo.name.toLowerCase().equals("original")) {
                    extName = endname;
                } else {
                    extName = ".jpg";
                }
                String filename = String.format("%s_%dx%d%s", mMediaId, width, height, extName);
                String dir = "images";
                if(imageParam.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) {
                    dir = "headshot";
                } else if(imageParam.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) {
                    dir = "figure";
                }
                String objectKey = dir + "/" + dateFormat.format(currentDate)+ "/" + filename;
                // The key is stored on the info, where the listener reads it to build the URL, and
                // on pinfo, which is returned to the caller.
                mImageInfos[i].objectKey = objectKey;
                mImageInfos[i].pinfo = images.get(i).pinfo;
                mImageInfos[i].pinfo.objectKey = objectKey;
            }
            // start uploading each image.
            mTasks = new ArrayList<AsyncImageUploadTask>();

            // One task per rendition runs on the shared thread pool. Each has its own listener
            // bound to its info, while fetals, bucket, tag and client are shared.
            for(UploadImageInfo image: images) {
                AsyncImageUploadTask task = new AsyncImageUploadTask(new ImageUploadProgressListener(image),
                        fetals, mBucket, mImageTag, s3Client);
                mTasks.add(task);
                task.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, image);
            }
            // timer to guard connection
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    int size = mTasks.size();
                    for(int i = 0; i < size; ++i) {
                        MyAsyncTask task = mTasks.get(i);
                        MyAsyncTask.Status status = task.getStatus();
                        if(status == MyAsyncTask.Status.RUNNING) {
                            Log.d(TAG, "TimerTask run!");
                            fetals.compareAndSet(0, 1);
                            task.cancel(true);
                        }
                    }
                }
            };
            //如果没有清理干净，需要清理一下
            timer.purge();
            // Timer delays are in milliseconds, so this fires 180 seconds after the tasks start.
            timer.schedule(mTimerTask, 180 *1000);
        } catch (Exception e) {
            // An exception here, even after some tasks have started, is only printed and no
            // callback is sent.
            System.out.println(e.toString());
        }
    }

    private static final Tag DEFAULT_IMAGE_TAG = new Tag("public", "1");

    @Override
    public void Upload(UGCPublishTypeDef.ImagePublishParam imageParam) throws java.io.IOException {
        try
        {
            UploadImageInfo[] imageInfos = makeUploadImageInfo(imageParam);
            if(imageInfos == null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -5;
                result.descMsg = "图缩放参数出错!";
                try {
                    mAction.onDo(new CallbackParam(result), "上传图缩放参数出错");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                return;
            }
            if (imageInfos.length <= 0) {
                Log.i(TAG, "#####参数错误!!#####");
                return;
            }
            mImageInfos = imageInfos;
            // Unlike the cipher path, this path also records the rendition count and allocates one
            // byte slot per rendition.
            mFileNumber.set(imageInfos.length);
            mTransferBytes = new long[imageInfos.length];
            mTotalSize = 0;
            mUploadedBytes.set(0);
            for(int i = 0; i < imageInfos.length; i++) {
                mTotalSize += imageInfos[i].fileSize;
            }
            if (mTotalSize <= 0) {
                Log.i(TAG, "#####参数错误!!#####");
                return;
            }
            mCompletedImages.set(0);
            fetals.set(0);
            // start uploading each image.
            mTasks = new ArrayList<AsyncImageUploadTask>();
            for(int i = 0; i < imageInfos.length; i++) {
                AsyncImageUploadTask task = new AsyncImageUploadTask(new ImageUploadProgressListener(imageInfos[i]),
                        fetals, mBucket, mImageTag, s3Client);
                mTasks.add(task);
                task.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, imageInfos[i]);
            }
            // timer to guard connection
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    int size = mTasks.size();
                    for(int i = 0; i < size; ++i) {
                        MyAsyncTask task = mTasks.get(i);
                        MyAsyncTask.Status status = task.getStatus();
                        if(status == MyAsyncTask.Status.RUNNING) {
                            Log.d(TAG, "TimerTask run!");
                            fetals.compareAndSet(0, 1);
                            task.cancel(true);
                        }
                    }
                }
            };
            //如果没有清理干净，需要清理一下
            timer.purge();
            timer.schedule(mTimerTask, 180 *1000);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    // 按 resolutions 的顺序返回各图信息
    private UploadImageInfo[] makeUploadImageInfo(UGCPublishTypeDef.ImagePublishParam imageParam) throws java.io.IOException, IllegalArgumentException {
        try {
            //获取图片位深基本信息
            String photoPath = imageParam.imagePath;
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap == null) {
                String errMsg = "不能读取图片:" + photoPath;
                throw new FileNotFoundException(errMsg);
            }
            // get ext name
            String[] path = photoPath.split("/");
            String filename = path[path.length - 1];
            String[] subnames = filename.split("\\.");
            String endname = ".";
            if (subnames.length == 1) {
                endname = "";
            } else {
                endname += subnames[subnames.length - 1];
            }
            File photoFile = new File(photoPath);
            long filesize = photoFile.length();
            boolean smallPhoto = filesize < 614400;

            ArrayList<UploadImageInfo> images = new ArrayList<UploadImageInfo>();
            // EXIF orientation is read for every extension here, unlike the ".jpg"-only check in
            // the cipher path.
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            for (int resolution_index = 0; resolution_index < imageParam.resolutions.length; resolution_index++) {
                UGCPublishTypeDef.Resolution res = imageParam.resolutions[resolution_index];
                if(res.name.toLowerCase().equals("original")) {
                    // 原图
                    UploadImageInfo image = ImageUtils.getOriginalImage(photoPath);
                    if (image == null) {
                        return null;
                    }
                    // pinfo takes the resolution's own name and carries no key, digest or length,
                    // because nothing is encrypted on this path.
                    image.pinfo = new UGCPublishTypeDef.ImagePublishInfo(res.name, image.width, image.height, null, null, null, 0, null, null);
                    images.add(image);
                } else if(res.scale != 0) {
                    // 压缩比例
                    int resQuality = res.quality;
                    if(res.scale == 1.0 && !smallPhoto) { // 原图尺寸,但需要压缩
                        resQuality = 95;
                    }
                    // This path never reuses the original for a scale of 1.0;
                    // ImageUtils.generateImageFile always produces the rendition.
                    UploadImageInfo image = ImageUtils.generateImageFile(bitmap, res.scale, resQuality, orientation, endname);
                    if (image == null) {
                        return null;
                    }
                    image.pinfo = new UGCPublishTypeDef.ImagePublishInfo(res.name, image.width, image.height, null, null, null, 0, null, null);
                    images.add(image);
                } else {
                    // 指定高度
                    if(res.height == 0) { // 高度也没有的步
                        Log.e(TAG, "Invalid argumants, both ratios and imageHeights are null.");
                        throw new IllegalArgumentException();
                    }
                    UploadImageInfo image = ImageUtils.generateImageFile(bitmap, res.height, res.quality, orientation, endname);
                    if (image == null) {
                        return null;
                    }
                    image.pinfo = new UGCPublishTypeDef.ImagePublishInfo(res.name, image.width, image.height, null, null, null, 0, null, null);
                    images.add(image);
                }
            }
            String dir = "images";
            if(imageParam.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) {
                dir = "headshot";
            } else if(imageParam.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) {
                dir = "figure";
            }
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            for(int i = 0; i < images.size(); ++i) {
                Log.d(TAG, "image size:" + images.get(i).fileSize);
                int height = images.get(i).height;
                int width = images.get(i).width;
                String extName;
                // Here the name comes from the resolution, so any resolution named "original" in
                // any case keeps the source extension.
                if(images.get(i).pinfo.name.toLowerCase().equals("original")) {
                    extName = endname;
                } else {
                    extName = ".jpg";
                }
                String filename2 = String.format("%s_%dx%d%s", mMediaId, width, height, extName);
                String objectKey = dir + "/" + dateFormat.format(currentDate)+ "/" + filename2;
                // On this path the built object key is stored in pinfo.mediaId.
                images.get(i).pinfo.mediaId = objectKey;
            }
            UploadImageInfo[] infos = new UploadImageInfo[images.size()];
            for(int i = 0; i < images.size(); ++i) {
                infos[i] = images.get(i);
            }
            return infos;
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
        return null;
    }

    /**
     * Tracks one rendition's transfer. It keeps its own byte tally so a failed transfer can remove
     * exactly its share from the shared total, and it turns a completion event into a step of the
     * shared completion count.
     */
    class ImageUploadProgressListener implements ProgressListener {
        private UploadImageInfo mImageInfo;
        private long uploadedBytes_part = 0;

        public ImageUploadProgressListener(UploadImageInfo imgInfo) {
            mImageInfo = imgInfo;
        }

        @Override
        public void progressChanged(ProgressEvent progressEvent) {
            if(progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                // Task completed.
                try {
                    onCompleteOrFailed(true);
                } catch (Exception e) {
            }
            } else if(progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                // Task failed.
                Log.d(TAG, "ProgressEvent:FAILED :"+uploadedBytes_part);
                mUploadedBytes.addAndGet(-uploadedBytes_part);
                uploadedBytes_part = 0;
            } else if(progressEvent.getEventCode() == 0) {
                // Events with code 0 carry the bytes sent since the previous event, so they are
                // summed. The callback receives the running total across all tasks and mTotalSize.
                long transferred = progressEvent.getBytesTransferred();
                if(transferred > 0) {
                    uploadedBytes_part += transferred;
                    long uploadBytes = mUploadedBytes.addAndGet(transferred);
                    try {
                        mAction.onDo(new CallbackParam(uploadBytes, mTotalSize), null);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    Log.d(TAG, String.format("uploadedBytes ----- %d, total--- %d", uploadBytes, mTotalSize));
                }
            }
        }

        /**
         * Counts the image as finished but not done and clears its pinfo.mediaId, so the final
         * result shows no key for it.
         */
        public void onError(AmazonClientException fileUploadException) throws JSONException {
            mImageInfo.pinfo.mediaId = null;
            onCompleteOrFailed(false);
        }

        /**
         * Runs once per finished rendition. Each call reports (completed, total) through the
         * progress constructor, so the image counts arrive in the transferedBytes and totalSize
         * fields.
         */
        private void onCompleteOrFailed(boolean bComplete) {
            if(bComplete) mImageInfo.isDone = true;
            int completed = mCompletedImages.incrementAndGet();
            try {
                mAction.onDo(new CallbackParam(completed, mImageInfos.length), null);
            } catch (Exception e) {}
            // Only the listener whose increment reaches the total builds the result, and it stops
            // the watchdog first.
            if(completed == mImageInfos.length) {
                // All images completed. Quit.
                mTimerTask.cancel();
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = 0;
                result.images = new UGCPublishTypeDef.ImagePublishInfo[mImageInfos.length];
                boolean allDone = true;
                // URLs are built only for done images. The result still lists every pinfo in
                // order, and any image not done turns retCode into -1.
                for (int i = 0; i < mImageInfos.length; ++i) {
                    if(mImageInfos[i].isDone) {
                        String url = s3Client.getUrl(mBucket, mImageInfos[i].objectKey).toString();
                        if(url == null) {
                            Log.e(TAG, "imageUrl is null");
                        }
                        mImageInfos[i].pinfo.url = url;
                        mImageInfos[i].pinfo.objectKey = mImageInfos[i].objectKey;
                    } else {
                        allDone = false;
                    }
                    result.images[i] = mImageInfos[i].pinfo;
                }
                if(!allDone) {
                    result.retCode = -1;
                    result.descMsg = "Not all images uploaded.";
                    try {
                        mAction.onDo(new CallbackParam(result), result.descMsg);
                    } catch (Exception e) {
                        // Do nothing.
                    }
                }
                else {
                    try {
                        mAction.onDo(new CallbackParam(result), null);
                    } catch (Exception e) {
                        // Do nothing.
                    }
                }
            }
        }
    } // class

    /**
     * Carries one of two shapes: progress, with completed false and the transferred and total
     * values, or the final outcome, with completed true and a result. Example: 300 of 2000 bytes
     * gives transferedBytes 300 and totalSize 2000.
     */
    public static class CallbackParam {
        public boolean completed;
        public long transferedBytes;
        public long totalSize;
        UGCPublishTypeDef.ImagePublishResult result;

        public CallbackParam(long transfered, long totalSize) {
            completed = false;
            transferedBytes = transfered;
            this.totalSize = totalSize;
        }
        public CallbackParam(UGCPublishTypeDef.ImagePublishResult result) {
            completed = true;
            this.result = result;
        }
    }
}
