package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UGCPublishBroker implements IUGCPublish {

    public WeakReference<Context> mContext;

    private static final String TAG;

    private enum MediaType {
        video, image, file,
    }

    public enum Status {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed,
    }

    private ImageUploaderMinor mImageUploader;

    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;

    private String mAppServerUrl;
    private static int mCredentialExpireTime;

    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    private static AmazonS3 ms3;
    private static Date ms3createTime;

    private static String mBucket;
    private static String mRegion;
    private static String mMinorBucket;
    private static String mMinorRegion;
    private static boolean mMinorUsed;

    private static OSS moss;
    private String mCurBucket;
    private String mCurRegion;
    private ArrayList<OSSAsyncTask> mDownloadTasks = new ArrayList<>();
    private Map<String, Long> taskMap = new HashMap<>();
    private Map<String, VideoUploaderMinor> mVideoMap = new HashMap<>();

    private Status mStatus = Status.none;
    private String mFile;

    public int RecordDelete(String table_name, String whereClause) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            // whereClause is the hash value bound to the sha256 placeholder, not an SQL clause.
            // Any exception, including a context that has been collected, yields -1.
            int i = attachmentDatabase.DeleteDatabase(table_name, "sha256 = ?", new String[]{whereClause});
            return i;
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return -1;
        }
    }

    public int RecordUpdate(String table_name, ContentValues values, String whereClause) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            // As in RecordDelete, whereClause is the sha256 value to match, and -1 signals any
            // failure.
            int i = attachmentDatabase.UpdateDatabase(table_name, values, "sha256= ?", new String[]{whereClause});
            return i;
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return -1;
        }
    }

    public int publishImage_Cipher(UGCPublishTypeDef.ImagePublishParam param, String appServerToken) {
        Log.d(TAG, String.format("Uploading %s to S3 bucket %s...", param.imagePath, mBucket));
        mFile = param.imagePath;

        // The status is set before the asynchronous steps, so Pause can act as soon as this
        // returns.
        mStatus = Status.start;
        try {
            // Headshot maps to "headshot", Figure to "figure", and every other usage to "images".
            GetObjectDir(
                    param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot ? "headshot" :
                            param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure ? "figure" : "images");
            GetFileExtName(mFile);

            String attachment_image = "attachment_image";

            ImageUtils.getDefiniteResolutions(mFile, param.resolutions);
            File file = new File(mFile);

            long filesize = file.length();
            // Reuse a previously stored upload result when the same file is already in the local database
            GetSdkSettingsAsync(mAppServerUrl, appServerToken, (aBoolean, msg) ->
                    QueryFilefromdatabase(attachment_image, getFileSHA1(file), filesize, param.duration, (cursor1, msg1) -> {
                        if (cursor1 != null && cursor1.getCount() != 0) {
                            UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                            result.retCode = 0;
                            result.descMsg = "数据来自本地数据库";
                            // This array is replaced by the parsed JSON on the next lines, so its
                            // length does not limit the result.
                            result.images = new UGCPublishTypeDef.ImagePublishInfo[param.resolutions.length];
                            cursor1.moveToFirst();
                            String jsonStr = cursor1.getString(cursor1.getColumnIndexOrThrow("media_info"));
                            result.images = ImageUtils.Json_Str_Info(jsonStr);
                            if (mImagePublishListener != null) {
                                mImagePublishListener.onImagePublishComplete(result);
                            }
                        } else {
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            // The current time in milliseconds serves as the mediaId for a fresh
                            // upload.
                            publicImage_ext_cipher(param, String.valueOf(System.currentTimeMillis()), appServerToken);
                        }
                    }));
            // 0 means the publish was started. The outcome arrives later through the listeners.
            return 0;
        } catch (IOException | JSONException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", mFile, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + mFile;
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }
    }

    private void publicImage_ext(UGCPublishTypeDef.ImagePublishParam param, String mediaId, String appServerToken)
            throws JSONException {

        Date date = new Date();

        try {
            File file = new File(param.imagePath);
            BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken(appServerToken)
                    .build()
                    .CreateOss(mContext.get(), mCurRegion, (oss1, msg1) -> {
                        if (oss1 == null) {
                            // -3 marks failure to create the OSS client, and -4 marks a failed
                            // image upload.
                            FailureNotify(MediaType.image, "oss is null" + msg1, -3);
                            return;
                        }

                        // Kept in a field so that Pause can reach the active image uploader.
                        mImageUploader = new ImageUploaderMinor(oss1);

                        ImageUploadFn(mImageUploader, param, mCurBucket, mediaId, (pa, msg) -> {
                            if (pa == null) {
                                Log.e(TAG, "FailureNotify");
                                FailureNotify(MediaType.image, "upload fail,pa null," + msg, -4);
                            } else {
                                ImageUploadCallbackFn(pa, mediaId);
                            }
                        });
                    });
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }

    }

    private void publicImage_ext_cipher(UGCPublishTypeDef.ImagePublishParam param, String mediaId, String appServerToken)
            throws JSONException {
        String fileSHA256;
        try {
            File file = new File(param.imagePath);
            fileSHA256 = getFileSHA1(file);
            // mMinorUsed picks the target: S3 with mBucket when false, OSS in mMinorRegion with
            // mMinorBucket when true.
            if (mMinorUsed == false) {
                CreateS3Async(mAppServerUrl, appServerToken, (s3Client, msg) -> {
                    if (s3Client == null) {
                        FailureNotify(MediaType.image, msg);
                    } else {
                        ImageUploadFn_Cipher(new ImageUploader(mContext.get(), s3Client, null), param, mBucket, mediaId, (pa, msg2) -> {
                            if (pa == null) {
                                FailureNotify(MediaType.image, msg2);
                            } else {
                                ImageUploadCallbackFn(pa, mediaId);
                            }
                        });
                    }
                });
            } else {
                BackendServer.newBuilder()
                        .withUrl(mAppServerUrl)
                        .withToken(appServerToken)
                        .build()
                        .CreateOss(mContext.get(), mMinorRegion, (oss1, msg1) -> {
                            if (oss1 == null) {
                                FailureNotify(MediaType.image, msg1, -3);
                                return;
                            }
                            ImageUploadFn_Cipher(new ImageUploaderMinor(oss1), param, mMinorBucket, mediaId, (pa, msg) -> {
                                if (pa == null) {
                                    Log.d(TAG, "FailureNotify");
                                    FailureNotify(MediaType.image, msg, -4);
                                } else {
                                    ImageUploadCallbackFn(pa, mediaId);
                                }
                            });
                        });
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    @Override
    public Bundle getStatusInfo() {
        Bundle params = new Bundle();
        // Status is sent as its ordinal, so reordering or inserting Status constants changes the
        // numbers that receivers of this Bundle see.
        params.putInt("####status", mStatus.ordinal());
        params.putString("file", mFile);
        return params;
    }

    public Thread findThread(long threadId) {
        for (ThreadGroup findGroup = Thread.currentThread().getThreadGroup(); findGroup != null; findGroup = findGroup.getParent()) {
            int count = findGroup.activeCount();
            // activeCount() is only an estimate and enumerate() silently drops threads that do not
            // fit, so the array gets 20% headroom; for example, 10 active threads gives room for
            // 12.
            int len = (int) (count * 1.2);
            Thread[] threads = new Thread[len];
            int recurse = findGroup.enumerate(threads, true);
            // Only the first "recurse" slots are filled, so the loop stops there rather than at
            // len. If the id is not found, the search repeats one level up the group tree.
            for (int j = 0; j < recurse; j++) {
                if (threadId == threads[j].getId()) {
                    return threads[j];
                }
            }
        }
        return null;
    }

    /**
     * Logs one entry per live thread with its full stack, one frame per line.
     */
    private void getAllThread() {
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            Thread key = entry.getKey();
            StackTraceElement[] value = entry.getValue();
            String string = "";
            for (StackTraceElement element : value) {
                string += element.toString() + "\n";
            }
            Log.d(TAG, "堆栈：" + string);
        }
    }

    @Override
    public void Pause(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "文件名为空!");
            }
            Log.d(TAG, "####pause file error");
        }

        String s1 = null;
        try {
            // If the MD5 cannot be computed, Pause returns here, before any thread is interrupted
            // or uploader paused.
            s1 = ImageUtils.CalculateMd5(fileName);
        } catch (IOException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", fileName, e.getMessage()));
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "计算md5失败!");
            }
            return;
        }
        Log.d(TAG, "#####Pause filename: " + fileName);
        if (taskMap.containsKey(fileName)) {
            Long taskId = taskMap.get(fileName);
            // taskMap holds thread ids. The thread is looked up live and may already have ended,
            // in which case the entry stays in the map.
            Thread task = findThread(taskId);
            if (task != null) {
                try {
                    if (!task.isInterrupted()) {
                        task.interrupt();
                    }
                    taskMap.remove(fileName);
                } catch (Exception e) {
                    Log.d(TAG, "####Pause: " + fileName + "error:" + e.toString());
                }
            }
        }
        try {
            // Only a running publish can be paused. Both the video uploader for this file and the
            // current image uploader are paused, and either one moves the status to pause.
            if (mStatus == Status.start || mStatus == Status.uploading) {
                Log.d(TAG, "#####Pause: " + mStatus);
                // mVideoMap is keyed by the MD5 of the file contents, not by the path, so pausing
                // needs the file to still be readable. taskMap, by contrast, is keyed by the path.
                VideoUploaderMinor uploader = mVideoMap.get(s1);
                if (uploader != null) {
                    Log.d(TAG, "#### call pause");
                    uploader.Pause();
                    mStatus = Status.pause;
                } else {
                    Log.d(TAG, "######Pause: mVideoUploader is null");
                }

                if (mImageUploader != null) {
                    mImageUploader.Pause();
                    mStatus = Status.pause;
                } else {
                    Log.d(TAG, "####Pause: mImageUploader is null");
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    @Override
    public void Resume(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "文件名为空!");
            }
            Log.d(TAG, "####resume file error");
        }

        String s1 = null;
        try {
            s1 = ImageUtils.CalculateMd5(fileName);
        } catch (IOException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", fileName, e.getMessage()));
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "计算md5失败!");
            }
            return;
        }

        VideoUploaderMinor uploader = mVideoMap.get(s1);
        if (uploader == null) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("warring", "没找到暂停的上传任务!");
                return;
            }
        }
        try {
            // Resume acts only from the pause state. The status is switched to uploading before
            // the uploader call, so a throwing Resume leaves it at uploading.
            if (mStatus == Status.pause) {
                mStatus = Status.uploading;
                uploader.Resume();
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }

    @Override
    public void delete(String fileUrl) {
        deleteData("", fileUrl);
    }

    @Override
    public void downLoadStop(String url) {
        // The url only selects the taskMap entry. Every download task is cancelled and the list is
        // emptied, whatever url was given.
        taskMap_del(url);
        if (mDownloadTasks != null) {
            //停止所有
            for (int i = 0, size = mDownloadTasks.size(); i < size; i++) {
                Log.d(TAG, "#####downLoadStop: " + i);
                mDownloadTasks.get(i).cancel();
            }
            mDownloadTasks.clear();
        }
    }

    /**
     * Stamps the creation time so CreateS3Async can expire the cached client.
     */
    private void setS3(AmazonS3 client) {
        ms3createTime = new Date();
        ms3 = client;
    }

    private void setOss(OSS oss) {
        ms3createTime = new Date();
        moss = oss;
    }

    /**
     * This form always reports retCode -4. The status becomes failed before the listener for the
     * given media type is called, and a missing listener means only the log listener hears of it.
     */
    private void FailureNotify(MediaType type, String msg) {
        mStatus = Status.failed;
        Log.d(TAG, "######: FailureNotify" + msg);
        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("error", "FailureNotify:" + msg);
        }
        if (type == MediaType.video) {
            if (mVideoPublishListener != null) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -4;
                result.descMsg = msg;
                mVideoPublishListener.onPublishComplete(result);
            }
        } else if (type == MediaType.image) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -4;
                result.descMsg = msg;
                mImagePublishListener.onImagePublishComplete(result);
            }
        } else if (type == MediaType.file) {
            if (mMediaPublishListener != null) {
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = -4;
                result.descMsg = msg;
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        }
    }

    private void FailureNotify(MediaType type, String msg, int ret) {
        mStatus = Status.failed;
        Log.d(TAG, "######: FailureNotify" + msg);
        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("error", "FailureNotify:" + msg);
        }
        if (type == MediaType.video) {
            if (mVideoPublishListener != null) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = ret;
                result.descMsg = msg;
                mVideoPublishListener.onPublishComplete(result);
            }
        } else if (type == MediaType.image) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = ret;
                result.descMsg = msg;
                mImagePublishListener.onImagePublishComplete(result);
            }
        } else if (type == MediaType.file) {
            if (mMediaPublishListener != null) {
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = ret;
                result.descMsg = msg;
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        }
    }

    private void VideoUploadFn_Cipher(IVideoUploader uploader,
                                      boolean isFileUpload,
                                      String bucket,
                                      String videoObjectkey,
                                      String mediaId,
                                      String md5,
                                      StatusItem item,
                                      String videoFile,
                                      String posterFile,
                                      String covermd5,
                                      IAction<VideoUploader.CallbackParam> callback) {
        uploader.bucket(bucket)
                .objectkey(videoObjectkey)
                .mediaId(mediaId)
                .md5(md5)
                .covermd5(covermd5)
                .uploadId(item == null ? null : item.uploadId)
                .isFileUpload(isFileUpload)
                .callback(callback);
        try {
            uploader.Upload_Cipher(videoFile, posterFile);
            // The status becomes uploading only after Upload_Cipher returns without throwing.
            mStatus = Status.uploading;
        } catch (FileNotFoundException | JSONException ex) {
            if (mVideoPublishListener != null) {
                mStatus = Status.failed;
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                // -2 reports an unreadable video or poster file, or bad JSON.
                result.retCode = -2;
                result.descMsg = ex.getMessage();
                mVideoPublishListener.onPublishComplete(result);
            }
        }
    }

    private void VideoUploadFn(IVideoUploader uploader,
                               boolean isFileUpload,
                               String bucket,
                               String videoObjectkey,
                               String mediaId,
                               String md5,
                               StatusItem item,
                               String videoFile,
                               String posterFile,
                               boolean isPrivate,
                               IAction<VideoUploader.CallbackParam> callback) {

        uploader.bucket(bucket)
                .objectkey(videoObjectkey)
                .mediaId(mediaId)
                .md5(md5)
                .isprivate(isPrivate)
                .uploadId(item == null ? null : item.uploadId)
                .isFileUpload(isFileUpload)
                .callback(callback);
        try {
            uploader.Upload(videoFile, posterFile);
            // The status becomes uploading only after Upload returns without throwing.
            mStatus = Status.uploading;
        } catch (FileNotFoundException ex) {
            if (mVideoPublishListener != null) {
                mStatus = Status.failed;
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                // -2 reports a video or poster file that could not be found.
                result.retCode = -2;
                result.descMsg = ex.getMessage();
                mVideoPublishListener.onPublishComplete(result);
            }
        }
    }

    private void CreateS3Async(String url, String token, IAction<AmazonS3> action) throws JSONException {
        // Drop the cached client once its credentials have expired
        if (ms3 != null && (new Date().getTime() - ms3createTime.getTime()) > mCredentialExpireTime) {
            ms3 = null;
        }
        try {
            if (ms3 == null) {
                BackendServer.newBuilder()
                        .withRegion(Regions.fromName(mRegion))
                        .withToken(token)
                        .withUrl(url)
                        .build()
                        .CreateS3((c, msg) -> {
                            if (c != null) {
                                // If another request stored a client while this one was waiting,
                                // the stored client is kept and handed to the action instead of c,
                                // so every caller shares one S3 client.
                                if (ms3 == null) {
                                    setS3(c);
                                }
                                action.onDo(ms3, null);
                            } else {
                                action.onDo(null, msg);
                            }
                        });
            } else {
                action.onDo(ms3, null);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }

    }

    /**
     * Returns the last dot-suffix of the final path segment, dot included. "/a/clip.mp4" gives
     * ".mp4", "x.tar.gz" gives ".gz", "/a/README" gives "", and a null path gives null.
     */
    private String GetFileExtName(String str) {
        try {
            String[] path = str.split("/");
            String[] name = path[path.length - 1].split("\\.");
            if (name.length == 1) {
                return "";
            }
            return "." + name[name.length - 1];
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }

    /**
     * Builds "<class>/yyyy/MM/dd/" from the device's local date, with a trailing slash so a file
     * name can be appended directly.
     */
    private String GetObjectDir(String objectClass) {
        try {
            Date date = new Date();
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            StringBuilder builder = new StringBuilder(objectClass)
                    .append("/").append(sdf.format(date)).append("/");
            return builder.toString();
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }
}
