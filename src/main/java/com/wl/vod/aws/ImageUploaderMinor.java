/*
 * Uploads one source image as a set of resized variants to an OSS bucket, either as plain image
 * bytes (Upload) or with each variant encrypted under its own fresh 64-byte secret
 * (Upload_Cipher). The chained setters supply the bucket, media id, context and callback, and the
 * upload methods read them. The make helpers decode the image, read its EXIF orientation, build
 * one UploadImageInfo per requested resolution and give each an object key of the form
 * prefix/yyyy/MM/dd/mediaId_WxH.ext. Each variant goes out as its own asynchronous put: progress
 * callbacks sum per-variant byte counts, the last successful put reports the whole result, and
 * only the first failure reports an error. A shared counter, the canceled flag and a three-minute
 * timer decide whether completion or timeout acts first, and the cipher path also writes a row to
 * the attachment_image table.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * Keeps the state of one upload run in instance fields: the task list, counters, progress array,
 * flags and timer are shared by the OSS callbacks, the timeout task and Pause.
 */
public class ImageUploaderMinor implements IImageUploader
{
    private static final String    TAG              = "ImageUploaderMinor";
    /**
     * Used only by the database helpers to open the attachment store; it is set through context().
     */
    private Context mContext;
    /**
     * Column keys for the ContentValues rows that PreInsertDatabase and Upload_Cipher write to the
     * attachment_image table.
     */
    private static final   String duration_time        = "duration_time";
    private static final   String data_random          = "data_random";
    private static final   String data_hash            = "data_hash";
    private static final   String file_size            = "file_size";
    private static final   String cover                = "cover";
    private static final   String file_ext             = "file_ext";
    private static final   String file_name            = "file_name";
    private static final   String category_id          = "category_id";
    private static final   String media_type           = "media_type";
    private static final   String media_id             = "media_id";
    private static final   String modify_time          = "modify_time";
    private static final   String data_type            = "_data";
    private static final   String digest               = "digest";
    private static final   String region               = "Region";
    private static final   String SIZE                 = "data_size";
    private static final   String bucket_name          = "bucket_name";
    private static final   String server_type          = "server_type";
    private static final   String sha256               = "sha256";
    private static final String media_cipher_info = "media_cipher_info";
    private static final String upload_status = "upload_status";
    private static final String media_info = "media_info";

    /**
     * Puts queued by the latest upload call. The timeout task reads this same field when it fires,
     * and Pause sets it to null.
     */
    ArrayList<OSSAsyncTask<PutObjectResult> > mTasks;
    private OSS                           mOss;
    private String                        mBucket;
    private String                        mMediaId;
    /**
     * Count of puts still outstanding. The success callback that brings it to zero is the one that
     * reports the final result.
     */
    private AtomicInteger                 mFileNumber      = new AtomicInteger();
    private AtomicInteger                 mRetryTimes      = new AtomicInteger();
    /**
     * Latest cumulative byte count for each variant, indexed like the UploadImageInfo array, so
     * the progress callbacks can sum overall progress.
     */
    private long[]                        mTransferBytes;
    /**
     * Sum of the variant sizes, captured into the local total that the progress callbacks report
     * as the denominator.
     */
    private long                          mTotalSize;

    /**
     * A single timer that drives the upload timeout; it is cancelled once every put has succeeded.
     */
    private Timer                         mTimer           = new java.util.Timer();
    /**
     * Set by whichever acts first, the final success or the timeout; the timeout task cancels puts
     * only if it wins this flag.
     */
    private AtomicBoolean                 canceled         = new AtomicBoolean(false);
    /**
     * Guards error reporting so the listener gets at most one failure message per uploader.
     */
    private AtomicBoolean                 mFailed          = new AtomicBoolean(false);
    private IAction<ImageUploader.CallbackParam> mAction;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;

    /**
     * Takes an OSS client that is already built; this class only issues puts through it.
     */
    public ImageUploaderMinor(OSS oss)
    {
        mOss = oss;
    }

    /**
     * Becomes the start of every object name (mediaId_WxH.ext) and is copied into each variant's
     * pinfo.mediaId.
     */
    @Override
    public ImageUploaderMinor mediaId(String mediaId)
    {
        mMediaId = mediaId;
        return this;
    }

