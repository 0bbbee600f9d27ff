/*
 * Uploads one video file to an OSS bucket through the Alibaba OSS SDK, optionally preceded by a
 * cover image taken from the video's key frame. Callers set bucket, object key, privacy, md5,
 * media id and callback through chained setters, then call Upload, which sends files up to 1 MiB
 * with a single put request and larger ones with a resumable multipart request. Progress, the
 * final object key with the cover URL, or an error message all go to the one IAction callback. A
 * shared Timer cancels any task still running three minutes after it was scheduled, and Pause
 * cancels the tracked video tasks. Private helpers also query, update and delete rows in the
 * attachment database, the queries matching the sha256 column.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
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
import com.wl.VideoUtilities;
import com.wl.vod.common.IAction;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * An instance holds the state of one upload at a time: Upload replaces mFilePath and mTimer, and
 * the callbacks read the key, cover and md5 fields only when they fire, so changing those fields
 * during an upload changes what the callbacks report or delete.
 */
public class VideoUploaderMinor implements IVideoUploader {
    private static final String TAG = "VideoUploaderMinor";

    /**
     * 1 << 20 is 1,048,576 bytes, so Upload sends a file of exactly that size with one put request
     * and a file of 1,048,577 bytes through the resumable multipart path.
     */
    private static final int MAX_SINGLE_UPLOAD_SIZE = 1 << 20; // 1M
    private OSS mOss;
    @Expose
    private String mBucket;
    @Expose
    private String mObjcetKey;
    /**
     * Derived by objectkey from the video key; Upload sets it to null for plain file uploads, and
     * the success callbacks build a cover URL only when it is non-null.
     */
    @Expose
    private String mCoverKey;
    @Expose
    private String mMediaId;
    @Expose
    private String mFilePath;
    @Expose
    private boolean isprivate;
    /**
     * True by default, meaning no cover is uploaded and no video/mp4 content type is set; false
     * makes Upload send the key-frame cover first.
     */
    @Expose
    private boolean mIsFileUpload = true;
    /**
     * Used only by MultipartUpload, to fill the cached status entry and to build the key that is
     * deleted on success.
     */
    @Expose
    private String md5;
    @Expose
    private String covermd5;
    private IAction<VideoUploader.CallbackParam> mAction;
    private Context mContext;

    /**
     * Holds the tasks registered through trackTask so Pause can cancel them; Pause sets it to null
     * and trackTask recreates it.
     */
    private ArrayList<OSSAsyncTask<ResumableUploadResult> > mTasks = new ArrayList<OSSAsyncTask<ResumableUploadResult>>();
    private MyAsyncTask singleAsyncTask;
    /**
     * Replaced on every Upload call; the cover and video timeouts share it, so cancelling it on
     * video success or failure drops every pending timeout at once.
     */
    private Timer mTimer;

    /**
     * The context is needed for the database helpers and for the record directory of multipart
     * uploads.
     */
    public VideoUploaderMinor(OSS oss,Context context) {
        mOss = oss;
        mContext = context;
    }

    private boolean getPrivateV()
    {
        return this.isprivate;
    }

