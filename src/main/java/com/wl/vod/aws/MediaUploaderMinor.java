/*
 * Encrypts a local file and uploads the ciphertext to an OSS bucket, then records the upload in a
 * local attachment table keyed by the value given to md5(). Callers configure an instance through
 * the chained setters (bucket, region, md5, mediaId, callback) and then call Upload_Cipher, which
 * picks a single PUT or a resumable multipart upload by the plaintext size. Both paths encrypt to
 * a sibling file and build the object key from a date directory and the value
 * ImageUtils.CalculateMd5 returns for the path. They forward progress to the callback and, on
 * completion, write or delete database rows, remove the ciphertext and report the outcome. One
 * shared Timer cancels stalled or overlong uploads and is itself cancelled by the completion
 * callbacks, while mLastProgressSize carries progress from the SDK callback thread to the timer
 * thread.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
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
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.annotations.Expose;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.IAction;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;

public class MediaUploaderMinor implements IMediaUploader {
    private static final String TAG = "MediaUploaderMinor";
    private static final int MAX_SINGLE_UPLOAD_SIZE = 10 * 1024 * 1024; // 10M

    @Expose
    private String mBucket;
    @Expose
    private String mRegion;
    @Expose
    private String mMediaId;
    /**
     * Written to the sha256 column on success and used as the delete key after a direct-upload
     * failure; nothing here computes it, so md5() must be called before an upload.
     */
    @Expose
    private String md5;
    /**
     * Overwritten by each upload once the key is built, and logged and reported from the
     * direct-upload success callback.
     */
    @Expose
    private String mObjcetKey;
    @Expose
    private String mFilePath;

    /**
     * Client that runs both asyncPutObject and asyncResumableUpload; it is supplied by the caller
     * and never replaced.
     */
    private OSS mOss;
    private Context mContext;
    /**
     * Receives progress as (current, total) params and a final result or error message; every path
     * calls onDo without a null check, so callback() must be set before Upload_Cipher.
     */
    private IAction<MediaUploader.CallbackParam> mAction;
    /**
     * Shared by both upload paths and cancelled by every completion callback; once a
     * java.util.Timer is cancelled it rejects any further schedule call with
     * IllegalStateException.
     */
    private Timer mTimer = new Timer();
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    /**
     * Volatile because the OSS progress callback writes it on one thread and the multipart
     * watchdog reads it on the Timer thread.
     */
    private volatile long mLastProgressSize;


    /**
     * Only stores the client and context; bucket, region, md5 and the callback are set afterwards
     * through the chained setters.
     */
    public MediaUploaderMinor(OSS oss,Context context) {
        mOss = oss;
        mContext = context;
    }

    /**
     * Returns the open cursor of matching rows without closing it, so the caller owns it; any
     * exception, including one from obtaining the attachment secret, yields null.
     */
    private Cursor QueryDatabase_all(String table_name, String sha256) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase db = new AttachmentDatabase(mContext, attachmentSecret);
            Cursor cursor= db.QueryDatabase_cursor(table_name,null," sha256 = ? ",new String[] { sha256});
            return cursor;
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return null;
        }
    }
    /**
     * Copies data_random, digest, file_size and duration_time from the first row matching the
     * hash. With no match the cursor is closed and null is returned, and a missing column throws
     * from getColumnIndexOrThrow into the catch, which also returns null.
     */
    private ContentValues QueryDatabase(String sha256) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase db = new AttachmentDatabase(mContext, attachmentSecret);
            ContentValues contentValues = new ContentValues();
            Cursor cursor= db.QueryDatabase_cursor("attachment_file",null," sha256 = ? ",new String[] { sha256});
            if (cursor!= null && cursor.moveToFirst()) {
                contentValues.put("data_random",cursor.getBlob(cursor.getColumnIndexOrThrow("data_random")));
                contentValues.put("digest",cursor.getBlob(cursor.getColumnIndexOrThrow("digest")));
                contentValues.put("file_size",cursor.getInt(cursor.getColumnIndexOrThrow("file_size")));
                contentValues.put("duration_time",cursor.getInt(cursor.getColumnIndexOrThrow("duration_time")));
                cursor.close();
                return contentValues;
            }
            else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return null;
        }
    }
    /**
     * Each database helper builds a fresh AttachmentDatabase with the secret from
     * AttachmentSecretProvider; this one returns the deleted row count from DeleteDatabase, or -1
     * when any step throws.
     */
    private int DeleteDatabase(String table_name,String mywhere,String sha256) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase db = new AttachmentDatabase(mContext, attachmentSecret);
            return db.DeleteDatabase(table_name, mywhere, new String[]{sha256});
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return -1;
        }
    }
    /**
     * Passes the where clause and its arguments straight through and returns the updated row count
     * from AttachmentDatabase, or -1 on any exception.
     */
    private int UpdateDatabase(String table_name,ContentValues cv,String mywhere,String[] mywhere_val) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase db = new AttachmentDatabase(mContext, attachmentSecret);
            return db.UpdateDatabase(table_name,cv,mywhere,mywhere_val);
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return -1;
        }
    }
    /**
     * Returns the id from AttachmentDatabase.InsertDatabase, or -1 when opening the database or
     * inserting throws; the upload callbacks ignore this value.
     */
    private long InsertDatabase(String table_name ,ContentValues cv) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase db = new AttachmentDatabase(mContext, attachmentSecret);
            return db.InsertDatabase(table_name, cv);
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return -1;
        }
    }

    @Override
    public String getBucket() {
        return mBucket;
    }

    @Override
    public MediaUploaderMinor bucket(String bucket) {
        mBucket = bucket;
        return this;
    }

    public MediaUploaderMinor mediaId(String mediaId) {
        mMediaId = mediaId;
        return this;
    }
    @Override
    public MediaUploaderMinor md5(String md5) {
        this.md5 = md5;
        return this;
    }

    @Override
    public IMediaUploader region(String region) {
        mRegion = region;
        return this;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public MediaUploaderMinor callback(IAction<MediaUploader.CallbackParam> action) {
        mAction = action;
        return this;
    }
    @Override
    public MediaUploaderMinor partSize(int partSize) {
        return this;
    }
    @Override
    public MediaUploaderMinor uploadId(String uploadId) {
        return this;
    }

    /**
     * Despite the name, computes a SHA-256 hex digest; if getHash fails it returns null, and the
     * empty default is kept only when getHash itself throws.
     */
    private String getFileSHA1(File file){
        String sha1 = "";
        try {
            sha1 = getHash(file,"SHA-256");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return sha1;
    }

    /**
     * Streams the file through the digest in 1024-byte chunks, so large files are never loaded
     * whole; any open, read or algorithm error is printed and null is returned.
     */
    private String getHash(File file,String hashType) throws Exception {
        try {
            InputStream fis = new FileInputStream(file);
            byte buffer[] = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance(hashType);
            for(int numRead = 0; (numRead = fis.read(buffer)) > 0;) {
                md5.update(buffer,0,numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return null;
        }
    }

    /**
     * Each byte becomes one or two lowercase hex digits with no zero padding, for example 0x0A
     * gives "a" and 0xFF gives "ff".
     */
    private String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<b.length;i++) {
            sb.append(Integer.toHexString(b[i] & 0xFF));
        }
        return sb.toString();
    }
    /**
     * Writes the ciphertext to a new sibling path that inserts a millisecond timestamp before the
     * extension, e.g. "/sdcard/a/clip.mp4" at time 123 gives "/sdcard/a/clip_123.mp4". A path with
     * no dot makes substring throw before the try, so that exception reaches the caller; a failure
     * inside the try deletes the partial output and returns null.
     */
    public AttachmentCipherFun.DataInfo Cipher_Encryptfile(String filePath) {
        String filepath_nondot = filePath.substring(0, filePath.lastIndexOf("."));
        String fileEnd = GetFileExtName(filePath);
        String time_now = String.valueOf(System.currentTimeMillis());
        String cipher_name = filepath_nondot + "_" + time_now + fileEnd;
        File file_out = new File(cipher_name);
        try {
            file_out.createNewFile();
            return AttachmentCipherFun.cipher_EncryInFilePath(file_out, filePath,null);
        }
        catch (Exception ex) {
            file_out.delete();
            return null;
        }
    }
    /**
     * Takes the text after the last dot of the last path segment, e.g. "dir/clip.tar.gz" gives
     * ".gz". Both "clip" and "clip." give "", since String.split drops trailing empty strings and
     * leaves one element.
     */
    private String GetFileExtName(String filePath)
    {
        String[] st = filePath.split("/");
        String[] st2 = st[st.length - 1].split("\\.");
        if (st2.length == 1)
            return "";
        String end = "." + st2[st2.length - 1];
        return end;
    }
    /**
     * Builds a prefix such as "other/" followed by the current date as yyyy/MM/dd and a trailing
     * slash, using the device's default time zone.
     */
    private String GetObjectDir(String fileName) {
        Date today = new Date();
        SimpleDateFormat myfmt2 = new SimpleDateFormat("yyyy/MM/dd");
        String dir = new StringBuilder(fileName).append("/").append(myfmt2.format(today)).append("/").toString();
        return dir;
    }
    @Override
    public void Upload_Cipher(String stringPath)
    {
        // Stored before anything else so getFilePath reports the path even when the upload later
        // fails.
        mFilePath = stringPath;
        File file = new File(stringPath);
        // File.length returns 0 for a missing or unreadable file, so such a path takes the
        // single-PUT branch.
        long fileSize = file.length();
        // The choice uses the plaintext size. Files of exactly 10 MiB (10485760 bytes) still go
        // through the single PUT. Direct upload failures are reported to the callback; multipart
        // setup failures are printed only.
        if (fileSize <= MAX_SINGLE_UPLOAD_SIZE) {
            //上传单个文件
            try {
                DirectUpload_Cipher(stringPath,3);
            }
            catch (Exception ex) {
                System.out.println("异常信息：" + ex.toString());
            }
        } else {
            //分片上传
            try {
                MultipartUpload_Cipher(stringPath, fileSize,3);
            }
            catch (Exception ex) {
                System.out.println("异常信息：" + ex.toString());
            }
        }
    }
    /**
     * Treats a null result or an empty encrypted file as unreadable. It sends retCode -2 to the
     * publish listener when one is set and returns null, which each upload path handles in its own
     * way.
     */
    private AttachmentCipherFun.DataInfo Cipher_fileinfo(String FilePath) {
        try {
            AttachmentCipherFun.DataInfo dataInfo = Cipher_Encryptfile(FilePath);
            int temp = 0;
            if (dataInfo == null || dataInfo.file.length() == temp) {//加密文件的长度
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = -2;
                result.descMsg = "文件不能读取:" + FilePath;
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
                return null;
            }
            return dataInfo;
        }
        catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return null;
        }
    }
    /**
     * Single PUT of the encrypted file. The IOException thrown for an unreadable file is caught by
     * this method's own catch, which cancels the timer and reports ex.toString() to the callback;
     * this is why Upload_Cipher's catch does not see direct-upload failures.
     */
    private void DirectUpload_Cipher(String stringPath, int serverType) throws IOException { //直接上传
        try {
            File f = new File(stringPath);
            // Plaintext size, read before encryption; this value is stored as file_size, while
            // cipher_size holds the encrypted length.
            long file_size = f.length();
            final AttachmentCipherFun.DataInfo dataInfo = Cipher_fileinfo(stringPath);
            if (dataInfo == null) {
                throw new IOException("文件不能读取:" + stringPath);
            }
            String objectDir = GetObjectDir("other");
            String fileEnd = GetFileExtName(stringPath);///后缀名
            String MediaID = ImageUtils.CalculateMd5(stringPath);
            final String objectKey = objectDir+MediaID+fileEnd;
            mObjcetKey = objectKey;
            final String uuid = UUID.randomUUID().toString();
            final ObjectMetadata meta = new ObjectMetadata();
            // Content length is the encrypted file's length, which is the number of bytes actually
            // sent.
            meta.setContentType("media/file");
            meta.setContentLength(dataInfo.file.length());
            final PutObjectRequest put = new PutObjectRequest(mBucket, objectKey, dataInfo.file.getAbsolutePath(),meta);
            put.setProgressCallback((request, currentSize, totalSize) -> {
                try {
                    mAction.onDo(new MediaUploader.CallbackParam(currentSize, totalSize), null);
                }catch (JSONException e) {
                    Log.i(TAG, "直接上传出现异常!");
                    System.out.println("异常信息：" + e.toString());
                    e.printStackTrace();
                }
            });
            final OSSAsyncTask task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Cancelling first keeps the 180000 ms watchdog from cancelling a task that
                    // has already finished.
                    mTimer.cancel();
                    SimpleDateFormat myfmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ContentValues cv = new ContentValues();
                    cv.put("sha256",md5);
                    cv.put("media_id",MediaID);
                    cv.put("objectid",objectKey);
                    cv.put("media_type","mediafile");
                    cv.put("bucket_name",mBucket);
                    cv.put("Region",mRegion);
                    cv.put("server_type",serverType);
                    cv.put("modify_time",myfmt2.format(new Date()));
                    cv.put("duration_time",-1);
                    cv.put("file_name",stringPath);
                    cv.put("file_size",file_size);
                    cv.put("cipher_path",dataInfo.file.getAbsolutePath());
                    cv.put("cipher_size",dataInfo.file.length());
                    cv.put("digest",dataInfo.digest);
                    cv.put("data_random",dataInfo.random);
                    cv.put("file_ext",fileEnd);
                    // The row keeps the random value and digest returned by encryption, which are
                    // also passed to the callback; the ciphertext path is stored even though the
                    // file is deleted on the next lines.
                    InsertDatabase("attachment_file",cv);
                    Log.i(TAG, "the upload objectkey:" + mObjcetKey);
                    dataInfo.file.delete();
                    try {
                        // Success is signalled with the message "success" and a param carrying the
                        // object key, media id, random value, digest, plaintext size and -1.
                        mAction.onDo(new MediaUploader.CallbackParam(mObjcetKey,MediaID,dataInfo.random,dataInfo.digest,file_size,-1), "success");
                    }catch (JSONException e) {
                        System.out.println("异常信息：" + e.toString());
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    mTimer.cancel();
                    // Removes every row stored under the md5 key, so an earlier successful record
                    // for the same hash is lost as well.
                    DeleteDatabase("attachment_file","sha256 = ? ",md5);
                    dataInfo.file.delete();
                    try {
                        // Prefers the client error's message; when the client exception is null
                        // the service exception is assumed to be present.
                        mAction.onDo(null,clientException != null ? clientException.getMessage():serviceException.getMessage());
                    }catch (JSONException e) {
                        System.out.println("异常信息：" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
            try {
                // One-shot limit: 60000 * 3 = 180000 ms after starting, UploadTimerTask cancels
                // the put if it is neither cancelled nor completed.
                mTimer.schedule(new UploadTimerTask(task), 60000 * 3);
            }
            catch (IllegalStateException e) {
                // The task already finished and its callback cancelled the timer.
            }
        }
        catch (Exception ex) {
            Log.i(TAG, "直接上传异常");
            System.out.println("异常信息：" + ex.toString());
            mTimer.cancel();
            try {
                mAction.onDo(null, ex.toString());
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumable upload of the encrypted file. If encryption fails it cancels the timer and returns
     * silently, because Cipher_fileinfo has already notified the listener and the callback is not
     * told.
     */
    private void MultipartUpload_Cipher(String stringPath,long file_size,int serverType) throws IOException { //分片上传
        try {
            // Directory on external storage passed to ResumableUploadRequest as its record
            // directory, where the SDK keeps the progress needed to resume; it is created on
            // demand.
            String mBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wl_oss_record/";
            File file = new File(mBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final AttachmentCipherFun.DataInfo dataInfo = Cipher_fileinfo(stringPath);
            if (dataInfo == null) {
                mTimer.cancel();
                return;
            }
            String objectDir = GetObjectDir("other");
            String fileEnd = GetFileExtName(stringPath);///后缀名
            final String MediaID = ImageUtils.CalculateMd5(stringPath);
            mObjcetKey= objectDir + MediaID+fileEnd;
            final String objectKey = mObjcetKey;
            // The multipart path always labels the object video/mp4, while the single PUT uses
            // media/file, whatever the actual file type.
            String contentType = "video/mp4";
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(contentType);
            metadata.setContentLength(dataInfo.file.length());
            ResumableUploadRequest request = new ResumableUploadRequest(mBucket, mObjcetKey, dataInfo.file.getAbsolutePath(), metadata,  mBasePath);
            request.setProgressCallback((request1, currentSize, totalSize) -> {
                // Recorded before the callback so the watchdog sees progress even if onDo throws.
                mLastProgressSize = currentSize;
                try {
                    mAction.onDo(new MediaUploader.CallbackParam(currentSize, totalSize), null);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            OSSAsyncTask task = mOss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                @Override
                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                    mTimer.cancel();
                    SimpleDateFormat myfmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ContentValues cv = new ContentValues();
                    cv.put("sha256",md5);
                    cv.put("media_id",MediaID);
                    cv.put("objectid",objectKey);
                    cv.put("media_type","mediafile");
                    cv.put("bucket_name",mBucket);
                    cv.put("Region",mRegion);
                    cv.put("server_type",serverType);
                    cv.put("modify_time",myfmt2.format(new Date()));
                    cv.put("duration_time",-1);
                    cv.put("file_name",stringPath);
                    cv.put("file_size",file_size);
                    cv.put("cipher_path",dataInfo.file.getAbsolutePath());
                    cv.put("cipher_size",dataInfo.file.length());
                    cv.put("digest",dataInfo.digest);
                    cv.put("data_random",dataInfo.random);
                    cv.put("file_ext",fileEnd);
                    InsertDatabase("attachment_file",cv);
                    dataInfo.file.delete();
                    try {
                        // Unlike the direct path, success is reported with a null message; only
                        // the non-null param tells success apart from progress, which also carries
                        // a null message.
                        mAction.onDo(new MediaUploader.CallbackParam(objectKey,MediaID,dataInfo.random,dataInfo.digest,file_size,-1), null);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    mTimer.cancel();
                    dataInfo.file.delete();
                    try {
                        mAction.onDo(null,clientException != null ? clientException.getMessage():serviceException.getMessage());
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Arms a stall watchdog that checks every 60000 * 3 = 180000 ms and cancels a
            // still-running task that reported no progress since the last check.
            mTimer.schedule(new TimerTask() {
                // Last progress value the watchdog saw; it starts at 0, so a task that reports no
                // bytes by the first 180000 ms tick is cancelled then. For example, 5 MiB at 180 s
                // and still 5 MiB at 360 s cancels it at 360 s.
                private long mSeen;
                @Override
                public void run() {
                    long now = mLastProgressSize;
                    if (now == mSeen && !task.isCanceled() && !task.isCompleted()) {
                        task.cancel();
                    }
                    mSeen = now;
                }
            }, 60000 * 3, 60000 * 3);
            // Cached as soon as the upload starts, not when it finishes, with serverType 2 even
            // though the database row stores the serverType argument of 3. mediaId is whatever
            // mediaId() set, so it can be null.
            StatusItem si = new StatusItem();
            si.serverType = 2;
            si.mediaId = mMediaId;
            si.objectKey = mObjcetKey;
            Storage.CacheStatus(si);
        }
        catch (Exception ex) {
            // Catches the setup failures Upload_Cipher's existing comment describes; the callback
            // is not notified on this path.
            Log.i(TAG, "多重上传异常");
            System.out.println("异常信息：" + ex.toString());
            mTimer.cancel();
        }
    }
    @Override
    public void Pause()
    {

    }
    @Override
    public void Resume()
    {

    }
    /**
     * One-shot TimerTask holding a single OSS task; the isCanceled and isCompleted checks make a
     * late firing harmless after the upload has ended.
     */
    class UploadTimerTask<T extends OSSResult> extends TimerTask {
        private OSSAsyncTask<T> mResult;
        public UploadTimerTask(OSSAsyncTask<T> result) {
            mResult = result;
        }
        @Override
        public void run() {
            if (!mResult.isCanceled() && !mResult.isCompleted()) {
                mResult.cancel();
            }
        }
    }
}
