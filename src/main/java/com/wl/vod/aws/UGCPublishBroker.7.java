package com.wl.vod.aws;

import android.util.Log;
import android.util.Size;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.UGCPublishTypeDef.ImagePublishInfo;
import com.wl.vod.UGCPublishTypeDef.ImagePublishParam;
import com.wl.vod.UGCPublishTypeDef.ImagePublishResult;
import com.wl.vod.UGCPublishTypeDef.PublishResult;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.model.CreateUploadRequest;
import com.wl.vod.common.model.MediaInfoData;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Publishes videos and images through a backend server to a primary, minor or private storage
 * bucket. Results reach callers only through the registered listeners, often from asynchronous
 * callbacks.
 */
public class UGCPublishBroker implements IUGCPublish {

    private static final String TAG;

    private String mAppServerUrl;
    private String mFile;
    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;
    /**
     * This is static, so one log listener is shared by every instance.
     */
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private Status mStatus = Status.none;

    /**
     * These storage settings are static and shared by all instances. The minor set replaces the
     * primary set whenever mMinorUsed is true.
     */
    private static String mRegion;
    private static String mBucket;
    private static String mReceiveProxy;
    private static String mMinorRegion;
    private static String mMinorBucket;
    private static String mMinorReceiveProxy;
    private static boolean mMinorUsed;

    // 私有存储配置
    private static String mMinorPrivateRegion;
    private static String mMinorPrivateBucket;
    private static String mMinorPrivateReceiveProxy;

    private String mCurRegion;
    private String mCurBucket;
    private String mCurReceiveProxy;

    // 当前是否使用私有存储
    private static boolean mMinorPrivate;

    private enum MediaType {
        video,
        image,
        file,
    }

