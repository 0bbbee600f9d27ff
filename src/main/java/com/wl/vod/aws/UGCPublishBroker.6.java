/*
 * Publishes local videos and images to a storage bucket. Each publish call checks the file,
 * computes its MD5, requests SDK settings asynchronously and, inside that callback, asks the
 * backend to apply for an upload. The backend reply then decides the path: report an existing
 * media item at once, resume from a cached status item, or start a new upload through a
 * VideoUploaderMinor kept per MD5. The static fields hold region, bucket and proxy values shared
 * by all instances. The mCur* fields are filled in the settings callback and read later by
 * VideoUploadFn, so that callback must run before any upload starts.
 */
package com.wl.vod.aws;
import android.content.Context;
import android.util.Log;
import android.util.Size;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.common.model.CreateUploadRequest;
import com.wl.vod.common.model.MediaInfoData;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/*
 *视频点播的发布实现
 *提供了发布接口和发布结果的回调接口
 */
public class UGCPublishBroker implements IUGCPublish {
    private static final String TAG = "UGCPublishBroker";

    /**
     * Static, so one log listener serves every instance; each use is null-checked first.
     */
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;                      //Log的上报回调

    private static String mRegion;
    private static String mBucket;
    private static String mMinorRegion;
    private static String mMinorBucket;
    /**
     * Picks the target for public video uploads: true selects the mMinor* region, bucket and proxy
     * with ServerType 2, false selects the primary set with ServerType 3.
     */
    private static boolean mMinorUsed;

    private static String mReceiveProxy;
    private static String mMinorReceiveProxy;

    /**
     * Set to false by the public video path and to true by the private video and image paths.
     */
    private static boolean mMinorPrivate;
    /**
     * The private target: its region and bucket go into ServerType 4 (video) and 5 (image)
     * requests, and its region is used for CreateOss in VideoUploadFn_private.
     */
    private static String mMinorPrivateRegion;
    private static String mMinorPrivateBucket;
    private static String mMinorPrivateReceiveProxy;

    /**
     * Filled inside the video settings callbacks; VideoUploadFn reads mCurRegion and mCurBucket,
     * so they only hold the intended target after that callback ran.
     */
    private String mCurRegion;
    private String mCurBucket;
    private String mCurReceiveProxy;

    /**
     * Tags each FailureNotify call with the kind of media that failed.
     */
    private enum MediaType {
        video,
        image,
        file
    }

    public enum Status{
        none,
        start,
        uploading,
        pause,
        failed,
        succeed
    };

    /**
     * Held weakly, so mContext.get() returns null once the Context has been collected, and
     * CreateOss and VideoUploaderMinor then receive null.
     */
    public WeakReference<Context> mContext;            //把Context保存起来
    private String mAppServerUrl;

    private VideoUploaderMinor mVideoUploader;
    /**
     * Keyed by file MD5. An entry is removed when an upload fails or reports completed and is kept
     * otherwise, so a later upload of the same file reuses the same uploader.
     */
    private Map<String, VideoUploaderMinor> mVideoMap = new HashMap<>();     //用于暂停时保存当前正在上传的video

    private String mFile;

    /**
     * The shown code only ever moves this from none to start, when a publish call passes
     * validation.
     */
    private Status mStatus = Status.none;

    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;

