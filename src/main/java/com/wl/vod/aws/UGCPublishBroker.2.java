/*
 * Publishes user media (encrypted videos, and plain or encrypted audio and other files) to object
 * storage and reports outcomes through listener callbacks. Each public entry point validates its
 * input, may convert a WAV voice recording to MP3 first, then hands the file to a helper that
 * fetches SDK settings, creates a storage client through BackendServer, and uploads. The publish
 * methods return at once with 0 once this asynchronous chain starts; later failures arrive only
 * through mVideoPublishListener or mMediaPublishListener. Instances share the static region,
 * bucket and mMinorUsed/mMinorPrivate settings, so a change made by one publish call is seen by
 * every instance.
 */
package com.wl.vod.aws;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import com.wl.AudioTranscoder.AudioTranscoder;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class UGCPublishBroker implements IUGCPublish {


    /**
     * Upload lifecycle states; of these, the code here only ever sets none (the initial value) and
     * start.
     */
    public enum Status{
        none,
        start,
        uploading,
        pause,
        failed,
        succeed
    }


    /**
     * Set to start before each asynchronous chain begins; publishMedia_ext only sends the upload
     * confirmation while it is still start.
     */
    private Status mStatus = Status.none ;
    /**
     * Held weakly, so get() returns null once the context has been garbage-collected; every
     * storage-client creation and transcode reads it through get().
     */
    public WeakReference<Context> mContext;


    private VideoUploaderMinor mVideoUploader;

    /**
     * Path of the file most recently handed to a publish call: the encrypted output for videos,
     * the caller's path for media.
     */
    private String mFile ;

    /**
     * Static, so shared by all instances; when true the minor region and bucket and server type 2
     * are used, otherwise mRegion/mBucket and server type 3.
     */
    private static boolean mMinorUsed;
    private static boolean mMinorPrivate;
    private static String mMinorRegion;
    private static String mMinorBucket;

    private static String mRegion;
    private static String mBucket;

    private enum MediaType {
        video,
        image,
        file
    }
    private String mAppServerUrl;
    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;

    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;

    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    private static final String TAG = "UGCPublishBroker";


    /**
     * Creates a storage client for mMinorRegion and uploads the encrypted video and its cover to
     * mMinorBucket. A null client is reported as -3 and a null upload result as -4; on success the
     * result, the same BackendServer and the file size are passed to VideoUploadCallbackFn_Cipher.
     * A non-null item carries cached upload state from an earlier attempt. Exceptions thrown
     * during setup are printed and the method returns normally, so the caller gets no error code
     * for them.
     */
    private void VideoUploadFn_Cipher(final String token, StatusItem item, final String mediaId, final String objectKey, final String md5, final String videoPath, final long filesize,
                       final String cover_url, final String cover_sha256) throws JSONException {

        final BackendServer bs = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();

        try {
            bs.CreateOss(mContext.get(),mMinorRegion, (ramOss, errMsg) -> {
                if (ramOss == null) {
                    FailureNotify(MediaType.video, errMsg, -3);
                    return;
                }

                mVideoUploader = new VideoUploaderMinor(ramOss, mContext.get());
                if (mVideoUploader != null)
                {
                    Log.d(TAG, "######mVideoUploader: "+mVideoUploader.toString());
                }
                else
                {
                    Log.d(TAG,"####mVideoUploader: mVideoUploader is null");
                }

                VideoUploadFn_Cipher(mVideoUploader, false, mMinorBucket, objectKey, mediaId, md5, item,
                        videoPath, cover_url, cover_sha256, (param, errMsg2) -> {
                            if (param == null) {
                                FailureNotify(MediaType.video, errMsg2, -4);
                            } else {
                                VideoUploadCallbackFn_Cipher(param, bs,mediaId,objectKey,videoPath, filesize);
                            }
                        });
            });
        }
        catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
        }

    }

    //视频上传
    public int publishVideo_Cipher(final UGCPublishTypeDef.VideoPublishParam param, final String token) throws JSONException {


        // Returns -1 for invalid parameters, -2 when the cover or video cannot be read or
        // encrypted, and 0 once the asynchronous settings and database steps have been queued.
        if (!checkVideoParam(param)) {
            return -1;
        }


        String coverpath = param.coverPath;
        String videofile = param.videoPath;


        final AttachmentCipherFun.DataInfo videoDataInfo ;
        final AttachmentCipherFun.DataInfo coverDataInfo ;

        String cover_sha256;
        // With no cover path, a key frame taken from the video is written to a temporary JPEG and
        // used as the cover.
        if (coverpath == null || coverpath.equals("")) {
            byte[] image_data ;
            try {
                image_data = VideoUtilities.getKeyImage(videofile);
                if (image_data == null) {
                    // A null frame is thrown as an exception so that it ends in the catch below
                    // and returns -2.
                    throw new NullPointerException("取原文异常");
                }
                int len = image_data.length;

                //将字节流保存到文件
                File file = AttachmentCipherFun.writeToFile( image_data,"temp",".jpg");

                //加密
                cover_sha256 = getFileSHA1(file);
                coverDataInfo = Cipher_Encryptfile(file.getAbsolutePath());
                File fileout = new File(coverDataInfo.file.getAbsolutePath());

                // The temporary plaintext JPEG is deleted only after it has been hashed and
                // encrypted; coverDataInfo then refers to the encrypted copy.
                file.delete();
            } catch (Exception e) {

                System.out.println("异常信息："+e.toString());
                return -2;
            }
        }
        else {
            //加密
            File filein = new File(coverpath);
            try
            {
                // The hash is taken before the caller's cover file is encrypted; the caller's file
                // is left in place.
                cover_sha256 = getFileSHA1(filein);
                long filesize = filein.length();
                coverDataInfo = Cipher_Encryptfile(coverpath);
            }catch (Exception e)
            {
                System.out.println("异常信息："+e.toString());

                return -2;
            }
        }


        try {

            int time = VideoUtilities.getVideoDuration(videofile);

            int imageheigh = VideoUtilities.getKeyImageHeigh(videofile);
            int imagewidth = VideoUtilities.getKeyImageWidth(videofile);

            String video_sha256 ;


            final String cover_localpath = coverDataInfo.file.getAbsolutePath();



            //加密
            videoDataInfo = Cipher_Encryptfile(videofile);
            final String video_localpath = videoDataInfo.file.getAbsolutePath();
            mFile = video_localpath ;

            {

                // The hash is taken over the source video, not over the encrypted output, so the
                // same video always gives the same key for the database lookup and the upload
                // cache.
                video_sha256 = getFileSHA1(new File(videofile));

            }

            // DataInfo.length is stored as the original size, and the length of the encrypted file
            // on disk is stored separately as cipher_size.
            final long video_srcsize = videoDataInfo.length;
            final long video_cipher_size = videoDataInfo.file.length();


            // An encrypted file of zero length is treated as unreadable and reported through the
            // video listener with -2.
            if (video_cipher_size == 0) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = "文件不能读取:" + param.videoPath;
                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(result);
                }
                return -2;
            }

            final String directory = GetObjectDir("short_video");

            final ContentValues values = new ContentValues();
            values.put("sha256", video_sha256 );
            values.put("category_id",1);
            // duration_time is stored as -1 here, while param.duration is still passed to the
            // database lookup below.
            values.put("duration_time", -1);
            values.put("file_ext", ".mp4");
            values.put("cipher_path", video_localpath);
            values.put("cipher_size", video_cipher_size);
            values.put("file_name", param.videoPath);
            values.put("file_size", video_srcsize);
            values.put("data_random", videoDataInfo.random);
            values.put("digest", videoDataInfo.digest);
            values.put("width", imagewidth);
            values.put("height", imageheigh);

            values.put("cover_random", coverDataInfo.random);
            values.put("cover_digest", coverDataInfo.digest);
            values.put("cover_size", coverDataInfo.length);


            mStatus = Status.start;

            GetSdkSettingsAsync(mAppServerUrl, token, (isUgc, errMsg) ->
            {
                QueryFilefromdatabase("attachment_video", video_sha256, video_srcsize, param.duration, (cursor, errMsg2) -> {

                    // Bucket, region and server type are filled in only inside the callbacks, so
                    // they follow mMinorUsed as it stands when the database query answers, not
                    // when the values were built.
                    values.put("bucket_name", mMinorUsed ? mMinorBucket : mBucket);
                    values.put("Region", mMinorUsed ? mMinorRegion : mRegion);
                    values.put("server_type", mMinorUsed ? 2 : 3);


                    // A matching database record means the video was already published:
                    // MakeVideoResult_Cipher builds the result from the cursor and nothing is
                    // uploaded. With no record, a cached upload for the same hash is resumed, and
                    // otherwise a new object key is created.
                    if ((cursor == null || cursor.getCount() == 0)) {
                        if (cursor != null)
                            cursor.close();

                        StatusItem item = Storage.getCache(video_sha256);
                        // A cached item is reused only when its server type matches the current
                        // mode. For example, with mMinorUsed true, a cached serverType of 2
                        // resumes with the cached mediaId, objectKey and md5, while a cached 3
                        // falls through to a fresh key.
                        if (item != null && (mMinorUsed && item.serverType == 2 || !mMinorUsed && item.serverType == 3)) {
                            VideoUploadFn_Cipher(token, item, item.mediaId, item.objectKey, item.md5, video_localpath, video_cipher_size, cover_localpath, cover_sha256);
                            return;
                        }

                        // The media id is the current time in milliseconds, so the object key is
                        // directory + id + ".mp4", for example directory + "12345.mp4" when the id
                        // is 12345.
                        String videoId = String.valueOf(System.currentTimeMillis());

                        final String objectKey = directory + videoId + ".mp4";

                        String fileUrl_video = GenUrl(objectKey, mMinorUsed);
                        values.put("video_url", fileUrl_video);
                        values.put("media_id", videoId);
                        values.put("objectid", objectKey);
                        String _cover_url = GenCoverKey(objectKey, mMinorUsed);
                        values.put("cover_url", _cover_url);


                        long result = insertattachment("attachment_video", values);


                        // A failed local insert is only logged; the upload still goes ahead.
                        if (result < 0) {
                            Log.i(TAG, "插入本地数据库失败!!!");
                        }

                        VideoUploadFn_Cipher(token, null, videoId, objectKey, video_sha256, video_localpath, video_cipher_size, cover_localpath, cover_sha256);

                    } else {
                        //数据库存在记录
                        MakeVideoResult_Cipher(cursor);

                        return;


                    }


                });
            });
        }catch (Exception e){
            System.out.println("异常信息："+e.toString());
            return -2;
        }
        return 0;
    }

    /**
     * mFile is set before the path is checked, so it changes even when the call returns -1.
     */
    public int publishMedia_Cipher(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {

            mFile = param.mediaPath;
            if (!checkpathfile(param.mediaPath)) {

                return -1;
            }

            final String mediaPath = param.mediaPath;
            // The extension is the text after the last dot of the last path segment. For example
            // "/rec/a.b.WAV" gives "WAV", which matches "wav" after lower-casing, while
            // "/rec/noext" gives "" and skips transcoding.
            String[] tmp = mediaPath.split("/");
            String[] fileNameSplit = tmp[tmp.length - 1].split("\\.");
            String ext_name = "";
            if (fileNameSplit.length > 1) {
                ext_name = fileNameSplit[fileNameSplit.length - 1];
            }

            // Only voice recordings with a wav extension are transcoded; every other file is
            // encrypted and uploaded directly.
            if (!param.isVoice || !ext_name.toLowerCase().equals("wav")) {

                publishMedia_ext_cipher(mediaPath, param.duration, token);
                return 0;
            }


            Log.i(TAG, "begin transcode audio.");
            AudioTranscoder audioTranscoder = AudioTranscoder.getInstance();

            Context ctx = mContext.get();


            try {

                // The MP3 is written to a fixed name in the app cache directory, so every call
                // writes to the same output path.
                audioTranscoder.transcodeAudio(mediaPath, ctx.getCacheDir().getPath() + "/" + "tmp-" + "outpath.mp3", new AudioTranscoder.Listener() {

                    @Override
                    public void onTranscodeProgress(double progress) {

                    }

                    @Override
                    public void onTranscodeCompleted(String outPath) throws JSONException {
                        Log.i(TAG, "transcode audio complete.");
                        publishMedia_ext_cipher(outPath, param.duration, token);

                    }

                    @Override
                    public void onTranscodeCanceled() {

                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {

                        // A transcode failure here is reported with -1; the public and private
                        // variants use -6 for the same case.
                        if (mMediaPublishListener != null) {
                            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                            result.retCode = -1;
                            result.descMsg = "transcode audio failed!";
                            mMediaPublishListener.onMediaPublishComplete(result);
                        }

                    }
                });
            } catch (Exception e) {
                System.out.println("异常信息："+e.toString());
                Log.i(TAG, "出现异常");
                return -4;
            }

        return 0;
    }

    /**
     * Builds the sibling MP3 path for an existing, non-empty .wav file; for example
     * "/data/rec/voice.WAV" gives "/data/rec/voice.mp3". It returns null for an empty path, a
     * missing or empty file, or any other extension. A name with no dot makes lastIndexOf return
     * -1, and the substring call then throws an exception that is caught here, so the result is
     * null.
     */
    public String GenMp3WithSourceFile(String sourcefile)
    {
        if (sourcefile.isEmpty() || sourcefile.length() == 0)
        {
            return null;
        }
        File file = new File(sourcefile);
        if (!file.exists() || file.length() == 0)
        {
            return null;
        }
        String filename = file.getName();
        // 得到文件后缀
        try {
            String endwith = filename.substring(filename.lastIndexOf("."));
            if (!endwith.equalsIgnoreCase(".wav"))
            {
                return null;
            }
            int sublen = endwith.length();
            String realfilename = filename.substring(0,filename.length() - sublen);
            return file.getParent()+File.separator+realfilename+".mp3";
        }
        catch (Exception e) {

            System.out.println(e.toString());

            return null;


        }
    }

    //媒体上传
    @Override
    public int publishMedia(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {
        // Hands the work to UpLoadMediaThread and returns 0 whatever happens there.
        UpLoadMediaThread(param,token);
        return 0;
    }

    //语音上传
    public int publishMedia_public(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {

            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("public video", "upload");
            }

            // A bad path in this variant is reported through the video listener, not the media
            // listener.
            if (!checkpathfile(param.mediaPath)) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -1;
                result.descMsg = "文件路径错误！";
                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(result);
                }
                return -1;
            }
            mFile = param.mediaPath;
            // Static, so switching to public mode here also affects any other instance that has a
            // publish in progress.
            mMinorPrivate = false;
        //将录音文件由wav转换为MP3

        final String mediaPath = param.mediaPath;
        String[] tmp = mediaPath.split("/");
        String[] fileNameSplit = tmp[tmp.length -1].split("\\.");
        String ext_name = "";
        if (fileNameSplit.length > 1)
        {
            ext_name = fileNameSplit[fileNameSplit.length -1];
        }

        if (!param.isVoice || !ext_name.toLowerCase().equals("wav"))
        {
            publishMedia_ext(mediaPath,param.duration, token);
            return 0;
        }
        // The MP3 is written next to the source WAV under the same base name, unlike
        // publishMedia_Cipher, which uses the cache directory.
        String mp3file = GenMp3WithSourceFile(param.mediaPath);
        if (mp3file == null)
        {
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = -1;
            result.descMsg = "生成mp3文件失败";
            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
            return -1;
        }

        Log.i(TAG, "begin transcode audio.");
        AudioTranscoder audioTranscoder = AudioTranscoder.getInstance();

        Context ctx = mContext.get();


        try {

            audioTranscoder.transcodeAudio(mediaPath, mp3file, new AudioTranscoder.Listener() {

                @Override
                public void onTranscodeProgress(double progress) {

                }

                @Override
                public void onTranscodeCompleted(String outPath) throws JSONException {
                    Log.i(TAG, "transcode audio complete.");
                    publishMedia_ext(outPath,param.duration, token);

                }

                @Override
                public void onTranscodeCanceled() {

                }

                @Override
                public void onTranscodeFailed(Exception exception) {

                    if (mMediaPublishListener != null) {
                        UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                        result.retCode = -6;
                        result.descMsg = "transcode audio failed!";
                        mMediaPublishListener.onMediaPublishComplete(result);
                    }

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "出现异常");
            System.out.println("异常信息："+e.toString());
            return -3;
        }

        return 0;
    }


    /**
     * Same flow as publishMedia_public but with mMinorPrivate set to true. A bad path or an MP3
     * name that cannot be built returns -1 without calling any listener.
     */
    public int publishMedia_private(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {
        mFile  = param.mediaPath;
        if (!checkpathfile(param.mediaPath)) {

            return -1;
        }
        mMinorPrivate = true;
        //将录音文件由wav转换为MP3

        final String mediaPath = param.mediaPath;
        String[] tmp = mediaPath.split("/");
        String[] fileNameSplit = tmp[tmp.length -1].split("\\.");
        String ext_name = "";
        if (fileNameSplit.length > 1)
        {
            ext_name = fileNameSplit[fileNameSplit.length -1];
        }

        if (!param.isVoice || !ext_name.toLowerCase().equals("wav"))
        {

            publishMedia_ext_private(mediaPath,param.duration, token);
            return 0;
        }

        String mp3file = GenMp3WithSourceFile(param.mediaPath);
        if (mp3file == null)
        {
            return -1;
        }

        Log.i(TAG, "begin transcode audio.");
        AudioTranscoder audioTranscoder = AudioTranscoder.getInstance();

        Context ctx = mContext.get();


        try {

            audioTranscoder.transcodeAudio(mediaPath, mp3file, new AudioTranscoder.Listener() {

                @Override
                public void onTranscodeProgress(double progress) {

                }

                @Override
                public void onTranscodeCompleted(String outPath) throws JSONException {
                    Log.i(TAG, "transcode audio complete.");
                    publishMedia_ext_private(outPath,param.duration, token);

                }

                @Override
                public void onTranscodeCanceled() {

                }

                @Override
                public void onTranscodeFailed(Exception exception) {

                    if (mMediaPublishListener != null) {
                        UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                        result.retCode = -6;
                        result.descMsg = "transcode audio failed!";
                        mMediaPublishListener.onMediaPublishComplete(result);
                    }

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "出现异常");
            System.out.println("异常信息："+e.toString());
            return -3;
        }

        return 0;
    }


    /**
     * Uploads an unencrypted file keyed by its MD5. An unreadable or empty file is reported as -2
     * through the media listener, 0 means the asynchronous chain started, and -1 means an
     * exception was thrown while setting it up.
     */
    private int publishMedia_ext(final String file, final long dutation, final String token) throws JSONException {

        String md5;
        try {
            md5 = ImageUtils.CalculateMd5(file);
        } catch (IOException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", file, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result= new UGCPublishTypeDef.MediaPublishResult();
            result.retCode =  -2;
            result.descMsg  = "文件不能读取:" + file;
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }

        final String md5get = md5;

        File f = new File(file);
        // File.length() returns 0 for a missing file as well as an empty one, so both cases take
        // the -2 branch below.
        final long filesize = f.length();

        if (filesize == 0) {
            UGCPublishTypeDef.MediaPublishResult result= new UGCPublishTypeDef.MediaPublishResult();
            result.retCode =  -2;
            result.descMsg  = "文件不能读取:" + file;
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }

            return -2;
        }


        try {
            String directory = GetObjectDir("other");
            final String extname = GetFileExtName(file);
            //对象名
            final String objectKey = directory + md5get + extname;

            final BackendServer bs = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();

            mStatus = Status.start;

            GetSdkSettingsAsync(mAppServerUrl, token, (isUgc, errMsg) -> {

                // When the settings report UGC mode, the upload goes through the token-based
                // VideoUploadFn overload; otherwise a storage client for the minor region is
                // created first, and a null client is reported as -5.
                if (isUgc.booleanValue()){
                    VideoUploadFn(token, extname, objectKey, filesize, file, bs);
                }
                else {
                    bs.CreateOss( mContext.get(),mMinorRegion, (ramOss, errMsg2) -> {
                        if (ramOss == null) {
                            FailureNotify(MediaType.video, errMsg2, -5);
                            return;
                        }

                        UploadFileItem item = new UploadFileItem(objectKey,"","", "", System.nanoTime(),UploadFileItem.CFM_ST_INIT, UploadFileItem.FILE_TYPE_VIDEO_AT);


                        String fileUrl = GenUrl(objectKey, mMinorUsed);
                        //再调用b接口
                        if (mStatus == Status.start) {
                            bs.ConfirmUploadOk(extname, objectKey, md5get, filesize, fileUrl, mMinorUsed ? 2 : 3,
                                    (ok, errMsg3) -> {
                                        if (ok.booleanValue()) {
                                            Log.e(TAG, "######ConfirmUploadOk succ");
                                        } else {
                                            Log.e(TAG, "######ConfirmUploadOk failed");
                                            FailureNotify(MediaType.video, errMsg3);

                                        }
                                    });

                        }

                        VideoUploadFn(ramOss, false, mMinorBucket, objectKey, md5get, item, token, file);
                    });

                }
            });

            return 0;
        } catch (Exception e) {

            System.out.println("异常信息："+e.toString());

            return -1;
        }
    }
}
