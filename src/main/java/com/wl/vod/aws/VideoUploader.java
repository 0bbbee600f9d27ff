/*
 * Uploads a local video or plain file to an S3 bucket, first putting a JPEG cover under a derived
 * images/ key unless set up as a file upload. Callers configure it through chained setters, then
 * call Upload or Upload_Cipher: files of at most 10MB go up in one put request, and larger ones go
 * through a multipart upload that is started fresh or, given an upload ID, resumed from the parts
 * S3 lists. Each part runs as its own background task sharing mPartInfoMap and atomic counters
 * with a per-part progress listener, which sends the completion request once the finished-part
 * count reaches the total. Progress, results and errors all reach one callback.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.ListPartsRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.PartListing;
import com.amazonaws.services.s3.model.PartSummary;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.Tag;
import com.google.gson.annotations.Expose;
import com.wl.VideoUtilities;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.IAction;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

/**
 * All upload state lives in instance fields shared with the background tasks, so two uploads
 * started on one instance would share the part map, counters and task list.
 */
public class VideoUploader implements IVideoUploader {

    /** The default size, in bytes to split a multipart upload into: 6MB **/
    private static final int DEFAULT_PART_SIZE = 1024 * 1024 * 6;
    /** The max part number of multipart upload is 10000 **/
    private static final int MAX_MULTIPART_UPLOAD_NUMBER = 10000;
    /** Files up to this size (10MB) are uploaded in a single request **/
    private static final int MAX_SINGLE_UPLOAD_SIZE = 1024 * 1024 * 10;

    private static final String TAG = VideoUploader.class.getSimpleName();

    @Expose
    private String mBucket;
    /**
     * Target key for the video or file; objectkey() also derives mCoverKey from it.
     */
    @Expose
    private String mObjcetKey;
    /**
     * Set by Upload and Upload_Cipher, and passed by Resume to each part task as its execute
     * argument.
     */
    private String mFilePath;
    private AmazonS3 ms3;
    /**
     * Single callback for everything: progress as a CallbackParam with completed false, the final
     * result with completed true, and errors as a null param plus a message string.
     */
    private IAction<CallbackParam> mAction;
    /**
     * Total number of parts
     */
    private int mTotalParts;
    /**
     * Multipart upload ID, set by uploadId() for a resume or by MultipartUpload after initiating;
     * it is written into the cached StatusItem.
     */
    @Expose
    private String mUploadId;
    /**
     * Only DirectUpload assigns this, so Pause cancels the single-request upload through it; the
     * cover, initiate and resume tasks are held only in local variables.
     */
    private MyAsyncTask myAsyncTask;
    /**
     * Size of the final part from calculatePartSize; it is less than 1.5 times mPartSize because a
     * short remainder is merged into it.
     */
    private int mLastPartSize;

    /**
     * True skips the cover upload and the video/mp4 content type, so the object goes up without a
     * content type set here.
     */
    private boolean mIsFileUpload = false;

    /**
     * Per-part state, keyed by 1-based part number in mPartInfoMap; completed() collects partETag
     * from every entry to finish the upload, and progressChanged adds to or rolls back
     * uploadedBytes.
     */
    class PartInfo {
        @Expose
        public PartETag partETag;
        @Expose
        public long uploadedBytes;
        @Expose
        public boolean isDone;
        @Expose
        public long partSize;

        /**
         * Starts a part as not done with nothing sent; partETag stays null here, and Resume fills
         * it from S3's part listing for parts already stored.
         */
        public PartInfo(long partSize) {
            this.uploadedBytes = 0;
            this.isDone = false;
            this.partSize = partSize;
        }
    }

    /**
     * Used both for part lengths and for file offsets ((i - 1) * mPartSize); calculatePartSize may
     * overwrite it, and Resume must arrive at the same value as the original upload for the
     * offsets to match.
     */
    private int mPartSize = DEFAULT_PART_SIZE;
    /**
     * File length in bytes; Resume recomputes the part layout from it, and every progress
     * CallbackParam reports it as the total.
     */
    @Expose
    private long mTotalSize;

    /**
     * Part tasks of the current multipart run; Pause cancels and discards them, and Resume builds
     * a new list holding only the parts not yet done.
     */
    private ArrayList<AsyncVideoUploadTask> mTasks;
    /**
     * Bytes sent so far across all parts, updated concurrently by the part listeners; Resume seeds
     * it with the sizes of the parts S3 already holds.
     */
    private AtomicLong mUploadedBytes = new AtomicLong();
    /**
     * Count of finished parts; the completion request is sent by the listener whose increment
     * makes it equal mTotalParts.
     */
    private AtomicInteger mUploadedParts = new AtomicInteger();
    /**
     * Passed to every part task; this class itself only hands it on.
     */
    private AtomicBoolean mUploadError = new AtomicBoolean();