    /**
     * Starts a public video upload and returns 0, -1 or -2. It locks both the instance and
     * param.videoPath, but both locks are released on return, so callbacks that run afterwards are
     * not covered by them.
     */
    @Override
    public synchronized int publishVideo_public(UGCPublishTypeDef.VideoPublishParam param, String token) throws JSONException {
        synchronized (param.videoPath){
            if(mLogInfoListener != null){
                mLogInfoListener.onLog("public video", "upload");
            }
            //检查一下参数的完整性及文件是否存在
            boolean isGood = checkVideoParam(param);
            // Either a failed parameter check or a missing file ends the call with -1.
            if(!checkpathfile(param.videoPath))
                isGood = false;
            mFile = param.videoPath;
            // The flag is written before validation, so it changes even when the call is rejected.
            mMinorPrivate = false;
            if(!isGood) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -1;
                result.descMsg = "文件格式或路径错误！";
                if (mVideoPublishListener != null)
                    mVideoPublishListener.onPublishComplete(result);
                // The same code goes both to the listener and to the caller.
                return -1;
            }
            //计算MD5
            String md5;
            try {
                md5 = ImageUtils.CalculateMd5(param.videoPath);
            } catch (IOException e) {
                Log.e(TAG, String.format("%s calculateMd5 failed. %s", param.videoPath, e.getMessage()));
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = "文件不能读取:" + param.videoPath;
                if (mVideoPublishListener != null)
                    mVideoPublishListener.onPublishComplete(result);
                return -2;
            }
            File f = new File(param.videoPath);
            final long fileSize = f.length();
            // An empty file is reported like an unreadable one: retCode -2 and return -2.
            if(fileSize == 0x0){
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = "文件不能读取:" + param.videoPath;
                if (mVideoPublishListener != null)
                    mVideoPublishListener.onPublishComplete(result);
                return -2;
            }

            // Directory prefix for the object key; the backend MediaID and ".mp4" are appended to
            // it later.
            final String object = GetObjectDir("short_video");

            // A final copy of md5, since the lambdas below can only capture effectively final
            // locals.
            final String md5Temp = md5;
            BackendServer backend = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken(token)
                    .build();

            // Set before the async chain starts; the later outcome is reported through the
            // listeners.
            mStatus = Status.start;
            try {
                GetSdkSettingsAsync(mAppServerUrl, token, (bIsSucceed, errMsg)->{
                    // Stores the chosen target in the mCur* fields so VideoUploadFn uses the same
                    // region and bucket as the request built here.
                    mCurBucket = mMinorUsed ? mMinorBucket : mBucket;
                    mCurReceiveProxy = mMinorUsed ? mMinorReceiveProxy : mReceiveProxy;
                    mCurRegion = mMinorUsed ? mMinorRegion : mRegion;

                    CreateUploadRequest request = new CreateUploadRequest();
                    request.Md5 = md5Temp;
                    request.CategoryId = 1;
                    request.MediaType = "video";
                    request.FileName = object;
                    request.FileSize = f.length();
                    request.Region = mMinorUsed ? mMinorRegion : mRegion;
                    request.BucketName = mMinorUsed ? mMinorBucket : mBucket;
                    // The resume lookup below uses the key suffix 2, so only the minor-target
                    // ServerType can match a cached item.
                    request.ServerType = mMinorUsed ? 2 : 3;
                    MediaInfoData mMediaInfo = new MediaInfoData();
                    mMediaInfo.FileExt = ".mp4";
                    request.MediaInfo = mMediaInfo;
                    // Reply handling: a null reply or a negative Status fails with -6, Status 1
                    // means the media already exists, and any other Status starts or resumes an
                    // upload.
                    backend.ApplyUpload_v2(request, (feret, ermsg) -> {
                        if (feret == null) {
                            if (mLogInfoListener != null)
                                mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");
                            FailureNotify(MediaType.video, ermsg, -6);
                            return;
                        } else if (feret.Status < 0){
                            FailureNotify(MediaType.video, ermsg, -6);
                            return;
                        } else if (feret.Status != 1){
                            // The cache key is the MD5 followed by "2": an MD5 of "ab12" gives
                            // "ab122". A cached item is resumed only when mMinorUsed is true and
                            // its serverType is 2.
                            StatusItem mediaInfo = Storage.getCache(md5Temp + String.valueOf(2));
                            boolean resume = false;
                            if (mediaInfo != null) {
                                if(mMinorUsed
                                        && mediaInfo.serverType == 2)
                                    resume = true;
                            }
                            if(resume) {
                                Log.d(TAG, "####publireshVideo_public: resume objectid:" + mediaInfo.objectKey + "md5:" + mediaInfo.md5);
                                VideoUploadFn(token, mediaInfo, mediaInfo.mediaId, mediaInfo.objectKey,
                                        mediaInfo.md5, param.videoPath, fileSize, param.coverPath);
                            } else {
                                // A new key joins the prefix, the MediaID and ".mp4": prefix "p/"
                                // with MediaID "42" gives "p/42.mp4".
                                final String objId = object + feret.MediaID + ".mp4";
                                Log.d(TAG, "####publireshVideo_public,new objectid:" + objId + "md5:" + md5Temp);
                                VideoUploadFn(token, null, feret.MediaID, objId, md5Temp,
                                        param.videoPath, fileSize, param.coverPath);
                            }
                        } else {
                            //已经有了请求回去的MediaId, 直接返回.
                            MakeVideoResult(feret, param.videoPath);
                        }
                    });
                });
                // 0 only means the settings request was started; success or failure arrives later
                // through the listener.
                return 0;
            } catch (Exception ex) {
                // Only exceptions thrown while starting the chain land here; they return -1 and no
                // listener is called.
                System.out.println("异常信息：" + ex.toString());
                return -1;
            }
        }
    }

    //视频上传到私有桶
    @Override
    public int publishVideo_private(UGCPublishTypeDef.VideoPublishParam param, String token)throws JSONException {
        // Private-bucket variant of the video publish. It has the same checks and return codes,
        // but the target is always the mMinorPrivate* set with ServerType 4, and there is no
        // Status < 0 branch.
        if(mLogInfoListener != null)
            mLogInfoListener.onLog("private video", "begin...");
        //检查一下参数的完整性及文件是否存在
        boolean isGood = checkVideoParam(param);
        if(!checkpathfile(param.videoPath))
            isGood = false;
        if(!isGood){
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = -1;
            result.descMsg = "文件格式或路径错误！";
            if(mVideoPublishListener != null)
                mVideoPublishListener.onPublishComplete(result);
            return -1;
        }
        // Unlike the public path, mFile and mMinorPrivate are set only after validation passes.
        mFile = param.videoPath;
        mMinorPrivate = true;
        //计算MD5
        String md5;
        try {
            md5 = ImageUtils.CalculateMd5(param.videoPath);
        } catch (IOException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", param.videoPath, e.getMessage()));
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = -2;
            result.descMsg = "计算md5失败:" + param.videoPath;
            if(mVideoPublishListener != null)
                mVideoPublishListener.onPublishComplete(result);
            return -2;
        }
        File f = new File(param.videoPath);
        final long fileSize = f.length();
        if(fileSize == 0x0){
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + param.videoPath;
            if (mVideoPublishListener != null)
                mVideoPublishListener.onPublishComplete(result);
            return -2;
        }

        final String object = GetObjectDir("short_video");
        final String md5Temp = md5;
        BackendServer backend = BackendServer.newBuilder()
                .withUrl(mAppServerUrl)
                .withToken(token)
                .build();

        mStatus = Status.start;
        try {
            GetSdkSettingsAsync(mAppServerUrl, token, (bIsSucceed, errMsg)->{
                // The fixed private target is used here whatever mMinorUsed holds.
                mCurBucket = mMinorPrivateBucket;
                mCurReceiveProxy = mMinorPrivateReceiveProxy;
                mCurRegion = mMinorPrivateRegion;

                CreateUploadRequest request = new CreateUploadRequest();
                request.Md5 = md5Temp;
                request.CategoryId = 1;
                request.MediaType = "video";
                request.FileName = object;
                request.FileSize = f.length();
                request.Region = mMinorPrivateRegion;
                request.BucketName = mMinorPrivateBucket;
                request.ServerType = 4;
                MediaInfoData mMediaInfo = new MediaInfoData();
                mMediaInfo.FileExt = ".mp4";
                request.MediaInfo = mMediaInfo;
                backend.ApplyUpload_v2(request, (feret, ermsg) -> {
                    if (feret == null) {
                        if(mLogInfoListener != null)
                            mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");
                        FailureNotify(MediaType.video, ermsg, -6);
                        return;
                    }
                    if (feret.Status != 1){
                        // Key is the MD5 plus "4"; a cached item is resumed only when its
                        // serverType is also 4, otherwise a new key is built from the MediaID.
                        StatusItem mediaInfo = Storage.getCache(md5Temp + String.valueOf(4));
                        if (mediaInfo != null && mediaInfo.serverType == 4) {
                            VideoUploadFn_private(token, mediaInfo, mediaInfo.mediaId, mediaInfo.objectKey,
                                    mediaInfo.md5, param.videoPath, fileSize, param.coverPath);
                        } else {
                            final String objId = object + feret.MediaID + ".mp4";
                            VideoUploadFn_private(token, null, feret.MediaID, objId, md5Temp,
                                    param.videoPath, fileSize, param.coverPath);
                        }
                    } else {
                        //已经有了请求回去的MediaId, 直接返回.
                        MakeVideoResult_private(feret, param.videoPath, 3);
                    }
                });
            });
            return 0;
        } catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
            return -1;
        }
    }

    /**
     * Makes an OSS client for the private region, gets or creates the MD5's uploader, and runs it
     * on the private bucket with the flag true. A null result removes the map entry and fails with
     * -5 for "cancel" (any case) or -4 otherwise. Every non-null result goes to
     * VideoUploadCallbackFn_private.
     */
    private void VideoUploadFn_private(String token, StatusItem mediaInfo, final String mediaId, final String objectKey,
            final String md5, final String filePath, final long fileSize,
                                       String coverPath) {
        try{
            BackendServer backend = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .build();

            // No OSS client means failure -3 and no upload.
            backend.CreateOss(mContext.get(), mMinorPrivateRegion, ( oss, emsg)-> {
                if (oss == null) {
                    FailureNotify(MediaType.video, emsg, -3);
                    return;
                }
                // The client is stored through setOss before the uploader is created with it.
                setOss(oss);
                /*判断一下上次是否有实例的VideoUPloader来处理该md5的文件,如果有则先取出
                  来复用
                 */
                mVideoUploader = mVideoMap.get(md5);
                // Reuse means the existing uploader's state is kept for this MD5, while the new
                // client is only passed to uploaders created here.
                if (mVideoUploader == null) {
                    mVideoUploader = new VideoUploaderMinor(oss, mContext.get());
                    mVideoMap.put(md5, mVideoUploader);
                    Log.d(TAG, "####new mVideoUploader objectkey:"+objectKey);
                } else {
                    Log.d(TAG, "####used the exist VideoUploaderMinor，md5:"+md5+",/nobjectkey:"+objectKey);
                }
                VideoUploadFn(mVideoUploader,
                        false, mMinorPrivateBucket, objectKey, mediaId, md5, mediaInfo, filePath,
                        coverPath, true, (videoJsonStr, emsg2)->{
                            if (videoJsonStr == null) {
                                mVideoMap.remove(md5);
                                if (emsg2.equalsIgnoreCase("cancel"))
                                    FailureNotify(MediaType.video, emsg2, -5);
                                else
                                    FailureNotify(MediaType.video, emsg2, -4);
                                return;
                            }
                            // The map entry is dropped only on a completed result; the callback
                            // below receives the result either way.
                            if (videoJsonStr.completed) {
                                mVideoMap.remove(md5);
                            }
					VideoUploadCallbackFn_private(videoJsonStr, backend, mediaId, objectKey, filePath, fileSize);
				});
            });
        } catch (Exception ex) {
            // Exceptions thrown while scheduling are only printed; no listener hears of them.
            System.out.println("异常信息：" + ex.toString());
        }
    }

    /**
     * Public counterpart of VideoUploadFn_private: it uses mCurRegion and mCurBucket, passes the
     * flag false and forwards results to VideoUploadCallbackFn_public. Failure codes are the same:
     * -3 for no OSS client, -5 for cancel, -4 for other upload errors.
     */
    private void VideoUploadFn(String token,
            StatusItem mediaInfo,
            final String mediaId, final String objectKey,
            final String md5, final String filePath, final long fileSize,
            final String coverPath) {
        try{
            final BackendServer backend = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .build();

            // Uses the region and, below, the bucket that the settings selected.
            backend.CreateOss(mContext.get(), mCurRegion, (oss, emsg)-> {
				if (oss == null) {
                    FailureNotify(MediaType.video, emsg, -3);
				}
				else {
                    setOss(oss);
				/*判断一下上次是否有实例的VideoUPloader来处理该md5的文件,如果有则先取出
                  来复用
                 */
                    mVideoUploader = mVideoMap.get(md5);
				if (mVideoUploader == null) {
				    // The map lookup above, keyed by MD5, decides whether this is a fresh uploader
				    // or one kept from an earlier unfinished upload.
				    Log.d(TAG, "####new VideoUploaderMinor: "+md5);
                    mVideoUploader = new VideoUploaderMinor(oss, mContext.get());
                    mVideoMap.put(md5, mVideoUploader);
				} else {
					Log.d(TAG, "####used the exist VideoUploaderMinor"+md5+",/nobjectKey:"+objectKey);
				}
                VideoUploadFn(mVideoUploader,
                        false, mCurBucket, objectKey, mediaId, md5, mediaInfo, filePath,
                        coverPath, false, (videoJsonStr, emsg2)->{
					if (videoJsonStr == null) {
                        // The entry is removed before the failure is reported, so a retry after a
                        // failure starts with a new uploader.
                        mVideoMap.remove(md5);
						if (emsg2.equalsIgnoreCase("cancel"))
							FailureNotify(MediaType.video, emsg2, -5);
						else
							FailureNotify(MediaType.video, emsg2, -4);
						return;
					}
					if (videoJsonStr.completed) {
                        mVideoMap.remove(md5);
					}
					VideoUploadCallbackFn_public(videoJsonStr, backend, mediaId, objectKey, filePath, fileSize);
				});
                }
            });
        } catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
        }
    }

    @Override
    public void deleteData(String token, String mediaId) {
        // Asks the backend to delete a media item by ID and returns at once. A null reply is
        // ignored and success is only logged, so the caller never learns the outcome.
        BackendServer backendServer = BackendServer.newBuilder()
                .withUrl(mAppServerUrl)
                .withToken(token)
                .build();
		backendServer.DeleteByMediaId(mediaId, 0, (feret, ermsg) -> {
			if (feret == null) {
				return;
			}
				Log.d(TAG, "####delete " + mediaId + " complete!");
		});
	}

    /**
     * Starts a private image upload. It returns -1 for a missing file or a GIF that is not sent as
     * original, -6 when the MD5 or resolutions cannot be found, -2 for read or JSON errors and 0
     * once started. Only the -2 case also tells the listener.
     */
    @Override
    public int publishImage_private(UGCPublishTypeDef.ImagePublishParam param, String token) {
        if(mLogInfoListener != null)
            mLogInfoListener.onLog(TAG, String.format("Uploading %s to S3 bucket %s...", param.imagePath, mBucket));
        // Unlike the video paths, a bad path returns -1 without calling the listener.
        if(!checkpathfile(param.imagePath))
            return -1;
        mFile = param.imagePath;
        mMinorPrivate = true;

        mStatus = Status.start;

        try {
            // Headshot gives "headshot", Figure gives "figure" and any other usage gives "images".
            // The value names the directory and is also sent as ImgUsage.
            final String usage = (param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) ? "headshot" : ((param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) ? "figure" : "images");
            final String object = GetObjectDir(usage);
            // An IOException here goes to the catch below, which answers -2.
            final String localMd5 = ImageUtils.CalculateMd5(mFile);
            final Size[] resolutions = ImageUtils.getDefiniteResolutions(mFile, param.resolutions);
            if(resolutions == null || localMd5 == null){
                return -6;
            }
            final File f = new File(mFile);
            // A GIF passes only when the first requested resolution is named "original" in any
            // case: "a.GIF" with "Original" passes, while "a.gif" with "small" returns -1.
            if(GetFileExtName(param.imagePath).toLowerCase().equals(".gif") && !param.resolutions[0].name.toLowerCase().equals("original")){
                Log.i(TAG, "输入参数有误,gif请用原图方式上传!");
                return -1;
            }
            final String extName = GetFileExtName(param.imagePath);

            final long fileSize = f.length();
            BackendServer backend = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken(token)
                    .build();

            // The settings request is made without a token, but the backend built above carries
            // it.
            GetSdkSettingsAsync(mAppServerUrl, null, (bIsSucceed, errMsg)-> {
                CreateUploadRequest request = new CreateUploadRequest();
                request.Md5 = localMd5;
                request.CategoryId = 0; /*0:普通图片类别*/
                request.MediaType = "image";
                request.FileName = object;
                request.FileSize = f.length();
                request.Region = mMinorPrivateRegion;
                request.BucketName = mMinorPrivateBucket;
                request.ServerType = 5;
                MediaInfoData mMediaInfo = new MediaInfoData();
                mMediaInfo.FileExt = extName;
                mMediaInfo.Resolutions = param.resolutions;
                mMediaInfo.ImgUsage = usage;
                request.MediaInfo = mMediaInfo;
                backend.ApplyUpload_v2(request, (feret, ermsg) ->{
                    if (feret == null) {
                        if(mLogInfoListener != null)
                            mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");
                        FailureNotify(MediaType.image, ermsg, -6);
                        return;
                    }
                    if (feret.Status != 1){
                        // Key is the MD5 plus "4", and any cached item found is resumed without
                        // checking its serverType.
                        StatusItem mediaInfo = Storage.getCache(localMd5 + String.valueOf(4));
                        if (mediaInfo != null) {
                            ImageUploadFn(token, mediaInfo, mediaInfo.mediaId, mediaInfo.objectKey, mediaInfo.md5,
                                    param.imagePath, resolutions, extName, fileSize, usage);
                        } else {
                            // The extension comes from the last dot of the absolute path:
                            // "/sd/a.b/pic.png" gives ".png", so the key is prefix + MediaID +
                            // ".png".
                            final String fullFileName = object + feret.MediaID + f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));
                            ImageUploadFn(token, feret.MediaID, fullFileName, localMd5, param.imagePath,
                                    resolutions, extName, fileSize, usage);
                        }
                    } else {
					// The media already exists, so a resource URL is returned instead of
					// uploading. With MediaID 7 it reads base +
					// "/api/backend/app/media/resource?Rtype=json&MediaID=7&CloudRegion=…&AppID=…".
					StringBuilder url = new StringBuilder(backend.getUrl());
					url.append("/api/backend/app/media/resource?Rtype=json&MediaID=").append(feret.MediaID)
							.append("&CloudRegion=").append(backend.getCloudRegion())
							.append("&AppID=").append(backend.getAppId());

					// The token is added only when present, and "&PriorityLevel=1" only for
					// low-priority requests.
					if (token != null)
						url.append("&Token=").append(token);
					if (param.lowPriority)
						url.append("&PriorityLevel=1");
					PublishImageResponse pubRsp = new PublishImageResponse();
                    pubRsp.mediaID = feret.MediaID;
					pubRsp.url = url.toString();
					UGCPublishTypeDef.MediaPublishResult cbResult = new UGCPublishTypeDef.MediaPublishResult();
					cbResult.retCode = 0;
					cbResult.descMsg = "上传成功";
					cbResult.imagePublishResult = pubRsp;
                        if(mMediaPublishListener != null) mMediaPublishListener.onMediaPublishComplete(cbResult);
                }
                });
            });
            // 0 means the chain was started; the upload result reaches mMediaPublishListener
            // later.
            return 0;
        } catch (IOException | JSONException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", mFile, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + mFile;
            if(mMediaPublishListener != null)
                mMediaPublishListener.onMediaPublishComplete(result);
            return -2;
        }
    }
    
}