    /**
     * This handles the private upload after the SDK settings step. It always targets the private
     * region, bucket and proxy, whatever mMinorUsed says.
     */
    public void _lambda$publishImage_private$40$UGCPublishBroker(ImagePublishParam param, Size[] imgDefRes, String md5, String objectDir, File tmpFile, String extName, BackendServer bs, String token, Boolean backendResult, String backendMsg) throws JSONException
    {
        mMinorPrivate = true;
        mCurBucket    = mMinorPrivateBucket;
        mCurReceiveProxy = mMinorPrivateReceiveProxy;
        mCurRegion = mMinorPrivateRegion;

        // imgDefRes is paired with param.resolutions by index, so it needs at least as many
        // entries.
        MediaInfoData.ImageGroup[] ImageGP = new MediaInfoData.ImageGroup[param.resolutions.length];
        for (int resolution_i = 0; resolution_i < param.resolutions.length; resolution_i++) {
            MediaInfoData.Resolution Reso = new MediaInfoData.Resolution();
            Reso.width = imgDefRes[resolution_i].getWidth();
            Reso.height = imgDefRes[resolution_i].getHeight();
            MediaInfoData.ImageGroup imageGroup = new MediaInfoData.ImageGroup();
            imageGroup.Name = param.resolutions[resolution_i].name;
            imageGroup.Resolution = Reso;
            ImageGP[resolution_i] = imageGroup;
        }

        final CreateUploadRequest createUploadRequest = new CreateUploadRequest();
        createUploadRequest.Md5 = md5;
        createUploadRequest.CategoryId = 1;
        createUploadRequest.MediaType = "image";
        createUploadRequest.FileName = objectDir;
        createUploadRequest.FileSize = tmpFile.length();
        createUploadRequest.Region = mMinorPrivateRegion;
        createUploadRequest.BucketName = mMinorPrivateBucket;
        // ServerType is 2 when the minor storage is in use and 3 otherwise, the same mapping as
        // the public path.
        createUploadRequest.ServerType = mMinorUsed ? 2 : 3;
        // 0 表示不限定存储时长
        if (param.duration == 0) {
            createUploadRequest.StorageDuration = null;
        } else {
            createUploadRequest.StorageDuration = param.duration;
        }

        MediaInfoData mediaInfoData = new MediaInfoData();
        mediaInfoData.FileExt = extName;
        mediaInfoData.ImageGroup = ImageGP;

        createUploadRequest.MediaInfo = mediaInfoData;

        // If the response has a Status other than 1, including a negative one, the file goes
        // through publicImage_ext with the existing MediaID and a null token.
        bs.ApplyUpload_v2(createUploadRequest, (feret, ermsg) -> {

            if (feret == null) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                }
                FailureNotify(MediaType.image, ermsg, -6);
                return;
            }

            if (feret.Status == 1){
                // 1. 判断返回数据中ImageGroup是否为空
                // 2.判断返回数据中ImageGroup内容与传递的param的各个字段内容是否相同
                // 3.扩展名是否相同
                boolean isNeedUploadAgain = false;

                // MediaType is dereferenced before any null check, so every non-null response must
                // carry it. The comparison ignores case.
                if (feret.MediaType.toLowerCase().equals("image") == false ||
                        feret.MediaInfo == null ||
                        feret.MediaInfo.ImageGroup == null ||
                        feret.MediaInfo.ImageGroup.length == 0){
                    Log.e(TAG, "media info on server is invalid,need to upload again!");
                    isNeedUploadAgain = true;
                }

                if (isNeedUploadAgain == false){
                    if (feret.MediaInfo.ImageGroup.length == ImageGP.length) {
                        // The extension match ignores case, so ".JPG" on the server matches ".jpg"
                        // locally.
                        if (feret.MediaInfo.FileExt.equalsIgnoreCase(extName.toLowerCase())) {
                            // Groups are compared by position and by width and height only. The
                            // server must return them in the same order as param.resolutions, and
                            // names are not compared.
                            for (int i = 0; i < ImageGP.length; i++) {
                                if (feret.MediaInfo.ImageGroup[i].Resolution.width != ImageGP[i].Resolution.width ||
                                        feret.MediaInfo.ImageGroup[i].Resolution.height != ImageGP[i].Resolution.height) {
                                    isNeedUploadAgain = true;
                                    break;
                                }
                            }
                        } else {
                            Log.d(TAG, "####&&&&publishImage_private: extName:" + extName);
                            isNeedUploadAgain = true;
                        }
                    } else
                        isNeedUploadAgain = true;
                }

                if (isNeedUploadAgain) // 媒体信息不一致
                {
                    Log.d(TAG, "######publishImage_private: UpdateByMediaId MediaID:" + feret.MediaID);
                    // The stale record is deleted before applying again. The delete has no
                    // callback, so the new apply is sent without waiting for the delete to finish.
                    // This path passes 1 as the second argument and the public path passes 0.
                    bs.DeleteByMediaId(feret.MediaID, 1, null);
                    bs.ApplyUpload_v2(createUploadRequest, (ret, errmsg) -> {
                        if (ret == null) {
                            if (mLogInfoListener != null) {
                                mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                            }
                            FailureNotify(MediaType.image, errmsg, -6);
                            return;
                        }

                        // The upload uses the MediaID from the second apply, and that response's
                        // Status is not checked.
                        publicImage_ext(param, ret.MediaID, token);
                    });
                }
                else
                {
                    // 发送出成功通知
                    ImagePublishResult pubResult = new ImagePublishResult();
                    pubResult.retCode = 0;
                    pubResult.images = new ImagePublishInfo[feret.MediaInfo.ImageGroup.length];
                    for (int i = 0; i < feret.MediaInfo.ImageGroup.length; i++) {
                        String genstr = feret.MediaInfo.ImageGroup[i].Name;
                        int w = feret.MediaInfo.ImageGroup[i].Resolution.width;
                        int h = feret.MediaInfo.ImageGroup[i].Resolution.height;

                        // One zero dimension fails the whole publish with -7, and any images
                        // already built are dropped.
                        if (w == 0 || h == 0) {
                            FailureNotify(MediaType.image, "error:width or height is 0", -7);
                            return;
                        }

                        String extNameFix;
                        // Only a group named "original", in any case, keeps the server's
                        // extension. Every other rendition is addressed as ".jpg".
                        if (genstr.toLowerCase().equals("original")) {
                            extNameFix = feret.MediaInfo.FileExt;
                        } else {
                            extNameFix = ".jpg";
                        }
                        // FileName and MediaID are joined with no separator. For example, FileName
                        // "img/", MediaID "abc" and 640x480 give "img/abc_640x480.jpg".
                        String name = String.format("%s%s_%dx%d%s", feret.FileName,feret.MediaID, w, h,extNameFix);

                        String URL;
                        // Private URLs always use the private proxy, whatever ServerType the
                        // server reports.
                        URL = String.format("%s/%s", mMinorPrivateReceiveProxy, name);

                        pubResult.images[i] = new ImagePublishInfo(genstr, w, h, feret.MediaID,
                                URL,
                                null, 0L, null, null);
                    }

                    if (mImagePublishListener != null) {
                        mImagePublishListener.onImagePublishComplete(pubResult);
                    }
                }
             }else{
                // 尚未完整上传，重新上传
                publicImage_ext(param, feret.MediaID, null);
            }
        });
    }

    /**
     * This always returns 0. Success or failure is delivered through the listeners.
     */
    @Override
    public int publishImage(ImagePublishParam param, String token) {
        UpLoadImageThread(param, token);

        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("public image", "upload");
        }

        return 0;
    }

    public void mydelay(int MisconddDelay){
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancel();
            }
        }, MisconddDelay);

        System.out.println("####本程序存在5秒后自动退出");
    }

    /**
     * Returns -1 for a bad path or a GIF not sent as original, -6 when the MD5 or resolutions
     * can't be computed, -2 on a read or JSON error, and 0 once the request has started. Only the
     * -2 case also notifies the image listener.
     */
    public int publishImage_public(ImagePublishParam param, String token) {

        if (checkpathfile(param.imagePath) == false)
            return -1;

        mFile = param.imagePath;
        mStatus = Status.start;
        mMinorPrivate = false;

        if (mLogInfoListener != null) {
            mLogInfoListener.onLog(TAG, String.format("Uploading %s to bucket %s...", param.imagePath, mMinorBucket));
        }

        try {

            String objectDir;
            if (param.usage == ImagePublishParam.USAGE.Headshot)
                objectDir  = GetObjectDir("headshot");
            else if (param.usage == ImagePublishParam.USAGE.Figure)
                objectDir = GetObjectDir("figure");
            else
                objectDir = GetObjectDir("images");

            String md5 = ImageUtils.CalculateMd5(mFile);
            Size[] _resolution = ImageUtils.getDefiniteResolutions(mFile, param.resolutions);
            if (_resolution == null || md5 == null)
                return -6;
            Size[] resolution = _resolution;
            // 获取图片的类型名字
            String extName = GetFileExtName(param.imagePath);
            File tmpFile = new File(mFile);

            // A GIF is accepted only when the first requested resolution is "original".
            // param.resolutions must not be empty here, or the index throws.
            if (extName.toLowerCase().equals(".gif") && !param.resolutions[0].name.toLowerCase().equals("original")) {
                // gif要用原图方式上传
                Log.i(TAG, "输入参数有误,gif请用原图方式上传!");
                return -1;
            }

            long size = tmpFile.length();

            final BackendServer bs  = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken(token)
                    .build();

            // The rest runs after the SDK settings call returns. The storage fields are read at
            // that later point, and a return of 0 means only that the request was started.
            GetSdkSettingsAsync(mAppServerUrl, null,
                    (success, err) -> _lambda$publishImage_public$43$UGCPublishBroker(param, resolution, md5, objectDir, tmpFile, extName, bs, token, success, err));

        } catch (IOException | JSONException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", mFile, e.getMessage()));
            ImagePublishResult pubResult = new ImagePublishResult();
            pubResult.retCode = -2;
            pubResult.descMsg = "文件不能读取:" + mFile;

            if (mImagePublishListener != null) {
                mImagePublishListener.onImagePublishComplete(pubResult);
            }

            return -2;
        }

        return 0;
    }
    public void _lambda$publishImage_public$43$UGCPublishBroker(ImagePublishParam param, Size[] imgDefRes, String md5, String objectDir, File tmpFile, String extName, BackendServer bs, String token, Boolean backendResult, String backendMsg) throws JSONException
    {
        // The current target is the minor storage when mMinorUsed is true, otherwise the primary
        // one.
        mCurBucket    = mMinorUsed ? mMinorBucket : mBucket;
        mCurReceiveProxy = mMinorUsed ? mMinorReceiveProxy : mReceiveProxy;
        mCurRegion = mMinorUsed ? mMinorRegion : mRegion;

        MediaInfoData.ImageGroup[] ImageGP = new MediaInfoData.ImageGroup[param.resolutions.length];
        for (int resolution_i = 0; resolution_i < param.resolutions.length; resolution_i++) {
            MediaInfoData.Resolution Reso = new MediaInfoData.Resolution();
            Reso.width = imgDefRes[resolution_i].getWidth();
            Reso.height = imgDefRes[resolution_i].getHeight();
            MediaInfoData.ImageGroup imageGroup = new MediaInfoData.ImageGroup();
            imageGroup.Name = param.resolutions[resolution_i].name;
            imageGroup.Resolution = Reso;
            ImageGP[resolution_i] = imageGroup;
        }

        final CreateUploadRequest createUploadRequest = new CreateUploadRequest();
        createUploadRequest.Md5 = md5;
        createUploadRequest.CategoryId = 1;
        createUploadRequest.MediaType = "image";
        createUploadRequest.FileName = objectDir;
        createUploadRequest.FileSize = tmpFile.length();
        createUploadRequest.Region = mMinorUsed ? mMinorRegion : mRegion;
        createUploadRequest.BucketName = mMinorUsed ? mMinorBucket : mBucket;
        createUploadRequest.ServerType = mMinorUsed ? 2 : 3;

        MediaInfoData mediaInfoData = new MediaInfoData();
        mediaInfoData.FileExt = extName;
        mediaInfoData.ImageGroup = ImageGP;

        createUploadRequest.MediaInfo = mediaInfoData;
        // Unlike the private path, a duration of 0 is passed through as is rather than sent as
        // null.
        createUploadRequest.StorageDuration = param.duration;

        bs.ApplyUpload_v2(createUploadRequest, (feret, ermsg) -> {

            if (feret == null) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                }
                FailureNotify(MediaType.image, ermsg, -6);
                return;
            }

            // A negative Status fails at once with -6. Any other Status except 1 sends the file
            // through publicImage_ext.
            if (feret.Status < 0) {
                FailureNotify(MediaType.image, ermsg, -6);
                return;
            }

            if (feret.Status == 1){
                // 1. 判断返回数据中ImageGroup是否为空
                // 2.判断返回数据中ImageGroup内容与传递的param的各个字段内容是否相同
                // 3.扩展名是否相同
                boolean isNeedUploadAgain = false;

                if (feret.MediaType.toLowerCase().equals("image") == false ||
                        feret.MediaInfo == null ||
                        feret.MediaInfo.ImageGroup == null ||
                        feret.MediaInfo.ImageGroup.length == 0){
                    Log.e(TAG, "media info on server is invalid,need to upload again!");
                    isNeedUploadAgain = true;
                }

                if (isNeedUploadAgain == false){
                    if (feret.MediaInfo.ImageGroup.length == ImageGP.length) {
                        if (feret.MediaInfo.FileExt.equalsIgnoreCase(extName.toLowerCase())) {
                            for (int i = 0; i < ImageGP.length; i++) {
                                if (feret.MediaInfo.ImageGroup[i].Resolution.width != ImageGP[i].Resolution.width ||
                                        feret.MediaInfo.ImageGroup[i].Resolution.height != ImageGP[i].Resolution.height) {
                                    isNeedUploadAgain = true;
                                    break;
                                }
                            }
                        } else {
                            isNeedUploadAgain = true;
                            Log.d(TAG, "#####extname is not same：" + extName);
                        }
                    } else
                        isNeedUploadAgain = true;
                }

                if (isNeedUploadAgain) // 媒体信息不一致
                {
                    // The record is deleted without waiting for the delete to finish, then the
                    // upload is applied for again.
                    bs.DeleteByMediaId(feret.MediaID, 0, null);
                    bs.ApplyUpload_v2(createUploadRequest, (ret, errmsg) -> {
                        if (ret == null) {
                            if (mLogInfoListener != null) {
                                mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                            }
                            FailureNotify(MediaType.image, errmsg, -6);
                            return;
                        }

                        publicImage_ext(param, ret.MediaID, token);

                    });
                }
                else
                {
                    // 发送出成功通知
                    ImagePublishResult pubResult = new ImagePublishResult();
                    pubResult.retCode = 0;
                    pubResult.images = new ImagePublishInfo[feret.MediaInfo.ImageGroup.length];
                    for (int i = 0; i < feret.MediaInfo.ImageGroup.length; i++) {
                        String genstr = feret.MediaInfo.ImageGroup[i].Name;
                        int w = feret.MediaInfo.ImageGroup[i].Resolution.width;
                        int h = feret.MediaInfo.ImageGroup[i].Resolution.height;

                        if (w == 0 || h == 0) {
                            FailureNotify(MediaType.image, "error:width or height is 0", -7);
                            return;
                        }

                        String extNameFix;
                        if (genstr.toLowerCase().equals("original")) {
                            extNameFix = feret.MediaInfo.FileExt;
                        } else {
                            extNameFix = ".jpg";
                        }
                        String name = String.format("%s%s_%dx%d%s", feret.FileName,feret.MediaID, w, h,extNameFix);

                        // The proxy follows the ServerType the server reports, not mMinorUsed. A
                        // value of 3 selects the primary proxy and anything else selects the minor
                        // proxy.
                        String rp = feret.ServerType == 3 ? mReceiveProxy : mMinorReceiveProxy;
                        String URL;
                        URL = String.format("%s/%s", rp, name);

                        pubResult.images[i] = new ImagePublishInfo(genstr, w, h, feret.MediaID,
                                URL,
                                null, 0L, null, null);
                    }

                    if (mImagePublishListener != null) {
                        mImagePublishListener.onImagePublishComplete(pubResult);
                    }
                }
             }else{
                // 尚未完整上传，重新上传
                publicImage_ext(param, feret.MediaID, null);
            }
        });
    }

    /**
     * While the upload is running, this reports progress. On completion it marks the media as
     * updated and reports the full result. Any exception is reported to the video listener as
     * retCode -3.
     */
    private void VideoUploadCallbackFn_private(VideoUploader.CallbackParam pa, BackendServer bs, String MediaID, String objectkey, String path, long filesize) {
        // 反馈进度
        try {
            if (pa.completed) {

                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("TAG", "####VideoUploadCallbackFn_private: " );
                }

                // The update is not awaited, so success is reported before the server confirms it.
                // A failure is only logged.
                bs.UpdateByMediaId(MediaID, 1, (ok, errmsg) -> {
                    if (ok == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + errmsg);
                    }
                });

                mStatus = Status.succeed;

                String uri = GenUrl_private(objectkey);

                // Duration, size and dimensions are read from the local file, so it must still
                // exist at path when the upload completes.
                VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(path);

                PublishResult pubResult = new PublishResult();
                pubResult.retCode = 0;
                pubResult.mediaId = MediaID;
                pubResult.videoURL = uri;
                pubResult.coverURL = ReplaceUrl(pa.coverUrl);

                pubResult.duration = videoInfo.duration;
                pubResult.height = VideoUtilities.getKeyImageHeigh(path);  // 对视频源文件，可以获取到视频高度
                pubResult.width = VideoUtilities.getKeyImageWidth(path); // 对视频源文件，可以获取到视频宽度
                pubResult.playDuration = VideoUtilities.getVideoDuration(path); // 总的播放时长
                pubResult.fileSize = filesize; // 视频文件大小

                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("success!", "cover:" + pubResult.coverURL + "width:height" + pubResult.width+":"+pubResult.height);
                }

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(pubResult);
                }

            } else {

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishProgress(pa.transferedBytes, pa.totalSize);
                }
            }
        }catch (Exception e) {
            System.out.println(e.toString());
            if(mVideoPublishListener != null) {
                PublishResult pubResult = new PublishResult();
                pubResult.retCode = -3;
                pubResult.descMsg = "error info:" + e.toString();
                mVideoPublishListener.onPublishComplete(pubResult);
            }
        }

    }

    private void VideoUploadCallbackFn_public(VideoUploader.CallbackParam pa, BackendServer bs, String MediaID, String objectkey, String path, long filesize) {

        // 反馈进度

        try {
            if (pa.completed) {

                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("TAG", "####VideoUploadCallbackFn_public: " );
                }


                bs.UpdateByMediaId(MediaID, 1, (ok, errmsg) -> {
                    if (ok == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + errmsg);
                    }
                });

                mStatus = Status.succeed;

                // Video URLs use server type 2 for the minor storage and 1 otherwise. Image
                // requests use 2 and 3 instead.
                int servertype = mMinorUsed ? 2 : 1;
                String uri = GenUrl_public(objectkey, servertype);

                VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(path);

                PublishResult pubResult = new PublishResult();
                pubResult.retCode = 0;
                pubResult.mediaId = MediaID;
                pubResult.videoURL = uri;
                pubResult.coverURL = ReplaceUrl(pa.coverUrl);

                pubResult.duration = videoInfo.duration;
                pubResult.height = VideoUtilities.getKeyImageHeigh(path);  // 对视频源文件，可以获取到视频高度
                pubResult.width = VideoUtilities.getKeyImageWidth(path); // 对视频源文件，可以获取到视频宽度
                pubResult.playDuration = VideoUtilities.getVideoDuration(path); // 总的播放时长
                pubResult.fileSize = filesize; // 视频文件大小

                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("success!", "cover:" + pubResult.coverURL + "width:height" + pubResult.width+":"+pubResult.height);
                }

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(pubResult);
                }

            } else {

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishProgress(pa.transferedBytes, pa.totalSize);
                }
            }
        }catch (Exception e) {
            System.out.println(e.toString());
            if(mVideoPublishListener != null) {
                PublishResult pubResult = new PublishResult();
                pubResult.retCode = -3;
                pubResult.descMsg = "error info:" + e.toString();
                mVideoPublishListener.onPublishComplete(pubResult);
            }
        }

    }

    /**
     * These are the lifecycle states held in mStatus.
     */
    public enum Status {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed,
    }
}