    /**
     * Stored in the cached StatusItem, and passed to Storage.DeleteStatus once completion
     * succeeds.
     */
    @Expose
    private String md5;
    @Expose
    private String covermd5;
    /**
     * Key for the cover JPEG, built by objectkey(); it must be set before Upload so the cover put
     * has a key.
     */
    @Expose
    private String mCoverKey;
    /**
     * Filled after the cover put succeeds and returned in the final CallbackParam; it stays null
     * when mIsFileUpload skips the cover.
     */
    @Expose
    private String mCoverUrl;

    /**
     * Shared by reference with every AsyncVideoUploadTask and read by the listeners;
     * MultipartUpload and Resume put entries 1..mTotalParts without clearing the map first.
     */
    private HashMap<Integer, PartInfo> mPartInfoMap = new HashMap<>();
    /**
     * Copied into the cached StatusItem along with the key, md5 and upload ID.
     */
    @Expose
    private String mMediaId;

    /**
     * Static so the static nested CallbackParam can open the attachment database; each new
     * VideoUploader replaces the value for all instances.
     */
    private static Context mContext;
    @Expose
    private boolean isprivate;
    /**
     * Set only by uploadId() with a non-empty ID; it makes Upload resume instead of initiating a
     * new multipart upload, but has no effect on files of 10MB or less.
     */
    @Expose
    private boolean mResume = false;
    private Timer mTimer;

    public VideoUploader(AmazonS3 mS3, Context context) {
        this.ms3 = mS3;
        mContext = context;
    }

    public VideoUploader bucket(String bucket) {
        this.mBucket = bucket;
        return this;
    }
    public String getBucket(){
        return this.mBucket;
    }
    /**
     * Derives the cover key by replacing the first path segment with images and the last segment's
     * extension with .jpg, e.g. videos/u1/clip.mp4 gives images/u1/clip.jpg; only the text before
     * the first dot is kept, so clip.v2.mp4 becomes clip.jpg.
     */
    public VideoUploader objectkey(String objectKey) {
        this.mObjcetKey = objectKey;
        String[] objectKeys = objectKey.split("/");
        objectKeys[0] = "images";
        String filename = objectKeys[objectKeys.length - 1].split("\\.")[0];
        objectKeys[objectKeys.length - 1] = filename + ".jpg";

        StringBuilder stringBuilder = new StringBuilder(objectKeys[0]);
        for(int i=1; i<objectKeys.length; i++){
            stringBuilder.append("/").append(objectKeys[i]);
        }
        this.mCoverKey = stringBuilder.toString();
        return this;
    }

    public VideoUploader mediaId(String mMediaId) {
        this.mMediaId = mMediaId;
        return this;
    }

    @Override
    public IVideoUploader isprivate(boolean flag) {
        this.isprivate = flag;
        return this;
    }

    public VideoUploader md5(String md5) {
        this.md5 = md5;
        return this;
    }

    @Override
    public IVideoUploader covermd5(String covermd5) {
        this.covermd5 = covermd5;
        return this;
    }

    public String getMd5(){
        return md5;
    }

    public String getFilePath(){
        return this.mFilePath;
    }

    /**
     * A non-empty ID switches on resume mode; null or empty leaves mResume as it was, so a fresh
     * multipart upload is started unless an earlier call set it.
     */
    public VideoUploader uploadId(String uploadId){
        this.mUploadId = uploadId;
        if(uploadId != null && !uploadId.equals("")){
            this.mResume = true;
        }
        return this;
    }

    /**
     * Must be set before Upload; calculatePartSize may still raise it to keep the part count under
     * 10000.
     */
    public VideoUploader partSize(int partSize) {
        this.mPartSize = partSize;
        return this;
    }

    public VideoUploader AmazonS3(AmazonS3 ms3) {
        this.ms3 = ms3;
        return this;
    }

    @Override
    public VideoUploader callback(IAction<CallbackParam> action) {
        this.mAction = action;
        return this;
    }

    @Override
    public VideoUploader isFileUpload(boolean isFileUpload) {
        this.mIsFileUpload = isFileUpload;
        return this;
    }