    /**
     * Bucket for every put request, also stored in the bucket_name column.
     */
    @Override
    public ImageUploaderMinor bucket(String bucket)
    {
        mBucket = bucket;
        return this;
    }

    @Override
    public IImageUploader context(Context context)
    {
        mContext = context;
        return this;
    }

    /**
     * Receives progress as (sent, total), the final result, and error text with a null param. It
     * must be set before an upload starts, because every outcome is reported through it.
     */
    @Override
    public ImageUploaderMinor callback(IAction<ImageUploader.CallbackParam> action)
    {
        mAction = action;
        return this;
    }

    /**
     * Ignores the key and value and returns this, so call chains keep working.
     */
    @Override
    public IImageUploader tag(String key, String value) {
        return this;
    }

    /**
     * Logs the elapsed time as whole seconds plus the leftover milliseconds; for example, 2350 ms
     * logs "2 seconds,350 milliseconds".
     */
    public void test_usetime(String name, Date start, Date end)
    {
        long diff = end.getTime() - start.getTime();
        Log.i("TimeStmp", name + (int)(diff / 1000) + " seconds," + (int)(diff % 1000) + " milliseconds");
    }

    /**
     * Unencrypted path: each variant is built and validated, one asynchronous put is queued per
     * valid variant, and a timeout is armed. Exceptions thrown during setup are only logged here;
     * the listener is not told about them.
     */
    @Override
    public void Upload(UGCPublishTypeDef.ImagePublishParam param) throws IOException {
        Date begin = new Date();
        try {
            UploadImageInfo[] uploadImageInfos = makeUploadImageInfo(param);
            // Null means the image could not be decoded, its type was not recognised, an original
            // or resized variant could not be produced, a height-based resolution had height 0, or
            // an exception was caught.
            if (uploadImageInfos == null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -5;
                result.descMsg = "图缩放参数出错!";
                try {
                    this.mAction.onDo(new ImageUploader.CallbackParam(result),
                            "上传图缩放参数出错");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                return;
            }

            // An empty array comes back when param.resolutions has no entries.
            if (uploadImageInfos.length <= 0) {
                Log.i(TAG, "#####参数错误!!#####");
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -5;
                result.descMsg = "图缩放参数出错!";
                try {
                    this.mAction.onDo(new ImageUploader.CallbackParam(result),
                            "上传图参数错误");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                return;
            }

            // The counter starts at the number of variants, and each success callback counts it
            // down.
            mFileNumber.set(uploadImageInfos.length);

            mTransferBytes = new long[uploadImageInfos.length];
            for (int i = 0; i < uploadImageInfos.length; i++) {
                mTotalSize += uploadImageInfos[i].fileSize;
            }

            long total = mTotalSize;

            // Reached when every variant reports a size of zero or less, so there is nothing to
            // measure progress against.
            if (total <= 0) {
                Log.i(TAG, "#####参数错误!!#####");
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -5;
                result.descMsg = "图缩放参数出错!";
                try {
                    this.mAction.onDo(new ImageUploader.CallbackParam(result),
                            "上传图参数错误");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                return;
            }

            mTasks = new ArrayList<OSSAsyncTask<PutObjectResult>>();

            for (int i = 0; i < uploadImageInfos.length; i++) {

                ObjectMetadata meta = new ObjectMetadata();
                meta.setContentType("image/jpg");
                meta.setContentLength(uploadImageInfos[i].fileSize);
                boolean bOk = true;

                // A variant is sent only if it has a media id, a data buffer and a positive size;
                // otherwise it is logged and no put is queued for it.
                if (uploadImageInfos[i].pinfo.mediaId == null || uploadImageInfos[i].data == null
                        || uploadImageInfos[i].fileSize <= 0) {
                    bOk = false;
                }
                if (bOk) {
                    PutObjectRequest putObjectRequest = new PutObjectRequest(mBucket,
                            uploadImageInfos[i].pinfo.objectKey,
                            uploadImageInfos[i].data,
                            meta);
                    // Progress reports the bytes sent by all requests against the total for all
                    // images.
                    final int index = i;
                    putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
                        // Each slot holds that request's latest cumulative count, so summing all
                        // slots gives overall progress. For example, variants of 100 and 300 bytes
                        // with 50 and 300 bytes sent report 350 of 400.
                        mTransferBytes[index] = currentSize;
                        long sum = 0;
                        for (int j = 0; j < mTransferBytes.length; ++j) {
                            sum += mTransferBytes[j];
                        }
                        try {
                            this.mAction.onDo(new ImageUploader.CallbackParam(sum, total), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                    OSSAsyncTask<PutObjectResult> ossAsyncTask = mOss.asyncPutObject(putObjectRequest,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                                    // Only the callback that takes the counter to zero goes on, so
                                    // the full result is reported once.
                                    int number = mFileNumber.decrementAndGet();
                                    Log.d(TAG, "##### OSS put success!:" + number);
                                    if (number == 0) {
                                        // Setting canceled first stops a later-firing timeout from
                                        // cancelling puts; cancelling the timer then drops the
                                        // pending task.
                                        canceled.compareAndSet(false, true);
                                        mTimer.cancel();
                                        UGCPublishTypeDef.ImagePublishResult result1 = new UGCPublishTypeDef.ImagePublishResult();
                                        // The result lists every variant in resolution order,
                                        // reusing each pinfo object and filling in its url.
                                        result1.images = new UGCPublishTypeDef.ImagePublishInfo[uploadImageInfos.length];
                                        for (int i = 0; i < uploadImageInfos.length; i++) {
                                            result1.images[i] = uploadImageInfos[i].pinfo;
                                            try {
                                                result1.images[i].url = "https://" + "localhost" + "/" + uploadImageInfos[i].pinfo.objectKey;
                                                Log.d(TAG, "##### success:" + i + ":" + result1.images[i].url);
                                                Log.d(TAG, "#####onSuccess:objecykey " + uploadImageInfos[i].objectKey);
                                                Log.d(TAG, "#####onSuccess:pinfo.objecykey " + uploadImageInfos[i].pinfo.objectKey);
                                                Log.d(TAG, "#####onSuccess:pinfo.mediaId " + uploadImageInfos[i].pinfo.mediaId);
                                            } catch (Exception e) {
                                                Log.e(TAG, "onSuccess:err " + e.toString());
                                            }
                                        }
                                        try {
                                            mAction.onDo(new ImageUploader.CallbackParam(result1), "首次图片上传成功");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                    // Only the first failing put reports. The message uses the
                                    // client exception if one is present; otherwise it uses the
                                    // service exception's text and error code, and the param is
                                    // null.
                                    if (mFailed.compareAndSet(false, true)) {
                                        try {
                                            mAction.onDo(null, clientException != null ? "client error:" + clientException.toString()
                                                    : "server error:" + serviceException.toString()
                                                    + "server error code:" + serviceException.getErrorCode());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                    mTasks.add(ossAsyncTask);

                } else {
                    Log.i(TAG, "#####参数错误!!#####");
                }
            }

            // 60000 * 3 ms is 180000 ms, so any put still running three minutes after scheduling
            // is cancelled unless completion got there first.
            mTimer.schedule(new UploadTimerTask(mTasks), 60000 * 3);
        }
        catch(Exception e)
        {
            Log.e(TAG, "Upload: error"+ e.toString());
            System.out.println(e.toString());
        }
    }

    @Override
    public void Resume() {

    }

    /**
     * Cancels every queued put and drops the list. Because the timeout task reads mTasks when it
     * fires, a null list makes it return without acting.
     */
    @Override
    public void Pause() {
        Log.d(TAG, "#####Pause######");
        try
        {
            if (mTasks != null)
            {
                // Walks the list from the end while cancelling each put.
                for (int i = mTasks.size() - 1; i >= 0; i--)
                {
                    Log.d(TAG, "###Pause: task "+ i+"task size:"+mTasks.size());
                    OSSAsyncTask task = mTasks.get(i);
                    task.cancel();
                }
                // Clearing the list and nulling the field means the timeout task and any later
                // Pause find nothing to cancel.
                mTasks.clear();
                mTasks = null;
            }
        }catch(Exception e)
        {
            System.out.println("####异常信息："+e.toString());
        }
    }

    /**
     * Timeout task for the current run; it works on the enclosing uploader's task list and flags.
     */
    class UploadTimerTask<T extends OSSResult> extends TimerTask
    {
        public UploadTimerTask(ArrayList<OSSAsyncTask<PutObjectResult> >  tasks)
        {
            // Stores the list into the enclosing mTasks field. Upload passes mTasks itself, so
            // this assignment does not replace the list.
            mTasks = tasks;
        }
        @Override
        public void run() {
            Log.d(TAG,"#####image call timeout#####");
            // Reads mTasks when the timer fires rather than when the task was built, so a Pause in
            // between leaves it null.
            ArrayList<OSSAsyncTask<PutObjectResult> > tasks = mTasks;
            if (tasks == null)
                return;
            // Acts only if neither completion nor an earlier timeout has set the flag. Puts that
            // are already cancelled or completed are skipped.
            if (canceled.compareAndSet(false, true))
            {
                for(int i=0;i< tasks.size();i++)
                {
                    OSSAsyncTask<PutObjectResult> task = tasks.get(i);
                    if(task.isCanceled() ||  task.isCompleted())
                        continue;
                    task.cancel();
                }
            }
        }
    }

    /**
     * Writes a preliminary attachment_image row for the source file: its hash value, bucket,
     * server type 3, path and length. Returns the insert's result, or -1 if any step throws.
     */
    public long PreInsertDatabase(UGCPublishTypeDef.ImagePublishParam param) {
        try {
            AttachmentSecretProvider instance = AttachmentSecretProvider.getInstance(mContext);
            AttachmentSecret attachmentSecret = instance.getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext, attachmentSecret);
            ContentValues values = new ContentValues();
            File infoFile = new File(param.imagePath);

            // Stored under the sha256 column is whatever AttachmentDatabase.getFileSHA1 returns
            // for the file.
            values.put(sha256, AttachmentDatabase.getFileSHA1(infoFile));
            values.put(bucket_name, mBucket);
            values.put(server_type, 3);
            values.put(file_name,param.imagePath);
            values.put(file_size, infoFile.length());

            return attachmentDatabase.InsertDatabase("attachment_image", values);
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
        return -1;
    }

    /**
     * Opens the attachment database with the stored or newly created secret and inserts the given
     * row into attachment_image. Returns the insert's string result, or null if any step throws.
     */
    public String InsertDatabase_image(ContentValues cv)
    {
        try
        {
            AttachmentSecretProvider instance = AttachmentSecretProvider.getInstance(mContext);
            AttachmentSecret attachmentSecret = instance.getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext, attachmentSecret);
            return  attachmentDatabase.InsertAttachment("attachment_image", cv);
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
        return null;
    }

    /**
     * Encrypted path: the variants are built with per-variant secrets, each is put under the key
     * held in UploadImageInfo.objectKey, and on full success the variant list is saved to the
     * database. Any exception thrown while setting up is reported once through the failure guard.
     */
    @Override
    public void Upload_Cipher(UGCPublishTypeDef.ImagePublishParam param) throws IOException {

        try
        {
            // A null result makes the .length access throw. The catch below reports it to the
            // listener as a failure.
            UploadImageInfo[] uploadImageInfos = makeUploadImageInfo_Cipher(param);
            // The counter and progress slots are sized to the number of variants, just as in
            // Upload, but no per-variant validation is done here.
            mFileNumber.set(uploadImageInfos.length);
            mTransferBytes = new long[uploadImageInfos.length];
            for(int  i = 0; i< uploadImageInfos.length; i++)
            {
                mTotalSize += uploadImageInfos[i].fileSize;
            }
            long total = mTotalSize;
            mTasks = new ArrayList<OSSAsyncTask<PutObjectResult> >();
            for( int i=0; i < uploadImageInfos.length; i++ )
            {
                ObjectMetadata meta = new ObjectMetadata();
                meta.setContentType("image/jpg");
                meta.setContentLength(uploadImageInfos[i].fileSize);
                // The object key comes from info.objectKey, which makeUploadImageInfo_Cipher fills
                // in; pinfo.objectKey is not used on this path.
                PutObjectRequest putObjectRequest = new PutObjectRequest(mBucket,
                        uploadImageInfos[i].objectKey,
                        uploadImageInfos[i].data,
                        meta);
                final int index = i;
                putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {

                    // Same summing as in Upload: the latest cumulative byte count for each
                    // variant, added up against the total size.
                    mTransferBytes[index] = currentSize;
                    long sum = 0;
                    for (int j=0; j<mTransferBytes.length;++j){
                        sum += mTransferBytes[j];
                    }
                    try {
                        mAction.onDo(new ImageUploader.CallbackParam(sum, total), null);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                });
                OSSAsyncTask<PutObjectResult> ossAsyncTask = mOss.asyncPutObject(putObjectRequest,
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>(){
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The callback that brings the outstanding count to zero reports the
                        // result and records it in the database.
                        int iRet = mFileNumber.decrementAndGet();
                        if( iRet==0 )
                        {
                            //全部文件上传完成，取消定时器
                            canceled.compareAndSet(false,true);
                            mTimer.cancel();

                            UGCPublishTypeDef.ImagePublishResult result1 = new UGCPublishTypeDef.ImagePublishResult();
                            result1.images = new UGCPublishTypeDef.ImagePublishInfo[uploadImageInfos.length];
                            for (int i=0;i< uploadImageInfos.length;i++)
                            {
                                //占位地址，按对象key拼接
                                result1.images[i] = uploadImageInfos[i].pinfo;
                                result1.images[i].url = "https://"+"localhost"+"/"+uploadImageInfos[i].objectKey;
                            }

                            try {
                                String info_str;
                                // The listener is notified before the database write, so a failed
                                // insert does not change what it has already been told.
                                mAction.onDo(new ImageUploader.CallbackParam(result1), "首次上传成功");
                                // Serialises the published variants, including the secrets and
                                // digests held in their pinfo, into the JSON text stored in the
                                // media_info column.
                                info_str = ImageUtils.Json_info_Str(result1.images);
                                ContentValues values = new ContentValues();
                                File infoFile = new File(param.imagePath);
                                // The hash is computed over the unencrypted source file at
                                // param.imagePath, not over any uploaded ciphertext.
                                String SHA256_CODE = ImageUtils.getFileSHA1(param.imagePath);
                                values.put(sha256, SHA256_CODE);
                                values.put(bucket_name, mBucket);
                                values.put(server_type, 3);
                                values.put(file_name,param.imagePath);
                                values.put(file_size, infoFile.length());
                                values.put(media_info, info_str);
                                String image_code = InsertDatabase_image(values);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                        Log.d(TAG, "OSS put failure!");
                        // Only the first failure reports, with the same message layout as in
                        // Upload.
                        if(mFailed.compareAndSet(false,true))
                        {
                            try {
                                mAction.onDo(null, clientException != null ? "client error:" + clientException.toString()
                                        : "server error:" + serviceException.toString()
                                        + "server error code:" + serviceException.getErrorCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                mTasks.add(ossAsyncTask);
            }
            // Arms the same three-minute timeout as Upload.
            mTimer.schedule(new UploadTimerTask(mTasks),60000*3);
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
            // Setup errors are reported through the same once-only guard as put failures. These
            // include a source that cannot be decoded and the NullPointerException raised by a
            // null variant array.
            if (mFailed.compareAndSet(false, true)) {
                try {
                    mAction.onDo(null, "client error:" + e.toString());
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the encrypted variants in resolution order and gives each one its object key. Returns
     * null if a scaled variant cannot be made or any exception is caught, including the
     * IllegalArgumentException for a resolution with height 0.
     */
    private UploadImageInfo[] makeUploadImageInfo_Cipher(UGCPublishTypeDef.ImagePublishParam param) throws IOException, IllegalArgumentException {

        String imgPath = param.imagePath;

        // The full bitmap is decoded once and shared by every resized variant. A file that cannot
        // be decoded throws FileNotFoundException to the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            throw new FileNotFoundException("不能读取图片:"+imgPath);
        }

        String extName = GetFileExtName(imgPath);

        try
        {
            boolean isUnderSize = false;
            File fi = new File(imgPath);
            // 600 * 1024 is 614400 bytes. Smaller files count as under size and can be sent as-is
            // for scale 1.
            if (fi.length() < (600 * 1024))
                isUnderSize = true;

            ArrayList<UploadImageInfo> infos = new ArrayList<UploadImageInfo>();

            int orientation = 0;
            // The EXIF orientation is read only when the extension, lower-cased, is ".jpg";
            // otherwise it stays 0 and no rotation is applied.
            if (extName.toLowerCase().equals(".jpg")) {
                orientation = new ExifInterface(imgPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            for (int i = 0; i < param.resolutions.length; ++i) {
                UGCPublishTypeDef.Resolution resolution = param.resolutions[i];
                UploadImageInfo info;
                // The name is matched without regard to case. This branch adds the result of
                // getOriginalImage_Cipher without a null check.
                if (resolution.name.toLowerCase().equals("original")) {
                    info = getOriginalImage_Cipher(imgPath);
                    infos.add(info);

                } else if (resolution.scale != 0) {

                    int quality = resolution.quality;
                    // For scale 1 on a file of 600 KiB or more, quality is forced to 95 whatever
                    // the resolution asks for.
                    if(resolution.scale == 1 && isUnderSize == false)
                        quality = 95;
                    // A scale-1 request for a small file whose extension is exactly ".jpg" (case
                    // matters here) reuses the encrypted original bytes, renamed to the
                    // resolution's name, instead of re-encoding.
                    if(resolution.scale == 1 && isUnderSize == true && extName.equals(".jpg"))
                    {
                        info = getOriginalImage_Cipher(imgPath);
                        if (info == null)
                            return null;
                        info.pinfo.name = resolution.name;
                    }
                    else {
                        info = generateImageFile_Cipher(resolution.name , bitmap, resolution.scale, quality, orientation);
                        if (info == null)
                            return null;
                    }
                    infos.add(info);

                } else {

                    if (resolution.height == 0) {
                        Log.e(TAG, "Invalid argumants, both ratios and imageHeights are null.");
                        throw new IllegalArgumentException();
                    }

                    // The ratio is taken from the side that stands upright after the EXIF rotation, so the
                    // variant comes out resolution.height tall.
                    int uprightHeight = (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270)
                            ? bitmap.getWidth() : bitmap.getHeight();
                    // For example, a 4000x3000 bitmap with ROTATE_90 and height 1080 gives a ratio
                    // of 1080/4000 = 0.27, which yields an 810x1080 variant.
                    info = generateImageFile_Cipher(resolution.name ,bitmap, (float) resolution.height / uprightHeight, resolution.quality, orientation);
                    if (info == null)
                        return null;
                    infos.add(info);
                }
            }

            // A single timestamp is used for every key, so all variants of one upload share the
            // same date folder.
            Date now = new Date();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");

            for (int i=0; i<infos.size(); ++i) {
                Log.d(TAG,"image size:"+infos.get(i).fileSize);
                int height = infos.get(i).height;
                int width = infos.get(i).width;
                // Variants named "original" keep the source extension; every other variant gets
                // ".jpg" because it was re-encoded as JPEG.
                String exe = infos.get(i).pinfo.name.toLowerCase().equals("original") ?
                        extName : ".jpg";
                String nameFmt = "%s_%dx%d%s";
                String name = String.format(nameFmt, mMediaId, width, height, exe);
                String date = fmt.format(now);
                // The prefix is "headshot" for Headshot, "figure" for Figure, and "images" for any
                // other usage.
                String objectKey = (param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) ? "headshot" :
                        ((param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) ? "figure" : "images");
                objectKey += "/" + date + "/" + name;
                infos.get(i).objectKey = objectKey;
                infos.get(i).pinfo.mediaId = mMediaId;
            }
            UploadImageInfo[] r = new UploadImageInfo[infos.size()];
            infos.toArray(r);
            return r;
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
        return null;
    }

    /**
     * Encrypts the source file's bytes unchanged and reads its dimensions without decoding the
     * pixels. Returns null if anything throws.
     */
    public static UploadImageInfo getOriginalImage_Cipher(String imgPath) throws IOException
    {
        try{
            File oriFile = new File(imgPath);
            // A fresh 64-byte secret is made for each call, so every encrypted variant has its own
            // key, which is carried in pinfo.
            byte[] secret = Util.getSecretBytes(64);
            FileInputStream fis = new FileInputStream(oriFile);
            // The length is taken before the stream is read, so it reflects the whole unread file;
            // it is recorded as the plaintext length.
            long oriLen = fis.available();

            AttachmentCipherFun.EncryptResult result = AttachmentCipherFun.encryptData(AttachmentCipherFun.readInputStreamFully(fis), secret);

            fis.close();

            int originalWidth;
            int originalHeight;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            originalWidth = options.outWidth;
            originalHeight = options.outHeight;

            UploadImageInfo upInfo = new UploadImageInfo();
            upInfo.data = result.ciphertext;
            // fileSize is the ciphertext length, since that is what the put sends and what the
            // progress total counts.
            upInfo.fileSize = result.ciphertext.length;
            upInfo.isDone = false;
            upInfo.width = originalWidth;
            upInfo.height = originalHeight;

            // The name is fixed to "Original"; callers that reuse these bytes for another
            // resolution overwrite it.
            upInfo.pinfo = new UGCPublishTypeDef.ImagePublishInfo("Original", originalWidth, originalHeight, "", "",
                    secret, oriLen, result.digest, "");
            return upInfo;
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
        return null;
    }


    /**
     * Scales and rotates the bitmap, encodes it as JPEG at the given quality, and encrypts the
     * result under a fresh 64-byte secret. Returns null if anything throws.
     */
    public static UploadImageInfo generateImageFile_Cipher(String name, Bitmap bitmap, float ratio, int quality, int orientation)
            throws IOException
    {
        try
        {
            ByteArrayOutputStream baos;
            baos = new ByteArrayOutputStream();
            // For example, a 2000x1000 bitmap at ratio 0.5 with no rotation is reported as
            // 1000x500.
            int targetWidth = (int) (bitmap.getWidth()*ratio);
            int targetHeight = (int) (bitmap.getHeight()*ratio);

            Matrix matrix = new Matrix();
            // The matrix scales first and then rotates, so a quarter turn swaps which source side
            // becomes the output width.
            matrix.preScale(ratio, ratio);

            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    // After a 90 or 270 degree turn the output width comes from the source height;
                    // for example, 2000x1000 at ratio 0.5 becomes 500x1000.
                    targetWidth = (int) (bitmap.getHeight() * ratio);
                    targetHeight = (int) (bitmap.getWidth() * ratio);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    targetWidth = (int) (bitmap.getHeight() * ratio);
                    targetHeight = (int) (bitmap.getWidth() * ratio);
                default:
                    break;
            }

            // Filtering is enabled so the scaled output is smoothed rather than nearest-neighbour
            // sampled.
            Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            targetBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            byte[] secret64 = Util.getSecretBytes(64);
            byte[] buffer1 = baos.toByteArray();

            AttachmentCipherFun.EncryptResult result = AttachmentCipherFun.encryptData(buffer1, secret64);

            UploadImageInfo upInfo = new UploadImageInfo();
            upInfo.data = result.ciphertext;
            upInfo.fileSize = result.ciphertext.length;
            upInfo.isDone = false;
            upInfo.width = targetWidth;
            upInfo.height = targetHeight;
            // pinfo records the plaintext JPEG length and the encryption digest, while fileSize
            // and data hold the ciphertext.
            upInfo.pinfo = new UGCPublishTypeDef.ImagePublishInfo(
                    name,
                    upInfo.width,
                    upInfo.height,
                    "",
                    "",
                    secret64,
                    buffer1.length,
                    result.digest,
                    ""
            );

            return upInfo;
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
        }
        return null;
    }


    /**
     * Returns the part of the last path segment from its final dot, including the dot, or "" when
     * there is none; any exception gives null. For example, "/a/b.c.JPG" gives ".JPG", "/a/photo"
     * gives "", and "/a/name." gives "" because split drops the trailing empty piece.
     */
    public static String GetFileExtName(String path_name)
    {
        try
        {
            String file_name = path_name.split("/")[path_name.split("/").length-1];
            // The dot is escaped because split takes a regular expression in which a bare dot
            // matches any character.
            String[] s = file_name.split("\\.");
            String Ext_name = "";
            if(s.length == 1)
            {
                Ext_name = "";
            }
            else
            {
                int end = s.length;
                Ext_name = "." + s[end - 1];
            }
            return Ext_name;
        }

        catch (Exception e)
        {
            System.out.println("异常信息：" + e.toString());
        }
        return null;

    }


    /**
     * Unencrypted counterpart of makeUploadImageInfo_Cipher. Resizing is delegated to ImageUtils,
     * each variant gets a pinfo with its name and dimensions, and the object key is written to
     * pinfo.objectKey. Any failure or caught exception gives null.
     */
    private UploadImageInfo[] makeUploadImageInfo(UGCPublishTypeDef.ImagePublishParam param) throws IOException, IllegalArgumentException {

        try {
            String imgPath = param.imagePath;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap == null) {
                return null;
            }

            FileInputStream fis = new FileInputStream(imgPath);
            // The detected picture type is passed to every generateImageFile call; a source whose
            // type is not recognised is rejected.
            String type = ImageUtils.getPicType(fis);
            fis.close();
            if(type == null)
                return null;
            Log.d(TAG,"#######:"+type);

            // Extracts the extension with the same rules as GetFileExtName.
            String[]file_str = imgPath.split("/");
            String file_name = file_str[file_str.length - 1];
            String[] s = file_name.split("\\.");
            String extName = "";
            if(s.length == 1)
            {
                extName = "";
            }
            else
            {
                int end = s.length;
                extName = "." + s[end - 1];
            }
            File fi = new File(imgPath);
            long fi_len = fi.length();
            int flag = -1;
            if (fi_len < (600 * 1024))
                flag = -1;
            else if(fi_len == (600 * 1024))
                flag = 0;
            else
                flag = 1;

            ArrayList<UploadImageInfo> infos = new ArrayList<UploadImageInfo>();
            int orientation = 0;
            Log.d(TAG,"&&&&####makeUploadImageInfo: extName:"+extName);
            // Unlike the cipher path, both ".jpg" and ".jpeg" are checked for EXIF orientation
            // here.
            if(extName.toLowerCase().equals(".jpg") || extName.toLowerCase().equals(".jpeg"))
                orientation = new ExifInterface(imgPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            for (int i = 0; i < param.resolutions.length; ++i)
            {
                UGCPublishTypeDef.Resolution resolution = param.resolutions[i];
                UploadImageInfo info;

                if (resolution.name.toLowerCase().equals("original"))
                {
                    info = ImageUtils.getOriginalImage(imgPath);
                    if (info == null) {
                        return null;
                    }
                    // Replaces whatever pinfo ImageUtils returned with one that carries only the
                    // resolution name and dimensions; the crypto fields stay null or 0.
                    info.pinfo = new UGCPublishTypeDef.ImagePublishInfo(resolution.name, info.width, info.height,
                            null, null, null, 0, null, null);
                    infos.add(info);
                }
                else if (resolution.scale != 0)
                {
                    int quality = resolution.quality;
                    Log.d(TAG,"####:orientation： "+orientation+"");
                    info = ImageUtils.generateImageFile(bitmap, resolution.scale, quality, orientation ,type);
                    if (info == null) {
                        Log.e(TAG, "####图像压缩失败,请选择正确的压缩比例和适当的原图");
                        return null;
                    }

                    info.pinfo = new UGCPublishTypeDef.ImagePublishInfo(resolution.name, info.width, info.height,
                            null, null, null, 0, null, null);
                    infos.add(info);
                }
                else
                {
                    if (resolution.height == 0) {
                        Log.e(TAG, "Invalid argumants, both ratios and imageHeights are null.");
                        return null;
                    }
                    // resolution.height is passed straight to ImageUtils.generateImageFile, with
                    // no ratio computed here.
                    info = ImageUtils.generateImageFile(bitmap, resolution.height, resolution.quality, orientation ,type);
                    if (info == null) {
                        return null;
                    }

                    info.pinfo = new UGCPublishTypeDef.ImagePublishInfo(resolution.name, info.width, info.height,
                            null, null, null, 0, null, null);
                    infos.add(info);
                }
            }

            Date now = new Date();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
            // Key naming matches the cipher path (prefix, shared date folder, mediaId_WxH, and
            // ".jpg" for all but original), but the key is stored on pinfo, where Upload reads it.
            for (int i=0; i<infos.size(); ++i) {
                Log.d(TAG,"image size:"+infos.get(i).fileSize);
                int height = infos.get(i).height;
                int width = infos.get(i).width;
                String exe = infos.get(i).pinfo.name.toLowerCase().equals("original") ?
                        extName : ".jpg";
                String nameFmt = "%s_%dx%d%s";
                String name = String.format(nameFmt, mMediaId, width, height, exe);
                String date = fmt.format(now);
                String objectKey = (param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) ? "headshot" :
                        ((param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) ? "figure" : "images");
                objectKey += "/" + date + "/" + name;
                infos.get(i).pinfo.objectKey = objectKey;
                infos.get(i).pinfo.mediaId = mMediaId;
            }

            UploadImageInfo[] r = new UploadImageInfo[infos.size()];
            for (int i = 0; i < infos.size(); i++) {
                UploadImageInfo image = infos.get(i);
                r[i] = image;
            }

            return r;
        }
        catch(Exception e)
        {
            System.out.println("异常信息："+e.toString());
        }

        return null;
    }


}