    /**
     * Returns an open cursor over rows of the given table whose sha256 equals shavalue, and the
     * caller must close it. Any exception, including one while obtaining the secret, yields null.
     */
    private Cursor QueryDatabase_all(String table_name,String shavalue)
    {
        try{

            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase tempDB = new AttachmentDatabase(mContext, attachmentSecret);

            String selection = " sha256 = ? ";
            String[] selectionArgs = { shavalue };
            Cursor cur = tempDB.QueryDatabase_cursor(table_name, null, selection, selectionArgs);

            return cur;

        }catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return null;
        }
    }
    /**
     * Copies nine columns of the first matching attachment_video row into ContentValues and closes
     * the cursor. No match, a null cursor, a missing column from getColumnIndexOrThrow or any
     * other exception all return null, so callers cannot tell an absent row from a failure.
     */
    private ContentValues QueryDatabase(String shavalue)
    {
        try{

            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase tempDB = new AttachmentDatabase(mContext, attachmentSecret);

            ContentValues values = new ContentValues();
            String mytable_name = "attachment_video";
            String selection = " sha256 = ? ";
            String[] selectionArgs = { shavalue };
            Cursor cur = tempDB.QueryDatabase_cursor(mytable_name, null, selection, selectionArgs);
            if(cur!=null && cur.moveToFirst()){

                values.put("width", cur.getInt(cur.getColumnIndexOrThrow("width")));
                values.put("height", cur.getInt(cur.getColumnIndexOrThrow("height")));
                values.put("data_random", cur.getBlob(cur.getColumnIndexOrThrow("data_random")));
                values.put("digest", cur.getBlob(cur.getColumnIndexOrThrow("digest")));
                values.put("file_size", cur.getInt(cur.getColumnIndexOrThrow("file_size")));
                values.put("cover_size", cur.getInt(cur.getColumnIndexOrThrow("cover_size")));
                values.put("cover_digest", cur.getBlob(cur.getColumnIndexOrThrow("cover_digest")));
                values.put("cover_random", cur.getBlob(cur.getColumnIndexOrThrow("cover_random")));
                values.put("duration_time", cur.getInt(cur.getColumnIndexOrThrow("duration_time")));

                cur.close();
                return values;
            }else {
                if (cur != null) {
                    cur.close();
                }
                return null;
            }

        }catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return null;
        }
    }

    /**
     * mywhere needs one ? placeholder, which is bound to userId. Returns the deleted row count, or
     * -1 on any exception.
     */
    private int DeleteDatabase(String table_name,String mywhere,String userId){
        try {

            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase tempDB = new AttachmentDatabase(mContext, attachmentSecret);

            int result = tempDB.DeleteDatabase(table_name, mywhere, new String[] { userId });
            return result;
        }catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return -1;
        }

    }
    /**
     * Returns the count from AttachmentDatabase.UpdateDatabase, or -1 if opening the database or
     * updating throws.
     */
    private int UpdateDatabase(String table_name, ContentValues cv, String mywhere, String[] myWhereArgs) {

        try{

            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase tempDB = new AttachmentDatabase(mContext, attachmentSecret);

            return tempDB.UpdateDatabase(table_name, cv, mywhere, myWhereArgs);

        }catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return -1;
        }

    }


    public VideoUploaderMinor bucket(String bucket) {
        mBucket = bucket;
        return this;
    }
    public String getBucket(){
        return mBucket;
    }

    /**
     * Stores the video key and derives the cover key: the first path segment becomes images, and
     * the last segment keeps its text before the first dot plus .jpg. For videos/u1/clip.v2.mp4
     * that gives images/u1/clip.jpg. A key with no slash, such as clip.mp4, becomes images.jpg,
     * because its single segment is replaced before the extension is stripped. A null key throws
     * inside the try, so the method returns null instead of this after mObjcetKey has already been
     * set.
     */
    public VideoUploaderMinor objectkey(String objectKey) {

        try {
            mObjcetKey = objectKey;
            Log.d(TAG, "#### video upload objectkey: " + objectKey);
            String[] ss = objectKey.split("/");
            ss[0] = "images";
            String[] sss = ss[ss.length - 1].split("\\.");
            ss[ss.length - 1] = sss[0] + ".jpg";
            StringBuilder sb = new StringBuilder(ss[0]);
            for (int i = 1; i < ss.length; i++) {
                sb.append("/").append(ss[i]);
            }
            mCoverKey = sb.toString();
            Log.d(TAG, "####objectkey: " + mCoverKey);
            return this;
        }catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return null;
        }
    }



    /**
     * Chooses the server type written to and removed from the status cache in MultipartUpload: 4
     * when true, 2 when false.
     */
    @Override
    public IVideoUploader isprivate(boolean isprivate) {
        this.isprivate = isprivate;
        return this;
    }

    public VideoUploaderMinor md5(String md5){
        this.md5 = md5;
        return this;
    }
    public VideoUploaderMinor covermd5(String covermd5){
        this.covermd5 = covermd5;
        return this;
    }
    public VideoUploaderMinor mediaId(String mediaid){
        this.mMediaId = mediaid;
        return this;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public VideoUploaderMinor callback(IAction<VideoUploader.CallbackParam> action) {
        mAction = action;
        return this;
    }

    /**
     * Must be set before Upload, which reads it to decide on the cover step; the upload helpers
     * read it again to decide on the content type.
     */
    public VideoUploaderMinor isFileUpload(boolean isFileUpload) {
        mIsFileUpload = isFileUpload;
        return this;
    }

    /**
     * Returns the SHA-256 hex string from getHash. getHash catches its own exceptions and returns
     * null, so an unreadable file gives null here rather than the empty string.
     */
    private String getFileSHA1(File file) {
        try {
            return getHash(file, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算文件的摘要（算法由 hashType 指定）
     */
    private String getHash(File file, String hashType) throws Exception {
        try {
            InputStream inputStream = new FileInputStream(file);
            // Reading in 1024-byte chunks hashes a large video without loading it whole; a read of
            // -1 at end of file ends the loop.
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance(hashType);
            int numRead = 0;
            while ((numRead = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            inputStream.close();
            return toHexString(digest.digest());
        }catch (Exception e)
        {
            // Any failure, such as a missing file or an unknown algorithm name, returns null
            // instead of throwing, despite the throws clause.
            System.out.println("异常信息："+e.toString());
            return null;
        }
    }

    private String toHexString(byte[] b) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255 before formatting, so byte -1
            // prints as ff rather than ffffffff.
            hexString.append(Integer.toHexString(0xFF & b[i]));
        }
        return hexString.toString();
    }


    /**
     * Rejects an empty or missing file first, since File.length returns 0 for both, so neither
     * starts any request. It then runs either cover-then-video or video only. Exceptions while
     * starting are only printed, and the callback is not told.
     */
    @Override
    public void Upload(String videoPath, String coverPath) throws FileNotFoundException {
        this.mFilePath = videoPath;
        long fileSize = new File(videoPath).length();
        if (fileSize <= 0) {
            throw new FileNotFoundException("文件不能读取:" + videoPath);
        }
        // One timer per upload; the completion and failure callbacks cancel it.
        mTimer = new Timer();
        try {
            if (!mIsFileUpload){
                // The video starts only after the cover put succeeds, and the size check runs
                // inside the callback with the fileSize captured above. On cover failure the timer
                // is cancelled here, because no video upload will run to cancel it, and the caller
                // gets a null result with a message.
                UploadCover(videoPath, 3, (ok,errmsg)->{
                    if(ok){
                        if (fileSize <= MAX_SINGLE_UPLOAD_SIZE) {
                            DirectUpload(videoPath, 3);
                        } else {
                            MultipartUpload(videoPath, fileSize, 3);
                        }
                    }else{
                        mTimer.cancel();
                        mAction.onDo(null,"cover upload failed.");
                    }
                });
            }else{
                // Clearing the cover key makes the success callbacks report a null cover URL, even
                // if objectkey derived one.
                mCoverKey=null;
                if (fileSize <= MAX_SINGLE_UPLOAD_SIZE) {
                    DirectUpload(videoPath, 3);
                } else {
                    MultipartUpload(videoPath, fileSize, 3);
                }
            }
        }catch (Exception e)
        {
            System.out.println("发生异常："+e.toString());
        }

    }
    @Override
    public void Upload_Cipher(String videoPath, String coverPath) throws FileNotFoundException {
    }

    /**
     * 暂停文件上传
     */
    @Override
    public void Pause() {
        Log.d(TAG, "#####Pause######");
        try {
            // Only tasks passed to trackTask are cancelled, which covers the video tasks of
            // DirectUpload and MultipartUpload. A multipart task keeps its uploaded parts because
            // of setDeleteUploadOnCancelling(false). Setting mTasks to null is undone by the next
            // trackTask.
            if (mTasks != null) {
                for (int i = mTasks.size() - 1; i >= 0; i--) {
                    Log.d(TAG, "####Pause: task " + i + "task size:" + mTasks.size());
                    mTasks.get(i).cancel();
                }
                mTasks.clear();
                mTasks = null;
            }
            if (singleAsyncTask != null) {
                Log.d(TAG, "###Pause: task "+singleAsyncTask.toString());
                singleAsyncTask.cancel(true);
                singleAsyncTask = null;
            }
        }catch (Exception e)
        {
            System.out.println("####异常信息："+e.toString());
        }
    }

    @Override
    public void Resume() {
    }

    /**
     * Recreates the list after Pause nulled it, so a later upload can still be cancelled.
     */
    private void trackTask(OSSAsyncTask task) {
        if (mTasks == null) {
            mTasks = new ArrayList<OSSAsyncTask<ResumableUploadResult>>();
        }
        mTasks.add(task);
    }


    /**
     * Extracts a key-frame JPEG from the video, puts it under mCoverKey with a single request, and
     * reports true, or false with a message, to action. It relies on mTimer already existing and
     * on objectkey having set mCoverKey.
     */
    private void UploadCover(String path, int retry, IAction<Boolean> action) {

        try{

            // If no key frame is produced, the exception is caught below and action reports
            // failure.
            byte[] vc = VideoUtilities.getKeyImage(path);
            if (vc == null || vc.length <= 0) {
                throw new FileNotFoundException("封面不能读取");
            }

            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentType("image/jpg");
            // The length comes from the in-memory byte array, because the cover is sent from
            // memory rather than from a file.
            meta.setContentLength(vc.length);
            Log.d(TAG, "####UploadCover,mCoverKey:" + mCoverKey);
            PutObjectRequest put = new PutObjectRequest(mBucket, mCoverKey, vc, meta);
            OSSAsyncTask task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 请求成功
                    try {
                        action.onDo(true, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    try {
                        // The client exception is preferred when present; otherwise the service
                        // exception supplies the message.
                        action.onDo(false, clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The cover task gets its own three-minute timeout on the shared timer; it is not
            // passed to trackTask, so Pause does not cancel it.
            mTimer.schedule(new UploadTimerTask(task), 3*60*1000);

        }catch (Exception e)
        {
            System.out.println("出现异常："+e.toString());
            try {
                // Failures before the request is sent, including a missing key frame, reach action
                // as false with the exception text, so Upload's failure branch still runs.
                action.onDo(false, e.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void UploadCover_Cipher(String path, int retry, IAction<Boolean> action) {
    }

    /**
     * Returns this for chaining; the value is not stored.
     */
    @Override
    public VideoUploaderMinor partSize(int partSize) {
        return this;
    }

    @Override
    public VideoUploaderMinor uploadId(String uploadId) {
        return this;
    }

    /**
     * Sends the whole file in one put request, reports progress, success and failure through
     * mAction, then registers the task and schedules its timeout.
     */
    private void DirectUpload(String filePath, int retry) {
        try {
            File file = new File(filePath);
            if (file.length() <= 0) {
                throw new FileNotFoundException("不能读取文件");
            }
            ObjectMetadata meta = new ObjectMetadata();
            // The video/mp4 type is set only in cover mode; plain file uploads leave the content
            // type unset here.
            if (!mIsFileUpload) {
                meta.setContentType("video/mp4");
            }
            meta.setContentLength(file.length());
            PutObjectRequest put = new PutObjectRequest(mBucket, mObjcetKey, filePath, meta);
            // Each progress event becomes a CallbackParam of bytes sent and total bytes.
            put.setProgressCallback((PutObjectRequest request, long currentSize, long totalSize) -> {
                try {
                    mAction.onDo(new VideoUploader.CallbackParam(currentSize, totalSize), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

            OSSAsyncTask task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 请求成功
                    mTimer.cancel();

                    // The timer was cancelled just above, dropping this upload's timeout and any
                    // cover timeout still pending. With a cover key, presignPublicObjectURL builds
                    // the cover's public URL and only the part before the first ? is reported, so
                    // a URL ending in clip.jpg?a=1 is reported ending in clip.jpg.
                    try {
                        if (mCoverKey != null) {
                            String url = mOss.presignPublicObjectURL(mBucket, mCoverKey);
                            String[] ss = url.split("\\?");
                            mAction.onDo(new VideoUploader.CallbackParam(mObjcetKey, ss[0]), null);
                        } else {
                            mAction.onDo(new VideoUploader.CallbackParam(mObjcetKey, null), null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    mTimer.cancel();
                    try {
                        String errMsg;
                        if (clientExcepion != null) {
                            errMsg = clientExcepion.getMessage();
                        } else {
                            errMsg = serviceException.getMessage();
                        }
                        // A null first argument marks failure to the caller.
                        mAction.onDo(null, errMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            trackTask(task);
            // 设置一个超时定时器，如果在指定的时间里按超时失败，触发失败回调
            mTimer.schedule(new UploadTimerTask(task), 3*60*1000);


        }catch (Exception e)
        {
            // Errors here, such as an empty file, are only printed: mAction is not called and no
            // timeout is scheduled.
            System.out.println("出现异常："+e.toString());
        }
    }

    private void DirectUpload_Cipher(String filePath, int retry) {
    }

    /**
     * Resumable upload for files over 1 MiB. The SDK keeps its progress records in recordDir, so
     * the same file and key can continue after a cancel or failure. The synchronized block locks
     * the filePath String object, so it serializes only calls that pass the same instance.
     */
    private void MultipartUpload(String filePath, long fileSize, int retry) {
        synchronized (filePath){
            try {
                // Android 10 及以上使用应用私有目录
                boolean beforeAndroid10 = Build.VERSION.SDK_INT < 29;
                // API level 29 is Android 10: below it the records go under external storage, from
                // it on under the app's files directory, both in an oss_record subfolder.
                String recordDir = beforeAndroid10 ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/"
                        : mContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/oss_record/";

                File recordDirFIle = new File(recordDir);
                if (!recordDirFIle.exists()) {
                    // Missing parents are created too, before the request that names the directory
                    // is built.
                    recordDirFIle.mkdirs();
                }

                File file = new File(filePath);
                ObjectMetadata meta = new ObjectMetadata();
                if (!mIsFileUpload) {
                    meta.setContentType("video/mp4");
                }
                // An empty file is rejected here, after the record directory has already been
                // created.
                if (file.length() <= 0 || recordDir == null || recordDir == "") {
                    throw new IllegalArgumentException("######Record directory must exist, and it should be a directory!");
                }

                meta.setContentLength(file.length());

                ResumableUploadRequest put = new ResumableUploadRequest(mBucket, mObjcetKey, filePath, meta, recordDir);
                // Keeping parts on cancel lets Pause or the three-minute timeout stop the task
                // without losing what was already uploaded.
                put.setDeleteUploadOnCancelling(false);
                put.setProgressCallback((request, currentSize, totalSize) -> {
                    try {
                        mAction.onDo(new VideoUploader.CallbackParam(currentSize, totalSize), null);
                    } catch (JSONException e) {
                        System.out.println("######异常信息："+e.toString());

                        e.printStackTrace();
                    }
                });

                // The status entry is cached before the task starts. The success callback
                // removes it; failure and cancel leave it in place.
                StatusItem newItem = new StatusItem();
                // Server type 4 marks private and 2 public uploads; the same numbers are appended
                // to md5 when the entry is deleted on success.
                if(isprivate)   newItem.serverType = 4;
                else            newItem.serverType = 2;
                newItem.md5 = md5;
                newItem.mediaId = mMediaId;
                newItem.objectKey = mObjcetKey;

                // Cached before the task starts, so an entry exists while the upload runs and
                // remains after a failure or cancel.
                Storage.CacheStatus(newItem);

                Log.d(TAG,"####status info: objectKey="+ newItem.objectKey +",md5="+newItem.md5);

                OSSAsyncTask task = mOss.asyncResumableUpload(put, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                    @Override
                    public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                        mTimer.cancel();

                        try {

                            // For md5 abc the deleted key is abc4 when private and abc2 otherwise;
                            // isprivate is read again here at callback time.
                            if(getPrivateV()){
                                Storage.DeleteStatus(md5+ String.valueOf(4));
                            }else{
                                Storage.DeleteStatus(md5+ String.valueOf(2));
                            }

                            // 请求成功
                            Log.d(TAG, "######video onSuccess: ");

                            if (mCoverKey != null) {
                                String url = mOss.presignPublicObjectURL(mBucket, mCoverKey);
                                String[] ss = url.split("\\?");
                                mAction.onDo(new VideoUploader.CallbackParam(mObjcetKey, ss[0]), null);
                            } else {
                                mAction.onDo(new VideoUploader.CallbackParam(mObjcetKey, null), null);
                            }
                        } catch (JSONException e) {
                            // If the success callback throws JSONException, the caller is told
                            // again, this time as a failure with the exception text.
                            try {
                                mAction.onDo(null, e.toString());
                            } catch (Exception e2) {
                                Log.d(TAG, "##### in success " + e2.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        mTimer.cancel();
                        Log.d(TAG, "#####video onFailure: ");
                        // 请求异常
                        if (clientExcepion != null) {
                            Log.d(TAG, "####onFailure: " + clientExcepion.getMessage());
                            Log.d(TAG, "####onFailure: cancel?" + clientExcepion.isCanceledException());
                        } else {
                            Log.d(TAG, "####onFailure: " + serviceException.toString());
                            Log.d(TAG, "#####onFailure: errorcode:" + serviceException.getErrorCode());
                        }
                        try {
                            if (clientExcepion != null) {
                                // A cancelled task, whether stopped by Pause or by the timeout
                                // task, is reported with the plain message cancel, which lets
                                // callers tell it apart from network or service errors.
                                if (clientExcepion.isCanceledException()) {
                                    mAction.onDo(null, "cancel");
                                } else {
                                    mAction.onDo(null, clientExcepion.getMessage());
                                }
                            } else {
                                // Service failures carry the server message plus its error code.
                                mAction.onDo(null, serviceException.getMessage() + ",errcode:" + serviceException.getErrorCode());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 设置一个超时定时器，如果在指定的时间里按超时失败，触发失败回调
                mTimer.schedule(new UploadTimerTask(task), 3*60*1000);

                Log.d(TAG, "#### !!!!add mytask" + task.toString());
                trackTask(task);


            }catch (Exception e)
            {
                // Failures while setting up are only printed and the callback is not called.
                System.out.println("出现异常："+e.toString());
            }
        }
    }

    private void MultipartUpload_Cipher(String filePath, long fileSize, int retry) {
    }

    /**
     * Timeout guard that mTimer runs once, 180000 ms after scheduling. It cancels the wrapped task
     * only if the task has neither completed nor been cancelled, so a timeout firing after
     * completion does nothing.
     */
    class UploadTimerTask<T extends OSSResult> extends TimerTask {
        private OSSAsyncTask<T> mResult;
        public UploadTimerTask(OSSAsyncTask<T> result) {
            mResult = result;
        }

        @Override
        public void run() {
            Log.d(TAG, "#####call upload video timeout#####!" + mResult.toString());
            if (!mResult.isCanceled() && !mResult.isCompleted()) {
                mResult.cancel();
            }
        }
    }
}