    /** 暂停上传，终止任务执行 **/
    @Override
    public void Pause() {
        // Cancels part tasks newest first, then the single-request task, and drops the list so
        // Resume builds a new one. No abort request goes to S3, so Resume can still list the parts
        // stored under the multipart upload ID.
        try {
            if (null != mTasks) {
                for (int nIndex = mTasks.size() - 1; nIndex >= 0; nIndex--) {
                    AsyncVideoUploadTask task = mTasks.get(nIndex);
                    task.cancel(true);
                }
                mTasks.clear();
                mTasks = null;
            }

            if (null != myAsyncTask ) {
                myAsyncTask.cancel(true);
                myAsyncTask = null;
            }

        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }
    /**
     * 获得文件做SHA-256算法后的值
     *
     * @param objectKey
     * @return SHA-256值
     */
    private String getFileSHA1(File objectKey) {

        // getHash catches its own exceptions and returns null, so a read failure yields null here
        // rather than the empty default.
        String fileSHA6 = "";
        try {
            fileSHA6 = getHash(objectKey, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSHA6;
    }

    /**
     * Streams the file through the digest in 1KB chunks, so memory use stays flat for large
     * videos; any failure, such as a missing file or an unknown algorithm name, prints and returns
     * null.
     */
    private String getHash(File file, String hashType) throws Exception {
        try {
            InputStream fis = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            MessageDigest sha1 = MessageDigest.getInstance(hashType);

            int numRead = 0;

            // read returns -1 at end of file and never 0 for a non-empty buffer, so the loop ends
            // only at end of file.
            while ((numRead = fis.read(buffer)) > 0) {
                sha1.update(buffer, 0, numRead);
            }

            fis.close();
            return toHexString(sha1.digest());
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }

    /**
     * Masks each byte to 0..255 so negative bytes don't sign-extend, e.g. -1 gives ff rather than
     * ffffffff; no zero padding is added, so a byte of 10 gives the single digit a.
     */
    private String toHexString(byte[] b) {

        StringBuilder sb = new StringBuilder();

        for (byte value : b) {
            sb.append(Integer.toHexString(value & 0xFF));
        }

        return sb.toString();
    }


    /**
     * In a background task, lists the parts S3 holds for mUploadId, rebuilds mPartInfoMap for the
     * layout calculatePartSize gives for mTotalSize, marks the listed parts done with their ETags
     * and sizes, re-caches the status, then starts one AsyncVideoUploadTask per missing part.
     * mBucket, mObjcetKey, mUploadId, mTotalSize and mFilePath must be set first, which Upload
     * does before calling it.
     */
    @Override
    //暂停后重新开始上传任务
    public void Resume() {

        try {

            MyAsyncTask<Object, Void, String> myTask = new MyAsyncTask<Object, Void, String>() {
                @Override
                protected String doInBackground(Object params) throws JSONException {

                    ListPartsRequest listPartsRequest = new ListPartsRequest(mBucket, mObjcetKey, mUploadId);
                    PartListing listParts = ms3.listParts(listPartsRequest);
                    //读取片断信息
                    calculatePartSize(mTotalSize);
                    // Every part is reset first, so entries left over from a paused run don't keep
                    // stale progress; the listing loop below then overwrites the stored parts.
                    for (int i = 1; i <= mTotalParts; i++) {
                        boolean bIsLast = (i == mTotalParts);
                        int nPartSize = bIsLast?mLastPartSize:mPartSize;

                        PartInfo info = new PartInfo(nPartSize);
                        info.isDone = false;
                        info.partETag = null;
                        info.uploadedBytes = 0;
                        mPartInfoMap.put(i, info);
                    }

                    // Counts the stored parts as finished and seeds the byte total from their
                    // sizes, e.g. 3 listed parts of 6MB each start progress at 18874368 bytes.
                    mUploadedParts.set(listParts.getParts().size());
                    mUploadedBytes.set(0);
                    for (PartSummary part : listParts.getParts()) {
                        int number = part.getPartNumber();
                        PartInfo info = mPartInfoMap.get(number);
                        info.isDone = true;
                        info.partETag = new PartETag(number, part.getETag());
                        info.uploadedBytes = part.getSize();
                        info.partSize = part.getSize();
                        mUploadedBytes.addAndGet(part.getSize());
                    }

                    StatusItem statusItem = new StatusItem();
                    statusItem.uploadId = mUploadId;
                    statusItem.serverType = 3;
                    statusItem.md5 = md5;
                    statusItem.mediaId = mMediaId;
                    statusItem.objectKey = mObjcetKey;

                    // Re-caches the status with the same upload ID, so a further pause can still
                    // be resumed.
                    Storage.CacheStatus(statusItem);

                    mTasks = new ArrayList<>();

                    int partCount = mPartInfoMap.size();
                    for (int i = 1; i <= partCount; i++) {
                        PartInfo info = mPartInfoMap.get(i);
                        if (!info.isDone) {
                            // The file offset is (i - 1) * mPartSize even for the last part, e.g.
                            // part 3 with 6MB parts starts at 12582912; the last part's larger
                            // size comes from info.partSize.
                            long nPosition = (long) (i - 1) * mPartSize;
                            //最后一片
                            boolean bIsLastPart = (i == partCount);
                            //生成独立上传任务
                            AsyncVideoUploadTask task = new AsyncVideoUploadTask(
                                    new VideoUploadProgressListener(i), ms3,
                                    mBucket, mObjcetKey, nPosition,
                                    info.partSize, i, mUploadId,
                                    bIsLastPart, mUploadError,
                                    mPartInfoMap);
                            mTasks.add(task);
                        }
                    }

                    // With every part already stored (only the completion request failed before), the
                    // completion is sent again, as if the last part had just finished.
                    if (mTasks.isEmpty()) {
                        // mUploadedParts equals mTotalParts here, so decrementing first lets
                        // completed()'s increment land exactly on mTotalParts and trigger the
                        // completion request.
                        mUploadedParts.decrementAndGet();
                        new VideoUploadProgressListener(mTotalParts).completed(null);
                    }
                    for (AsyncVideoUploadTask task : mTasks) {
                        // The part tasks run concurrently on the thread pool, sharing
                        // mPartInfoMap, the counters and mUploadError; each is executed with
                        // mFilePath as its argument.
                        task.executeOnExecutor(THREAD_POOL_EXECUTOR, mFilePath);
                    }
                    return null;
                }
            };
            // The listing and task setup run off the caller's thread because listParts is a
            // network call.
            myTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, null);
        }catch (Exception e){
            Log.i(TAG,"Resume异常！");
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * 通过参数获取上传需要的参数,执行上传任务
     * @param filePath
     * @param coverName
     */
    @Override
    public void Upload(String filePath, String coverName) {
        // Resets the part counter and records the path and size, then either uploads a key-frame
        // cover first and picks the video path in its callback, or, for file uploads, picks it at
        // once. At most 10MB goes to DirectUpload; a larger file goes to Resume when an upload ID
        // was supplied, otherwise to MultipartUpload, each with 3 retries.
        try {
        //初始化上传需要的分片
        mUploadedParts.set(0);
        mFilePath =filePath;

        // File.length() also returns 0 for a missing file, so both cases stop here. The callback
        // gets the error before the catch below prints it.
        long fileLength = new File(filePath).length();
        if (fileLength == 0) {
            mAction.onDo(null, "文件不能读取:" + filePath);
            throw new FileNotFoundException("文件不能读取:" + filePath);
        }
        mTotalSize = fileLength;
        // 上传封面图
        if(!mIsFileUpload) {
            // The lambda runs only after the cover put succeeds; if no key frame is found or every
            // cover attempt fails, the video is never sent and the callback gets the error
            // instead.
            UploadCover(filePath, 3, (aBoolean, o) -> {
                if (fileLength <= MAX_SINGLE_UPLOAD_SIZE) {//单次上传
                    DirectUpload(filePath, 3);
                } else if(mResume) {//分片上传
                    Resume();
                }else {
                    MultipartUpload(filePath, fileLength, 3);
                }
            });
        } else {
            if (fileLength <= MAX_SINGLE_UPLOAD_SIZE) {//单次上传
                DirectUpload(filePath, 3);
            } else if(mResume) {//分片上传
                Resume();
            }else {
                MultipartUpload(filePath, fileLength, 3);
            }
        }
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    @Override
    public void Upload_Cipher(String filePath, String coverName) {
        // Same flow as Upload, except the cover is read from the file at coverName rather than
        // taken from a key frame.
        try {
        //初始化上传需要的分片
        mUploadedParts.set(0);
        mFilePath =filePath;

        long fileLength = new File(filePath).length();
        //传入文件的总长度
        mTotalSize = fileLength;

        // 上传封面图
        if(!mIsFileUpload) {
            UploadCover_Cipher(coverName, 3, (aBoolean, o) -> {
                if (fileLength <= MAX_SINGLE_UPLOAD_SIZE) {//单次上传
                    DirectUpload(filePath, 3);
                } else if(mResume) {//分片上传
                    Resume();
                }else {
                    MultipartUpload(filePath, fileLength, 3);
                }
            });
        } else {
            if (fileLength <= MAX_SINGLE_UPLOAD_SIZE) {//单次上传
                DirectUpload(filePath, 3);
            } else if(mResume) {//分片上传
                Resume();
            }else {
                MultipartUpload(filePath, fileLength, 3);
            }
        }
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    //图片加密上传没写
    private void UploadCover_Cipher(String coverName, int retryTimes, IAction<Boolean> action) {

        // Reads the cover file fully into memory so its exact length can be set as Content-Length,
        // then puts it under mCoverKey and records its URL before calling action. Only an
        // IOException is retried, each retry starting a new background task; after the last retry
        // the error goes to mAction and action is never called.
        try {

            MyAsyncTask<String, Integer, String> myAsyncTask = new MyAsyncTask<String, Integer, String>() {

                @Override
                protected String doInBackground(String path) throws JSONException {//执行任务

                    try {
                        File file = new File(coverName);//获取封面图
                        FileInputStream fis = new FileInputStream(file);
                        final byte[] plain = AttachmentCipherFun.readInputStreamFully(fis);

                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        //传文件类型
                        objectMetadata.setContentType("image/jpg");
                        objectMetadata.setContentLength(plain.length);
                        //上传结构
                        final List<Tag> tags = new ArrayList<>();

                        // The public=1 tag goes on the cover object only; the video object gets no
                        // tags here.
                        tags.add(new Tag("public", "1"));
                        // fis has already been read to the end, so upload the buffered bytes
                        PutObjectRequest putObjectRequest = new PutObjectRequest(mBucket, mCoverKey, new ByteArrayInputStream(plain), objectMetadata)
                                .withTagging(new ObjectTagging(tags));

                        ms3.putObject(putObjectRequest);
                        // getUrl builds the URL from the bucket and key without sending a request,
                        // so it does not check that the object is readable.
                        URL url = ms3.getUrl(mBucket, mCoverKey);
                        mCoverUrl = url.toString();
                        action.onDo(true, null);
                    } catch (IOException e) {
                        if (retryTimes <= 0) {

                            mAction.onDo(null, e.getMessage());
                            e.printStackTrace();
                        } else {
                            UploadCover_Cipher(coverName,retryTimes - 1, action);
                        }
                        return e.getMessage();
                    }
                    return null;
                }
            };
            myAsyncTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, coverName);
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * 获取视频的关键帧到缓存，然后上传到S3
     */
    private void UploadCover(String filePath, int retryTimes, IAction<Boolean> action) {

        // Takes a key frame from the video through VideoUtilities.getKeyImage and puts it as
        // image/jpg under mCoverKey; a null frame ends the upload with an error and no retry.
        // Amazon client errors are retried up to retryTimes more times, each in a new task.
        try {
        MyAsyncTask<String, Integer, String> coverTask = new MyAsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String path) throws JSONException {

                try {
                    byte[] image = VideoUtilities.getKeyImage(filePath);
                    if (image == null) {
                        mAction.onDo(null, "封面不能读取");
                        return null;
                    }
                    InputStream fis = new ByteArrayInputStream(image);

                    ObjectMetadata objectMetadata = new ObjectMetadata();
                    //传文件类型
                    objectMetadata.setContentType("image/jpg");
                    objectMetadata.setContentLength(image.length);
                    //上传结构
                    final List<Tag> tags = new ArrayList<>();

                    tags.add(new Tag("public", "1"));
                    PutObjectRequest putObjectRequest = new PutObjectRequest(mBucket, mCoverKey, fis, objectMetadata)
                            .withTagging(new ObjectTagging(tags));

                    ms3.putObject(putObjectRequest);
                    URL url = ms3.getUrl(mBucket, mCoverKey);
                    mCoverUrl = url.toString();
                    action.onDo(true, null);
                } catch (AmazonClientException e) {
                    if (retryTimes <= 0) {

                        mAction.onDo(null, e.getMessage());
                        e.printStackTrace();
                    } else {
                        UploadCover(filePath, retryTimes - 1, action);
                    }
                    return e.getMessage();
                }
                return null;
            }
        };
        coverTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    private void DirectUpload(String filePath, int retryTimes) {
        // Sends the whole file in one put request with listener part number -1, which makes
        // progressChanged treat it as a single-file upload. On an Amazon client error it retries
        // in a new task, so a retryTimes of 3 allows four attempts; after the last failure only
        // the error callback fires.
        try {
        // Stored in myAsyncTask so Pause can cancel it; a retry replaces it with the newer task.
        myAsyncTask = new MyAsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String path) throws JSONException {

                try {

                    File file = new File(filePath);

                    ObjectMetadata objectMetadata = new ObjectMetadata();

                    if (!mIsFileUpload) {
                        objectMetadata.setContentType("video/mp4");
                    }
                    objectMetadata.setContentLength(file.length());

                    //使用文件路径的方式上传
                    PutObjectRequest por = new PutObjectRequest(mBucket, mObjcetKey, file)
                            .withMetadata(objectMetadata).withGeneralProgressListener(new VideoUploadProgressListener(-1));

                    ms3.putObject(por);
                    // Reached only after putObject returns, so the result carries the object key
                    // and the cover URL, which is null for file uploads.
                    mAction.onDo(new CallbackParam(mObjcetKey, mCoverUrl), null);
                } catch (AmazonClientException e) {

                    if (retryTimes <= 0) {

                        mAction.onDo(null, e.getMessage());
                    } else {
                        DirectUpload(filePath, retryTimes - 1);
                    }
                    return e.getMessage();
                }

                return null;
            }
        };
        myAsyncTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * One type serves both progress reports (completed false, byte counts) and final results
     * (completed true, key, cover URL and, in the long form, the byte arrays, lengths and
     * dimensions).
     */
    public static class CallbackParam {

        public boolean completed;
        public long transferedBytes;
        public long totalSize;
        public String objectKey;
        public String coverUrl;

        public byte[] videokey;
        public byte[] videodigest;
        public long plainvideolen;

        public byte[] coverkey;
        public byte[] coverdigest;
        public long plaincoverlen;
        public int width;
        public int height;

        /**
         * Marks the result complete and stores the given array references without copying them.
         */
        public CallbackParam(String objectKey, String coverUrl, byte[] videokey, byte[] videodigest, long plainvideolongth, byte[] coverkey, byte[] coverdigest, long plaincoverlen,int video_width, int video_height,int duration){
            try {
                this.completed = true;
                this.objectKey = objectKey;
                this.coverUrl = coverUrl;
                this.videokey = videokey;
                this.videodigest = videodigest;
                this.plainvideolen = plainvideolongth;
                this.coverkey = coverkey;
                this.coverdigest = coverdigest;
                this.plaincoverlen = plaincoverlen;
                this.width = video_width;
                this.height = video_height;

            }catch (Exception e){
                System.out.println("异常信息："+e.toString());
            }
        }
        /**
         * Looks up the attachment_video row whose sha256 column equals shavalue and returns its
         * nine columns as ContentValues, reading only the first match; it returns null when the
         * cursor is null, no row matches, or any step throws.
         */
        private ContentValues QueryDatabase(String shavalue){
            try {
            // Relies on the static mContext set by a VideoUploader constructor before this runs.
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
            AttachmentDatabase Database = new AttachmentDatabase(mContext, attachmentSecret);
            String[] path = new String[9];
            path[0] = "data_random";
            path[1] = "digest";
            path[2] = "file_size";
            path[3] = "cover_digest";
            path[4] = "cover_random";
            path[5] = "cover_size";
            path[6] = "width";
            path[7] = "height";
            path[8] = "duration_time";
            ContentValues down = new ContentValues();

            Cursor cursor = Database.QueryDatabase_cursor("attachment_video", path, " sha256 = ? ", new String[]{shavalue});
            if (cursor == null) return null;
            if (cursor.moveToFirst()) {
                down.put("width", cursor.getInt(cursor.getColumnIndexOrThrow("width")));
                down.put("height", cursor.getInt(cursor.getColumnIndexOrThrow("height")));
                down.put("data_random", cursor.getBlob(cursor.getColumnIndexOrThrow("data_random")));
                down.put("digest", cursor.getBlob(cursor.getColumnIndexOrThrow("digest")));
                down.put("file_size", cursor.getInt(cursor.getColumnIndexOrThrow("file_size")));
                down.put("cover_size",cursor.getInt(cursor.getColumnIndexOrThrow("cover_size")));
                down.put("cover_digest",cursor.getBlob(cursor.getColumnIndexOrThrow("cover_digest")));
                down.put("cover_random",cursor.getBlob(cursor.getColumnIndexOrThrow("cover_random")));
                down.put("duration_time",cursor.getInt(cursor.getColumnIndexOrThrow("duration_time")));
                cursor.close();
                return down;
            }
            cursor.close();
            }catch (Exception e){
                System.out.println("异常信息："+e.toString());
            }
            return null;

        }
        public CallbackParam(String objectKey, String coverUrl) {
            this.completed = true;
            this.objectKey = objectKey;
            this.coverUrl = coverUrl;
        }

        public CallbackParam(long transferedBytes, long totalSize) {
            this.completed = false;
            this.transferedBytes = transferedBytes;
            this.totalSize = totalSize;
        }
    }

    /**
     * completed(null) means the part succeeded; a non-null exception is passed to the callback as
     * a failure.
     */
    interface CompletedListener{
        void completed(AmazonClientException e) throws JSONException;
    }

    /**
     * 按照现在设定的参数来重新计算分块数量和最后一块的大小，
     * 可以调整mPartSize大小来重新计算分块数量。
     * 如果分块数量会达到上限，则按上限重新计算mPartSize。
     * 如果最后一块小于mPartSize的一半，
     * 那么最后一块就不单独成一块而是跟倒数第二块合并成一块，（即最后一块的大小为：mPartSize + 实际的最后一块的大小）。
     * @param fileSize
     */
    private void calculatePartSize(long fileSize) {
        // With 6MB parts, a 20MB file gives 3 whole parts and a 2MB remainder; 2MB is under 3MB,
        // so it merges and the layout is 6MB, 6MB, 8MB (mTotalParts 3, mLastPartSize 8388608). A
        // 23MB file leaves 5MB, which stays its own part: 6, 6, 6, 5.
        try {
        // At 10000 or more parts the size becomes fileSize / 9999, which gives exactly 9999 whole
        // parts with a remainder under 9999 bytes; that remainder merges into the last part, so
        // mTotalParts is 9999.
        if (fileSize / mPartSize >= MAX_MULTIPART_UPLOAD_NUMBER) {
            mPartSize = (int) (fileSize / (MAX_MULTIPART_UPLOAD_NUMBER - 1));
        }
        int nTotalParts = (int) (fileSize / mPartSize);
        int nLastPartSize = (int) (fileSize % mPartSize);
        // A remainder of 0 also merges: a file of exactly 12MB gives nTotalParts 1 and a last size
        // of 6MB, so 2 parts.
        if (nLastPartSize < (mPartSize / 2)) {
            nTotalParts--;
            nLastPartSize += mPartSize;
        }
        mTotalParts = nTotalParts + 1;
        mLastPartSize = nLastPartSize;
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    private void MultipartUpload(String filePath, long fileLength, int retryTimes) {

        // In a background task, initiates a multipart upload (retrying after a 1 second pause, up
        // to retryTimes more times), lays out the parts with calculatePartSize, and caches a
        // StatusItem with the new upload ID so the upload can be resumed. It then creates and
        // starts one AsyncVideoUploadTask per part.
        try {

        MyAsyncTask<String, Void, String> myTask = new MyAsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String path) throws JSONException {
                Log.d(TAG, "Begin create multipart upload");
                ObjectMetadata objectMetadata = new ObjectMetadata();

                if(!mIsFileUpload) {
                    objectMetadata.setContentType("video/mp4");
                }

                InitiateMultipartUploadRequest initReq = new InitiateMultipartUploadRequest(mBucket, mObjcetKey, objectMetadata);
                try {
                    InitiateMultipartUploadResult mPurResult = ms3.initiateMultipartUpload(initReq);

                    // mUploadId must be set before the tasks are built, since each task gets it as
                    // a constructor argument.
                    mUploadId = mPurResult.getUploadId();
                } catch (AmazonClientException e) {
                    if (retryTimes <= 0) {
                        mAction.onDo(null, e.getMessage());
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                        // The retry runs in a new task; this task returns without creating any
                        // parts.
                        MultipartUpload(filePath, fileLength, retryTimes - 1);
                    }
                    return null;
                }

                Log.d(TAG, "End create multipart upload");
                //上传任务隔段。
                calculatePartSize(fileLength);

                StatusItem statusItem = new StatusItem();
                statusItem.uploadId = mUploadId;
                statusItem.serverType = 3;
                statusItem.md5 = md5;
                statusItem.mediaId = mMediaId;
                statusItem.objectKey = mObjcetKey;
                Storage.CacheStatus(statusItem);
                mTasks = new ArrayList<>();
                for (int i = 1; i <= mTotalParts; i++) {

                    long nPosition = (long) (i - 1) * mPartSize;
                    boolean bIsLastPart = (i == mTotalParts);
                    int nPartSize = bIsLastPart?mLastPartSize:mPartSize;

                    mPartInfoMap.put(i, new PartInfo(nPartSize));

                    AsyncVideoUploadTask task = new AsyncVideoUploadTask(
                            new VideoUploadProgressListener(i),
                            ms3, mBucket, mObjcetKey, nPosition,
                            nPartSize, i, mUploadId, bIsLastPart,
                            mUploadError, mPartInfoMap);

                    mTasks.add(task);

                }

                // Tasks start only after every PartInfo is in the map, so no listener looks up a
                // part number that is still missing.
                for (int i = 0; i < mTasks.size(); i++) {
                    mTasks.get(i).executeOnExecutor(THREAD_POOL_EXECUTOR, filePath);
                }
                return mUploadId;
            }
        };
        myTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, filePath);
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
        }
    }

    /**
     * One instance per part (part number 1 or more) or for the single-request upload (-1); it
     * turns SDK progress events into callback reports and counts finished parts through
     * completed().
     */
    class VideoUploadProgressListener implements ProgressListener, CompletedListener {

        private int mPartNum;

        public VideoUploadProgressListener(int nPartNum) {
            mPartNum = nPartNum;
        }

        @Override
        public void completed(AmazonClientException e) throws JSONException {

            // Marks the part done; only the call whose atomic increment returns exactly
            // mTotalParts builds the completion request, so parts that complete concurrently send
            // it once.
            if (e == null) {
                //设置分片上传完成标志位
                PartInfo info = mPartInfoMap.get(mPartNum);
                info.isDone = true;
                //总共完成分片+1
                if (mUploadedParts.incrementAndGet() == mTotalParts) {

                    //上传完成后所有的块都已经存在了,可以完成分块上传了
                    Collection<PartInfo> infos = mPartInfoMap.values();
                    // Takes partETag from every PartInfo in the map, so each entry must carry its
                    // ETag by the time the last part completes.
                    List<PartETag> listPartETag = new LinkedList<>();

                    for (PartInfo info1 : infos) {
                        listPartETag.add(info1.partETag);
                    }

                    try {
                        CompleteMultipartUploadRequest compRequest = new CompleteMultipartUploadRequest();

                        compRequest.setBucketName(mBucket);
                        compRequest.setKey(mObjcetKey);
                        compRequest.setUploadId(mUploadId);
                        compRequest.setPartETags(listPartETag);

                        ms3.completeMultipartUpload(compRequest);
                        // Removed only once completion succeeded, so a failed completion can be resumed.
                        Storage.DeleteStatus(md5);
                        mAction.onDo(new CallbackParam(mObjcetKey, mCoverUrl), null);

                    } catch (AmazonClientException e1) {
                        mAction.onDo(null, e1.getMessage());
                    }

                }
            } else {
                mAction.onDo(null, e.getMessage());
            }
        }

        @Override
        public void progressChanged(ProgressEvent progressEvent) {
            // Events with code 0 add their bytes to the running total and report it. For the
            // single-request upload, code 8 zeroes the total. For a part, code 4096 subtracts what
            // that part had counted and zeroes its counter, e.g. part 2 at 4MB with a total of
            // 16MB drops the total to 12MB.
            int nEventCode = progressEvent.getEventCode();

            //当前上传为单个文件
            if (mPartNum < 0) {
                if (nEventCode == 0) {
                    long bytes = progressEvent.getBytesTransferred();
                    long uploaded = mUploadedBytes.addAndGet(bytes);
                    try {
                        mAction.onDo(new CallbackParam(uploaded, mTotalSize), null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (nEventCode == 8) {
                    mUploadedBytes.set(0);
                    try {
                        mAction.onDo(new CallbackParam(0, mTotalSize), null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            } else { //当前上传为分片文件

                if (nEventCode == 0) {
                    long bytes = progressEvent.getBytesTransferred();

                    PartInfo info = mPartInfoMap.get(mPartNum);
                    info.uploadedBytes += bytes;

                    long uploaded = mUploadedBytes.addAndGet(bytes);
                    try {
                        mAction.onDo(new CallbackParam(uploaded, mTotalSize), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (nEventCode == 4096) {

                    PartInfo info = mPartInfoMap.get(mPartNum);
                    long partUploadedBytes = info.uploadedBytes;
                    info.uploadedBytes = 0;
                    long uploaded = mUploadedBytes.addAndGet(-partUploadedBytes);
                    try {
                        mAction.onDo(new CallbackParam(uploaded, mTotalSize), null);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                } else if (nEventCode == 2048) {
                    Log.d("VideoUploadTask", "Completed partnum:" + mPartNum);
                }
            }
        }
    }

}
