/*
 * Publishes local videos, images and other files to cloud object storage through a backend server,
 * and downloads stored objects back, reporting outcomes through listener callbacks. A publish
 * checks and hashes the file, refreshes the shared storage settings with GetSdkSettingsAsync,
 * registers the upload with ApplyUpload_v2, obtains an OSS client with CreateOss and hands the
 * file to an uploader whose callbacks build the results. Settings, the OSS and S3 clients, the
 * private flag and the log listener are static and shared by all instances. Encrypted variants
 * upload a ciphered copy and keep a local attachment database keyed by SHA-256. Downloads choose
 * HTTP or OSS from the URL's proxy prefix.
 */
package com.wl.vod.aws;
import android.content.Context;
import android.util.Log;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.amazonaws.services.s3.AmazonS3;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.AttachmentCipherFun;
import com.wl.vod.common.BackendServer;
import com.wl.vod.common.IAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import android.content.ContentValues;
import com.wl.AudioTranscoder.AudioTranscoder;
import com.wl.VideoUtilities;
import com.wl.vod.common.ImageUtils;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import java.io.IOException;
import android.database.Cursor;
import com.wl.vod.common.model.CreateUploadRequest;
import com.wl.vod.common.model.FileExistingResult;
import com.wl.vod.common.model.MediaInfoData;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import android.os.Bundle;
import com.amazonaws.regions.Regions;
import java.text.SimpleDateFormat;
import com.wl.vod.database.AttachmentCipherInputStream;
import java.io.FileOutputStream;
import android.util.Size;
import com.wl.vod.UGCPublishTypeDef.ImagePublishInfo;
import com.wl.vod.UGCPublishTypeDef.ImagePublishParam;
import com.wl.vod.UGCPublishTypeDef.ImagePublishResult;
import com.wl.vod.UGCPublishTypeDef.PublishResult;
import java.util.TimerTask;
import android.os.Build;
import android.os.Environment;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSResult;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.io.OutputStream;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest;
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult;

/*
 *视频点播的发布实现
 *提供了发布接口和发布结果的回调接口
 */
/**
 * Publishes videos and other media to object storage, with encrypted (_Cipher) and plain upload
 * paths. Final results reach the caller through the registered listeners. The int return values
 * only report failures found before the asynchronous work starts.
 *
 * Publishes videos and images through a backend server to a primary, minor or private storage
 * bucket. Results reach callers only through the registered listeners, often from asynchronous
 * callbacks.
 *
 * Downloads one file over HTTP into a local directory and reports progress and the outcome through
 * the download and log listeners.
 *
 * Downloads objects from an OSS bucket into local files and reports the outcome through the
 * listeners. Every async task it starts is also handed to a timer that cancels it after three
 * minutes.
 */
public class UGCPublishBroker implements IUGCPublish
{

    /**
     * none is the state set by the constructor.
     * none, then start and uploading, ending in failed or succeed; pause marks a suspended
     * transfer.
     * These are the lifecycle states held in mStatus.
     */
    public enum Status
    {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed
    }

    /**
     * These settings are static and shared by all instances; GetSdkSettingsAsync overwrites them
     * on every successful fetch.
     * Storage settings are static, so every broker instance shares them and a change made through
     * one affects uploads started by any other.
     * These storage settings are static and shared by all instances. The minor set replaces the
     * primary set whenever mMinorUsed is true.
     * These settings are static, so every instance shares them. Setting mMinorPrivate in one
     * publish call changes it for all others.
     */
    private static String mBucket;
    private static String mRegion;
    /**
     * A receive proxy is the URL prefix put before an object key to form the address returned to
     * callers: proxy P and key dir/1.mp4 give P/dir/1.mp4 in GenUrl and its variants, and
     * ReplaceUrl swaps a URL's host part for it.
     */
    private static String mReceiveProxy;

    /**
     * Selects the storage target for the public path. True means the minor region and bucket with
     * server type 2. False means the default region and bucket with server type 3.
     * Picks between the minor and the primary region, bucket and proxy in the public video flow.
     */
    // whether the minor server is in use
    private static boolean mMinorUsed = true;
    /**
     * The minor settings are copied from settings.Vod.minor on each successful settings fetch.
     * Before the first fetch they are null, and String.format writes a null proxy as the text
     * null.
     */
    private static String mMinorBucket;
    private static String mMinorRegion;
    private static String mMinorReceiveProxy;

    // 私有存储配置
    private static String mMinorPrivateBucket;
    private static String mMinorPrivateRegion ="";
    private static String mMinorPrivateReceiveProxy;

    /**
     * Set to false by the public and encrypted flows and true by the private flows; being static,
     * the last call wins for all instances.
     */
    // 当前是否使用私有存储
    private static boolean mMinorPrivate;

    /**
     * One OSS client and one S3 client are cached statically for all instances. ms3createTime
     * records when either was last stored, so setOss also resets the age that CreateS3Async and
     * GetUrlInfo compare with mCredentialExpireTime before they reuse a client.
     */
    private static OSS moss;
    private static AmazonS3 ms3;
    private static Date ms3createTime = new Date();

    private Date startTime;

    private static final String TAG = "UGCPublishBroker";
    /**
     * Held weakly so the broker does not keep the context reachable. get() can return null once
     * the context is collected, and that value is passed on to CreateOss, the uploaders and the
     * database helpers.
     */
    public WeakReference<Context> mContext;            //把Context保存起来

    // credential expire time (ms)
    private static int mCredentialExpireTime = 5 * 60 * 1000;
    /**
     * Base URL for every BackendServer built in this class. Only setAppServerUrl changes it, so it
     * must be set before any publish or download call reaches the backend.
     */
    private String mAppServerUrl = "";

    /**
     * Time of the last successful settings fetch, shared by all instances. It stays null until
     * then, and a null value forces the first fetch.
     */
    private static Date mGetSdkSettingsTime;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. Settings fetched less than thirty minutes ago are reused
     * without a request.
     */
    private static final int DefaultSdkSettingExpireTime = 30 * 60 * 1000;

    private static final int DefaultCredentialExpireTime = 5 * 60 * 1000;

    /**
     * Single timer thread for this broker. Each DownloadTimerTask scheduled by the OSS download
     * paths runs on it once, after its delay.
     */
    private Timer mTimer;

    private AtomicBoolean canceled;

    /**
     * Path of the file being published, reported by getStatusInfo under the key file. The image
     * paths also hash and measure the file through it, so a second publish on the same broker
     * replaces it.
     */
    private String mFile;
    /**
     * Storage target picked for the current operation. The afterSettings callbacks and
     * GetCurProxyType copy the primary, minor or private bucket, region and proxy here.
     * VideoUploadFn, publicImage_ext and the download threads read them later, so a newer call on
     * the same broker changes the target of an older one that is still waiting.
     */
    private String mCurBucket = "";
    private String mCurRegion;
    private String mCurReceiveProxy;

    /**
     * Settings URL of the last successful fetch. GetSdkSettingsAsync fetches again when the URL it
     * is given is not this one.
     */
    private String mCurAppServerUrl;


    /**
     * Most recent uploader of each kind. Pause calls mImageUploader directly, while video and file
     * uploads are paused through mVideoMap.
     */
    private IMediaUploader mMediaUploader;
    private ImageUploaderMinor mImageUploader;
    private VideoUploaderMinor mVideoUploader;

    /**
     * OSS tasks started by the download paths. Every access after construction synchronizes on the
     * list itself, and downLoadStop cancels each task and then empties the list.
     */
    private ArrayList<OSSAsyncTask> mDownloadTasks;


    /**
     * Maps a media path or an object key to the id of the thread started for it. Pause and
     * taskMap_del look the id up, find the live thread with findThread and interrupt it. A later
     * entry for the same key replaces the earlier id.
     */
    private Map<String, Long> taskMap;
    private Map<String, Thread> mThreadMap;
    /**
     * Keyed by content MD5, so a repeated upload of the same file reuses its uploader. An entry is
     * removed on failure or once the upload reports completed.
     * Keyed by file MD5 so a second upload of the same content reuses the uploader from the paused
     * one. The entry is dropped on failure, on cancel, and when a result reports completed.
     */
    private Map<String, VideoUploaderMinor> mVideoMap;     //用于暂停时保存当前正在上传的video

    /**
     * Lifecycle state. getStatusInfo reports its ordinal, Pause acts only in start or uploading,
     * and Resume acts only in pause. The upload callbacks move it to succeed or failed.
     */
    private Status mStatus;

    /**
     * Result listeners, each optional. Notifications check for null and are skipped when no
     * listener is set.
     */
    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private UGCPublishTypeDef.IFileDownLoadListener mFileDownLoadListener;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;

    /**
     * Static, so one log listener is shared by every broker instance.
     * Static, so setting it on one instance routes the log output of every instance.
     * This is static, so one log listener is shared by every instance.
     */
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;                      //Log的上报回调

    /**
     * Stores the context weakly and creates empty maps. Status starts at none, and nothing is
     * fetched until a publish or download call.
     */
    public UGCPublishBroker(Context context)
    {
        mTimer = new Timer();

        canceled = new AtomicBoolean(false);

        mDownloadTasks = new ArrayList<OSSAsyncTask>();

        taskMap = new HashMap<String, Long>();
        mThreadMap = new HashMap<String, Thread>();
        mVideoMap = new HashMap<String, VideoUploaderMinor>();

        mStatus = Status.none;

        mMediaUploader = null;
        mContext = new WeakReference<>(context);
    }

    public void setBucket(String bucket)
    {
        mBucket = bucket;
    }

    public void setRegion(String region)
    {
        mRegion = region;
    }

    public void setStatus(Status status)
    {
        mStatus = status;
    }

    /**
     * Stores the thread id under the key, replacing any earlier id, and always returns true.
     */
    private boolean taskMap_Add(String strfilepath, long taskid)
    {
        Log.d(TAG, "####taskMap_Add:" + strfilepath + ",id:" + taskid);
        taskMap.put(strfilepath, taskid);
        return true;
    }
    /**
     * Returns 0 when the key has no entry.
     */
    private long taskMap_get(String strfilepath)
    {
        long task = 0;
        if (taskMap.containsKey(strfilepath))
        {
            task = taskMap.get(strfilepath);
        }

        Log.d(TAG, "####taskMap_get: " +task);
        return task;
    }
    /**
     * Turns a full object URL into the key that the download threads stored in taskMap and
     * interrupts the thread recorded for it. The entry is removed only when findThread still finds
     * the thread; otherwise the key stays in the map.
     */
    private boolean taskMap_del(String strfilepath)
    {


        // Worked example: when the text after // is bkt.host/dir/a.mp4, the part after its first
        // slash is dir/a.mp4. That is the same key StreamDownLoadThread and ResumeDownLoadThread
        // recorded from getBucketname.
        String tmp=strfilepath.substring(strfilepath.indexOf("//")+2);
        tmp.substring(tmp.indexOf(".")+1);
        tmp=tmp.substring(tmp.indexOf("/")+1);

        Log.d(TAG, "####taskMap_del: key"+tmp);
        if (taskMap.containsKey(tmp))
        {
            long task = taskMap.get(tmp);

            Thread thread = findThread(task);


            Log.d(TAG, "####taskMap_del: key"+task);
            if (thread != null)
            {
                Log.d(TAG, "####find the removetask" + thread.getId() + ",task status:" + thread.getState());
                // interrupt only sets the thread's flag. Whether the work stops depends on the
                // code running in that thread.
                if(!thread.isInterrupted())
                {
                    thread.interrupt();
                }
                taskMap.remove(tmp);
                Log.d(TAG, "####remove " + thread.getId());
            }
        }
        return true;
    }

    /**
     * Also records the URL as mCurAppServerUrl. The next GetSdkSettingsAsync with mAppServerUrl
     * therefore refetches only when no fetch has happened yet or the last one is over thirty
     * minutes old.
     */
    @Override
    public void setAppServerUrl(String serverUrl)
    {
        mAppServerUrl = serverUrl;
        mCurAppServerUrl = mAppServerUrl;
    }

    /**
     * Runs action once the shared storage settings can be used. It fetches through
     * BackendServer.GetSdkSettings when none have been fetched, when the last fetch is over thirty
     * minutes old, or when serverUrl is not the last URL used. Otherwise it calls action(true,
     * null) at once on the caller's thread. On a fetch error the old settings stay and action gets
     * false and the message. If starting the request throws, the exception is logged and action is
     * never called, so the publish that waits on it does not go on.
     */
    private void GetSdkSettingsAsync(String serverUrl, String token, IAction<Boolean> action) throws JSONException
    {
        Date currentDate = new Date();
        // Age in ms of the last fetch. It stays 0 before the first fetch, and the null test in the
        // condition forces that fetch instead.
        long timeDiff = 0;
        if (mGetSdkSettingsTime != null) {
            timeDiff = currentDate.getTime() - mGetSdkSettingsTime.getTime();
        }

        if (timeDiff > DefaultSdkSettingExpireTime || serverUrl != mCurAppServerUrl || mGetSdkSettingsTime == null) {
            Log.d(TAG, "######GetSdkSettingsAsync: timeout and reget the sdksetting");
            BackendServer server =
                    BackendServer.newBuilder().withUrl(serverUrl).withToken(token).build();
            try {
                server.GetSdkSettings((settings, err) -> {
                    if (err == null) {
                        // The fields are written only on success. The fetch time saved is when the
                        // request was made, so the thirty minutes count from the call.
                        mCurAppServerUrl = serverUrl;
                        mGetSdkSettingsTime = currentDate;
                        mBucket = settings.Vod.bucket;
                        mRegion = settings.Vod.region;
                        mReceiveProxy = settings.Vod.receive_proxy;
                        mMinorBucket = settings.Vod.minor.bucket;
                        mMinorRegion = settings.Vod.minor.region;
                        mMinorReceiveProxy = settings.Vod.minor.receive_proxy;

                        mMinorPrivateBucket = settings.Vod.minor.private_bucket;
                        mMinorPrivateRegion = settings.Vod.minor.private_region;
                        mMinorPrivateReceiveProxy = settings.Vod.minor.private_receive_proxy;
                    }
                    // Called for success and failure alike. The callers shown go on with whatever
                    // settings are stored, whatever the flag says.
                    action.onDo(err == null, err);
                });
            } catch (Exception e) {
                Log.d(TAG, "######&&&&&GetSdkSettingsAsync: " + e.toString());
            }
        } else {
            Log.d(TAG, "#####GetSdkSettingsAsync: use the old setting");
            action.onDo(true, null);
        }
    }

    @Override
    public void setListener(UGCPublishTypeDef.IVideoPublishListener listener)
    {
        mVideoPublishListener = listener;
    }

    @Override
    public void setListener(UGCPublishTypeDef.IMediaPublishListener listener)
    {
        mMediaPublishListener = listener;
    }

    @Override
    public void setListener(UGCPublishTypeDef.IImagePublishListener listener)
    {
        mImagePublishListener = listener;
    }

    @Override
    public void setListener(UGCPublishTypeDef.IFileDownLoadListener listener)
    {
        mFileDownLoadListener = listener;
    }

    @Override
    public void setListener(UGCPublishTypeDef.IStreamDownLoadListener listener)
    {
        mStreamDownLoadListener = listener;
    }

    public static void setListener(UGCPublishTypeDef.ILogInfoListener listener)
    {
        mLogInfoListener = listener;
    }

    /**
     * Accepts a non-empty path whose last dot-separated part is mp4 in any case. For example,
     * /v/a.MP4 passes and /v/a.mov fails. A path with no dot also fails, because its whole text is
     * the last part.
     */
    private boolean checkVideoParam(UGCPublishTypeDef.VideoPublishParam param)
    {
        if (param.videoPath == null|| (param.videoPath.equals("")))
        {
            Log.e(TAG, "videoPath");
            return false;
        }

        String [] pathnode=param.videoPath.split("\\.");
        if (!pathnode[pathnode.length-1].toLowerCase().equals("mp4"))
        {
            return false;
        }

        return true;
    }

    /**
     * True only for a non-empty path to an existing file of at least one byte. It also reads the
     * whole file once through getFileSHA1, so every publish entry pays one full hash pass before
     * its own hashing.
     */
    private boolean checkpathfile(String path)
    {
        if (path == null|| (path.equals("")) || path.length()<=0)
        {
            return false;
        }
        File file=new File(path);
        if (!file.exists())
        {
            return false;
        }
        if (file.length()<=0)
        {
            return false;
        }

        // the file must be readable as a whole
        try{
            getFileSHA1(file);
        }catch (Exception e)
        {
            return false;
        }
        return true;
    }

    
    /**
     * Joins every slash segment except the first and the last, each with a leading slash.
     * /sdcard/dl/a.mp4 splits into empty, sdcard, dl, a.mp4 and yields /sdcard/dl. The first
     * segment is always dropped, so a relative dl/x/a.mp4 yields /x, and a path with at most one
     * slash yields the empty string.
     */
    public String getfiledir(String infile)
    {
        String out="";
        String path[]=infile.split("/");
        for(int i=1;i<path.length-1;i++)
        {
             out+="/"+path[i];
        }
        return out;
    }

    /**
     * Builds proxy/key from the static proxies. The private proxy wins whenever mMinorPrivate is
     * set, whatever the flag says; otherwise false picks the primary proxy and true the minor one.
     * With minor proxy P, key dir/1.mp4 and true, the result is P/dir/1.mp4. An exception yields
     * the empty string.
     */
    private String GenUrl(String key, boolean minor_server_flag)
    {
        String url= "";
        try
        {
            if(mMinorPrivate)
            {
                url = String.format("%s/%s", mMinorPrivateReceiveProxy, key);
            }
            else
            {
                if(minor_server_flag==false)
                {
                    url = String.format("%s/%s", mReceiveProxy, key);
                }
                else
                {
                    url = String.format("%s/%s", mMinorReceiveProxy, key);
                }
            }
            return url;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  "";
        }
    }

    private String GenUrl(String key, int minor_server_flag)
    {
        String url= "";
        try
        {
            switch (minor_server_flag)
            {
                case 1:
                    url = String.format("%s/%s", mReceiveProxy, key);
                    break;
                case 2:
                    url = String.format("%s/%s", mMinorReceiveProxy, key);
                    break;
                case 3:
                    url = String.format("%s/%s", mMinorPrivateReceiveProxy, key);
                    break;
                default:
                    Log.d(TAG, "!!!!!GenUrl: error" + minor_server_flag );
                    break;
            }
            return url;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  "";
        }
    }

    /**
     * Always uses the private proxy and ignores mMinorPrivate. The private result builders call it
     * directly.
     */
    private String GenUrl_private(String key)
    {
        String url= "";
        try
        {
            url = String.format("%s/%s", mMinorPrivateReceiveProxy, key);
            return url;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  "";
        }
    }

    /**
     * Like GenUrl, but never private: 1 picks the primary proxy, while 2 and every other value
     * pick the minor proxy. MakeVideoResult and MakeFileResult always pass 2.
     */
    private String GenUrl_public(String key, int minor_server_flag)
    {
        String url= "";
        try
        {
            switch (minor_server_flag)
            {
                case 1:
                    url = String.format("%s/%s", mReceiveProxy, key);
                    break;
                case 2:
                    url = String.format("%s/%s", mMinorReceiveProxy, key);
                    break;
                default:
                    url = String.format("%s/%s", mMinorReceiveProxy, key);
                    break;
            }
            return url;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  "";
        }
    }

    /**
     * Derives a cover URL from a video key. The first segment becomes images, and the file name
     * keeps only the text before its first dot plus .jpg. short_video/a/b/9.mp4 becomes
     * images/a/b/9.jpg, and 9.x.mp4 would become 9.jpg. The proxy is chosen as in GenUrl, and an
     * exception returns null.
     */
    private String GenCoverKey(String key, boolean minor_server_flag)
    {
        String url= "";
        try
        {
            String[] array = key.split("/");
            array[0] = "images";
            String lastKey = array[array.length - 1];
            lastKey = lastKey.split("\\.")[0] + ".jpg";
            array[array.length - 1] = lastKey;
            StringBuilder coverKeyBuf = new StringBuilder(array[0]);
            for (int i = 1; i < array.length; i++)
            {
                coverKeyBuf.append("/").append(array[i]);
            }
            String coverKey = coverKeyBuf.toString();

            if(mMinorPrivate)
            {
                url = String.format("%s/%s", mMinorPrivateReceiveProxy, coverKey);
            }
            else
            {
                if(minor_server_flag==false)
                {
                    url = String.format("%s/%s", mReceiveProxy, coverKey);
                }
                else
                {
                    url = String.format("%s/%s", mMinorReceiveProxy, coverKey);
                }
            }

            return url;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  null;
        }
    }

    /**
     * Keeps the path of a storage URL and puts the current proxy in front: the private proxy when
     * mMinorPrivate is set, else the minor or primary proxy by mMinorUsed. A URL whose path is
     * /images/a.jpg becomes minorProxy/images/a.jpg, and its query and fragment are dropped. Null
     * gives null. When both public proxies are null, or the private proxy is null, the URL is
     * returned as given. A URL that URI.create rejects gives null.
     */
    private String ReplaceUrl(String url) {
        String uri = null;
        if (url == null) {
            return uri;
        }
        if (mReceiveProxy == null && mMinorReceiveProxy == null) {
            return url;
        }
        if (mMinorPrivateReceiveProxy == null) {
            return url;
        }
        try {
            URI uripath = URI.create(url);
            String path = uripath.getPath();
            if(mMinorPrivate)
            {
                uri = mMinorPrivateReceiveProxy + path;
            }
            else
            {
                uri = mMinorUsed ? mMinorReceiveProxy + path : mReceiveProxy + path;
            }
            return uri;
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  null;
        }
    }

    /**
     * Creates an empty file named base_millis.ext beside the source and lets AttachmentCipherFun
     * encrypt the source into it; /d/v.mp4 at millisecond T gives /d/v_T.mp4. The returned
     * DataInfo carries the cipher file with the random value, digest and length used later as key,
     * digest and size. Any exception returns null, including a path with no dot, where substring
     * gets -1.
     */
    public AttachmentCipherFun.DataInfo Cipher_Encryptfile(String filepath)
    {//文件加密模块
        try
        {
            String baseName=filepath.substring(0,filepath.lastIndexOf("."));
            String extkey= GetFileExtName(filepath);//抽取后缀名
            String outFile=baseName+"_"+String.valueOf(System.currentTimeMillis())+extkey;//增加标识
            File cipherFile = new File(outFile);
            cipherFile.createNewFile();

            return AttachmentCipherFun.cipher_EncryInFilePath(cipherFile,filepath,null);
        }
        catch(Exception ex)
        {
            System.out.println("异常信息：" + ex.toString());
            return  null;
        }
    }

    /**
     * On a new thread, runs the private flow for isprivate 1 and the public flow otherwise, then
     * records the thread id under the media path so Pause can interrupt it. The flows report
     * results only through listeners, and a JSONException is printed. The id is recorded after
     * start, so a fast run can end before the entry exists.
     */
    public void UpLoadMediaThread(final UGCPublishTypeDef.MediaPublishParam param, final String token, int isprivate)
    {
            final int publish_flag=isprivate;

            Thread fileUploadthread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if(publish_flag==1)
                        {
                            publishMedia_private(param, token);
                        }
                        else
                        {
                            publishMedia_public(param, token);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            fileUploadthread.start();
            taskMap.put(param.mediaPath, fileUploadthread.getId());
            Log.d(TAG, "####UpLoadMediaThread: " + param.mediaPath);
            Log.d(TAG, "####taskmap" + String.valueOf( taskMap.get(param.mediaPath)));
    }

    /**
     * Public-only form, used by publishMedia(param, token), with the same thread and taskMap
     * handling.
     */
    public void UpLoadMediaThread(final UGCPublishTypeDef.MediaPublishParam param, final String token)
    {
            Thread fileUploadthread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        publishMedia_public(param, token);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            fileUploadthread.start();
            taskMap.put(param.mediaPath, fileUploadthread.getId());
    }

    /**
     * Returns -1 at once for a path that checkpathfile rejects. With cipher true it clears the
     * shared private flag and runs publishMedia_Cipher on the caller's thread. With cipher false
     * it starts the public thread through publishMedia(param, token) and returns 0.
     */
    @Override
    public int publishMedia(UGCPublishTypeDef.MediaPublishParam param, String token, boolean cipher)
            throws JSONException {

        if (checkpathfile(param.mediaPath)==false)
        {
            return -1;
        }
        if (cipher)
        {
           this.mMinorPrivate=false;
           return publishMedia_Cipher(param, token);
        }
        else
        {
            return publishMedia(param, token);
        }
    }

    /**
     * Sets the shared private flag before starting the thread: exactly 1 selects private, and any
     * other value selects public. Returns 0 whatever the flow later finds; outcomes arrive through
     * the listeners.
     */
    @Override
    public int publishMedia(UGCPublishTypeDef.MediaPublishParam param, String token, int isprivate)
            throws JSONException {

        int publish_type=isprivate;
        if(publish_type==1)
        {
            this.mMinorPrivate=true;
            UpLoadMediaThread(param, token,publish_type);
        }
        else
        {
            this.mMinorPrivate=false;
            UpLoadMediaThread(param, token);
        }
        return 0;
    }


    /**
     * Same thread-and-taskMap pattern as UpLoadMediaThread, keyed by the image path; exactly 1
     * runs publishImage_private.
     */
    public void UpLoadImageThread(final UGCPublishTypeDef.ImagePublishParam param, final String token, int isprivate)
    {
        final int publish_flag=isprivate;
        Thread fileUploadthread = new Thread(new Runnable() {
            @Override
            public void run() {

                if(publish_flag==1)
                {
                    publishImage_private(param,token);
                }
                else
                {
                    publishImage_public(param,token);
                }
            }
        });
        fileUploadthread.start();
        taskMap.put(param.imagePath, fileUploadthread.getId());

        Log.d(TAG, "UpLoadImageThread: thread id:" + fileUploadthread);
        Log.d(TAG, "####taskmap" + String.valueOf( taskMap.get(param.imagePath)));
    }

    /**
     * Public-only form used by publishImage(param, token).
     */
    public void UpLoadImageThread(final UGCPublishTypeDef.ImagePublishParam param, final String token)
    {
        Thread fileUploadthread = new Thread(new Runnable() {
            @Override
            public void run() {

                publishImage_public(param,token);
            }
        });
        fileUploadthread.start();
        taskMap.put(param.imagePath, fileUploadthread.getId());

        Log.d(TAG, "UpLoadImageThread: " + param.imagePath);
        Log.d(TAG, "####taskmap" + String.valueOf( taskMap.get(param.imagePath)));
    }

    /**
     * Returns -1 for a rejected path. With cipher true it runs publishImage_Cipher on the caller's
     * thread and returns its code; with cipher false it starts the public thread. Unlike the media
     * and video entries, this one leaves mMinorPrivate as it is.
     */
    @Override
    public int publishImage(UGCPublishTypeDef.ImagePublishParam param, String token, boolean cipher)
    {

        if (checkpathfile(param.imagePath)==false)
        {
            return -1;
        }
        if (cipher)
        {
            return publishImage_Cipher(param,token);
        }
        else
        {
            return publishImage(param,token);
        }
    }

    /**
     * Runs the chosen flow on the caller's thread, not on a new one, after setting the shared
     * private flag; exactly 1 selects private. The flow's own code is not passed back, and this
     * method always returns 0.
     */
    @Override
    public int publishImage(UGCPublishTypeDef.ImagePublishParam param, String token, int isprivate)
    {
        int ret=0;
        if(isprivate==1)
        {
            this.mMinorPrivate=true;
            publishImage_private(param,token);
        }
        else
        {
            this.mMinorPrivate=false;
            publishImage_public(param,token);
        }
        return ret;
    }

    /**
     * Same pattern for videos; exactly 1 runs publishVideo_private, and the thread is keyed by the
     * video path in taskMap.
     */
    public void UpLoadVideoThread(final UGCPublishTypeDef.VideoPublishParam param, final String token, int isprivate)
    {
        final int publish_flag=isprivate;
        Thread fileUploadthread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    if(publish_flag==1)
                    {
                        publishVideo_private(param, token);
                    }
                    else
                    {
                        publishVideo_public(param, token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fileUploadthread.start();
        taskMap.put(param.videoPath, fileUploadthread.getId());
    }

    /**
     * Public-only form used by publishVideo(param, token) and by publishVideo(param, token, 0).
     */
    public void UpLoadVideoThread(final UGCPublishTypeDef.VideoPublishParam param, final String token)
    {
        Thread fileUploadthread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    publishVideo_public(param, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        fileUploadthread.start();
        taskMap.put(param.videoPath, fileUploadthread.getId());
    }

    /*
     * 视频发布入口：cipher 为 true 时走加密发布
     */
    @Override
    public int publishVideo(UGCPublishTypeDef.VideoPublishParam param, String token, boolean cipher) throws JSONException
    {

        // checkpathfile hashes the file once here, before the chosen flow hashes it again.
        if (checkpathfile(param.videoPath)==false)
        {
            return -1;
        }

        if (cipher)
        {
            int ret=publishVideo_Cipher(param, token);
            return ret;
        }
        else
        {
            int ret=publishVideo(param, token);
           return ret;
        }
    }
    /*
     * 视频发布入口：isprivate 为 0 时公开上传，否则私有上传
     */
    @Override
    public int publishVideo(UGCPublishTypeDef.VideoPublishParam param, String token, int isprivate) throws JSONException {
        // Any non-zero value selects private here, while the media and image entries need exactly
        // 1.
        int publish_type=isprivate;
        if(publish_type==0)
        {
            this.mMinorPrivate=false;
            UpLoadVideoThread(param, token);
        }
        else
        {
            this.mMinorPrivate=true;
            UpLoadVideoThread(param, token,publish_type);
        }
        return 0;
    }


    /**
     * Selects which listener FailureNotify reports to: the video, image or media listener.
     */
    private enum MediaType {
        video,
        image,
        file
    }



    /**
     * Creates a minor-region OSS client through the backend, builds a new VideoUploaderMinor and
     * starts the encrypted upload of video and cover into the minor bucket. When item is given, it
     * supplies the upload id to resume. A null client reports -3 and a null callback parameter
     * reports -4 to the video listener; other callbacks go to VideoUploadCallbackFn_Cipher. An
     * exception while starting is only printed.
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


        if (!checkVideoParam(param)) {
            return -1;
        }


        String coverpath = param.coverPath;
        String videofile = param.videoPath;


        final AttachmentCipherFun.DataInfo videoDataInfo ;
        final AttachmentCipherFun.DataInfo coverDataInfo ;

        String cover_sha256;
        // No cover given: a key frame from the video is written to a temporary jpg, hashed and
        // encrypted, and then the plain temporary file is deleted. Any failure returns -2.
        if (coverpath == null || coverpath.equals("")) {
            byte[] image_data ;
            try {
                image_data = VideoUtilities.getKeyImage(videofile);
                if (image_data == null) {
                    throw new NullPointerException("取原文异常");
                }
                int len = image_data.length;

                //将字节流保存到文件
                File file = AttachmentCipherFun.writeToFile( image_data,"temp",".jpg");

                //加密
                cover_sha256 = getFileSHA1(file);
                coverDataInfo = Cipher_Encryptfile(file.getAbsolutePath());
                File fileout = new File(coverDataInfo.file.getAbsolutePath());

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

            // The duration is parsed only as a check: text that is not an integer throws, and the
            // method returns -2.
            int time = Integer.parseInt(VideoUtilities.getVideoDuration(videofile));

            int imageheigh = VideoUtilities.getKeyImageHeigh(videofile);
            int imagewidth = VideoUtilities.getKeyImageWidth(videofile);

            String video_sha256 ;


            // The cover cipher path is fixed before the video is encrypted; both cipher files are
            // what gets uploaded.
            final String cover_localpath = coverDataInfo.file.getAbsolutePath();



            //加密
            videoDataInfo = Cipher_Encryptfile(videofile);
            final String video_localpath = videoDataInfo.file.getAbsolutePath();
            mFile = video_localpath ;

            {

                // The hash is of the plain source, not of the cipher copy, so the same content
                // maps to the same row whatever cipher copy was made.
                video_sha256 = getFileSHA1(new File(videofile));

            }

            // The helper's length becomes file_size, and the size of the cipher file on disk
            // becomes cipher_size. A zero-byte cipher file ends the publish with -2 to the video
            // listener.
            final long video_srcsize = videoDataInfo.length;
            final long video_cipher_size = videoDataInfo.file.length();


            if (video_cipher_size == 0) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = "文件不能读取:" + param.videoPath;
                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(result);
                }
                return -2;
            }

            // short_video/yyyy/MM/dd/ for today; the media id and .mp4 are appended later.
            final String directory = GetObjectDir("short_video");

            // Row for attachment_video. Bucket, region, server type, URLs and ids are added inside
            // the callbacks once the settings are known.
            final ContentValues values = new ContentValues();
            values.put("sha256", video_sha256 );
            values.put("category_id",1);
            // Stored as -1, so MakeVideoResult_Cipher later reports -1 as the duration of any row
            // written here.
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


            // Set before the asynchronous steps so that Pause sees an active publish.
            mStatus = Status.start;

            GetSdkSettingsAsync(mAppServerUrl, token, (isUgc, errMsg) ->
            {
                // The match is on the sha256 column only; size and duration are passed but not
                // used in the query.
                QueryFilefromdatabase("attachment_video", video_sha256, video_srcsize, param.duration, (cursor, errMsg2) -> {

                    // Filled after the settings refresh, from mMinorUsed: true gives the minor
                    // bucket and region with server type 2, false gives the primary ones with 3.
                    values.put("bucket_name", mMinorUsed ? mMinorBucket : mBucket);
                    values.put("Region", mMinorUsed ? mMinorRegion : mRegion);
                    values.put("server_type", mMinorUsed ? 2 : 3);


                    // No row yet: the code resumes a cached upload for the same hash on the same
                    // server type, or starts a new one. A row exists once an earlier publish of
                    // this content reached the insert below, which happens before its upload
                    // starts.
                    if ((cursor == null || cursor.getCount() == 0)) {
                        if (cursor != null)
                            cursor.close();

                        StatusItem item = Storage.getCache(video_sha256);
                        // && binds tighter than ||, so this reads item != null && ((mMinorUsed &&
                        // type 2) || (!mMinorUsed && type 3)). Here the cache is keyed by the bare
                        // SHA-256.
                        if (item != null && (mMinorUsed && item.serverType == 2 || !mMinorUsed && item.serverType == 3)) {
                            VideoUploadFn_Cipher(token, item, item.mediaId, item.objectKey, item.md5, video_localpath, video_cipher_size, cover_localpath, cover_sha256);
                            return;
                        }

                        // The media id is the millisecond clock as text, and the key is directory
                        // + id + .mp4, e.g. short_video/Y/M/D/T.mp4.
                        String videoId = String.valueOf(System.currentTimeMillis());

                        final String objectKey = directory + videoId + ".mp4";

                        String fileUrl_video = GenUrl(objectKey, mMinorUsed);
                        values.put("video_url", fileUrl_video);
                        values.put("media_id", videoId);
                        values.put("objectid", objectKey);
                        String _cover_url = GenCoverKey(objectKey, mMinorUsed);
                        values.put("cover_url", _cover_url);


                        // The row is written before the upload starts. An insert failure is only
                        // logged, and the upload still runs.
                        long result = insertattachment("attachment_video", values);


                        if (result < 0) {
                            Log.i(TAG, "插入本地数据库失败!!!");
                        }

                        // The SHA-256 text is passed in the md5 position; the uploader and the
                        // cache key on it.
                        VideoUploadFn_Cipher(token, null, videoId, objectKey, video_sha256, video_localpath, video_cipher_size, cover_localpath, cover_sha256);

                    } else {
                        //数据库存在记录
                        MakeVideoResult_Cipher(cursor);

                        // The stored values were sent and the cursor closed by
                        // MakeVideoResult_Cipher; nothing is uploaded.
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
     * A voice wav is first transcoded to tmp-outpath.mp3 in the app cache directory, and the mp3
     * is published from onTranscodeCompleted. Every other file goes straight to
     * publishMedia_ext_cipher. A transcode failure reports -1 to the media listener, a cancel
     * reports nothing, and an exception while starting the transcode returns -4.
     */
    public int publishMedia_Cipher(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {

            // mFile is set before validation, so getStatusInfo shows the path even when the check
            // fails.
            mFile = param.mediaPath;
            if (!checkpathfile(param.mediaPath)) {

                return -1;
            }

            final String mediaPath = param.mediaPath;
            // The extension is the text after the last dot of the last slash segment: /a/rec.WAV
            // gives WAV. A name without a dot gives the empty string, which never equals wav.
            String[] tmp = mediaPath.split("/");
            String[] fileNameSplit = tmp[tmp.length - 1].split("\\.");
            String ext_name = "";
            if (fileNameSplit.length > 1) {
                ext_name = fileNameSplit[fileNameSplit.length - 1];
            }

            if (!param.isVoice || !ext_name.toLowerCase().equals("wav")) {

                publishMedia_ext_cipher(mediaPath, param.duration, token);
                return 0;
            }


            Log.i(TAG, "begin transcode audio.");
            AudioTranscoder audioTranscoder = AudioTranscoder.getInstance();

            Context ctx = mContext.get();


            try {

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
     * Returns the sibling path with the .wav extension swapped for .mp3: /rec/a.WAV gives
     * /rec/a.mp3. Returns null for an empty path, a missing or empty file, another extension, or a
     * name with no dot, where substring(-1) throws and is caught.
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
        UpLoadMediaThread(param,token);
        return 0;
    }


    //语音上传
    public int publishMedia_public(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {

            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("public video", "upload");
            }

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
     * Private counterpart of publishMedia_public; it sets the shared private flag and routes
     * through publishMedia_ext_private. A bad path, or an mp3 name that cannot be made, returns -1
     * with no listener call. The transcode reports as in the public flow.
     */
    public int publishMedia_private(final UGCPublishTypeDef.MediaPublishParam param, final String token) throws JSONException {
        mFile  = param.mediaPath;
        if (!checkpathfile(param.mediaPath)) {

            return -1;
        }
        // Set only after validation, while mFile is set before it.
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
     * Hashes the file with MD5 and measures it; a hash failure or an empty file reports -2 to the
     * media listener. After the settings refresh it continues in publishMedia_ext_afterSettings
     * with the directory other/yyyy/MM/dd/. Returns 0 once queued and -1 if setup throws.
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

            // Status becomes start before the asynchronous steps.
            mStatus = Status.start;

            GetSdkSettingsAsync(mAppServerUrl, token, (isUgc, errMsg) ->
                    publishMedia_ext_afterSettings(md5get, directory, f, extname, dutation, bs, token, file, filesize, isUgc, errMsg));

            return 0;
        } catch (Exception e) {

            System.out.println("异常信息："+e.toString());

            return -1;
        }
    }



    // 取得SDK设置后申请上传，再上传到aws minor或默认存储
    public void publishMedia_ext_afterSettings(final String thisMD5, final String objectDir, final File file, final String extName, final long dutation, final BackendServer bs, final String token, final String filePath, final long fileSize, Boolean b, String err) throws JSONException
    {
        CreateUploadRequest req = new CreateUploadRequest();
        req.Md5 = thisMD5;
        req.CategoryId = 1;
        req.MediaType = "other";
        // FileName carries the object directory. The server's reply FileName plus MediaID plus
        // extension is later joined into the key.
        req.FileName = objectDir;
        req.FileSize = file.length();
        req.Region = (mMinorUsed) ? mMinorRegion : mRegion;
        req.BucketName = (mMinorUsed) ? mMinorBucket : mBucket;
        req.ServerType = (mMinorUsed) ? 2 : 3;
        MediaInfoData mid = new MediaInfoData();
        mid.FileExt = extName;
        req.MediaInfo = mid;
        // The duration is narrowed to int for StorageDuration.
        req.StorageDuration = (int) dutation;

        bs.ApplyUpload_v2(req, (feret, ermsg) -> {
            if (feret == null) {
                if (mLogInfoListener != null)
                    mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");

                FailureNotify(MediaType.file, ermsg, -6);
                return;
            }
            if (feret.Status < 0) {
                FailureNotify(MediaType.file, ermsg, -6);
            } else if (feret.Status == 0) {
                // The cache key is the MD5 with the digit 2 appended, whatever mMinorUsed is. The
                // server type test then rejects an entry that belongs to the other target.
                final String cacheKey = thisMD5 + String.valueOf(2);
                Log.d(TAG, "####publishMedia_ext: cachekey" + cacheKey);
                final StatusItem cacheStatus = Storage.getCache(cacheKey);
                if (cacheStatus != null && (mMinorUsed && cacheStatus.serverType == 2 || !mMinorUsed && cacheStatus.serverType == 3)) {
                    FileUploadFn(token, cacheStatus, cacheStatus.mediaId, cacheStatus.objectKey, cacheStatus.md5, filePath, fileSize);

                } else {
                    String objectKey;
                    // New key: directory + server media id + extension, e.g. other/Y/M/D/42.pdf
                    // for media id 42.
                    objectKey = objectDir + feret.MediaID + extName;
                    FileUploadFn(token, null, feret.MediaID, objectKey, thisMD5, filePath, fileSize);
                }
            } else {
                MakeFileResult(feret, filePath);
            }
        });
    }


    /**
     * Private counterpart of publishMedia_ext. It sets the shared private flag first, runs the
     * same MD5 and empty-file checks reporting -2, and continues in
     * publishMedia_ext_private_afterSettings.
     */
    private int publishMedia_ext_private(final String filePath, final long dutation, final String token) throws JSONException
    {
        Log.i(TAG, String.format("Uploading %s to S3 bucket %s...", filePath, mBucket));
        final String thisMD5;
        mMinorPrivate = true;
        try
        {
            thisMD5 = ImageUtils.CalculateMd5(filePath);
        }
        catch (IOException e)
        {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", filePath, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }

        File file = new File(filePath);
        final long totalSize = file.length();
        if (totalSize == 0)
        {
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }
        try
        {
            final String objectDir = GetObjectDir("other");
            final String extName = GetFileExtName(filePath);
            BackendServer bs = BackendServer.newBuilder().withUrl(mAppServerUrl).
                    withToken(token).build();
            mStatus = Status.start;
            GetSdkSettingsAsync(mAppServerUrl, token, (x, e) ->
                    publishMedia_ext_private_afterSettings(thisMD5, objectDir, file, extName, dutation, bs, token, filePath, totalSize, x, e));
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
        return 0;
    }


    // 取得SDK设置后申请上传，再上传到aws minor 私有
    public void publishMedia_ext_private_afterSettings(final String thisMD5, final String objectDir, final File file, final String extName, final long dutation, final BackendServer bs, final String token, final String filePath, final long fileSize, Boolean b, String err) throws JSONException
    {
        CreateUploadRequest req = new CreateUploadRequest();
        req.Md5 = thisMD5;
        req.CategoryId = 1;
        req.MediaType = "other";
        req.FileName = objectDir;
        req.FileSize = file.length();
        req.Region = mMinorPrivateRegion;
        req.BucketName = mMinorPrivateBucket;
        req.ServerType = 4;
        MediaInfoData mid = new MediaInfoData();
        mid.FileExt = extName;
        req.MediaInfo = mid;
        req.StorageDuration = (int) dutation;

        bs.ApplyUpload_v2(req, (feret, ermsg) -> {
            if (feret == null)
            {
                if (mLogInfoListener != null)
                    mLogInfoListener.onLog("error", ermsg != null ? ermsg : "ApplyUpload_v2 error");

                FailureNotify(MediaType.file, ermsg, -6);
                return;
            }
            if (feret.Status < 0)
            {
                FailureNotify(MediaType.file, ermsg, -6);
            }
            else if (feret.Status == 0)
            {
                final String cacheKey = thisMD5 + String.valueOf(4);
                final StatusItem cacheStatus = Storage.getCache(cacheKey);

                if (cacheStatus != null && cacheStatus.serverType == 4 )
                {
                    FileUploadFn_private(token, cacheStatus, cacheStatus.mediaId, cacheStatus.objectKey, cacheStatus.md5, filePath, fileSize);
                }
                else
                {
                    String objectKey = objectDir + feret.MediaID + extName;
                    FileUploadFn_private(token, null, feret.MediaID, objectKey, thisMD5, filePath, fileSize);
                }
            }
            else
            {
                MakeFileResult_v3(feret, filePath);
            }
        });
    }



    /**
     * Hashes the plain file with SHA-256 and looks for an attachment_file row with that hash. A
     * row returns the stored result through MakeFileResult_Cipher; no row encrypts and uploads
     * through FileUploadFn_Cipher. No backend registration happens on this path. Returns -3 if
     * setup throws.
     */
    private int publishMedia_ext_cipher(final String filePath, final long dutation, final String token) throws JSONException
    {
        String thisSHA256;
        long totalSize;
        try
        {
            File file = new File(filePath);
            thisSHA256 = getFileSHA1(file);
            totalSize = file.length();
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("%s 取sha256 failed. %s", filePath, e.getMessage()));
            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = -2;
            result.descMsg = "文件不能读取:" + filePath;
            if (mMediaPublishListener != null)
            {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
            return -2;
        }

        try {
            mStatus = Status.start;
            final String sha= thisSHA256;
            GetSdkSettingsAsync(mAppServerUrl, token, (x, e) -> {
                QueryFilefromdatabase("attachment_file", sha, totalSize,dutation, (x1, e1) -> {

                    // An empty cursor is closed here; a non-empty one is handed on and closed by
                    // MakeFileResult_Cipher.
                    if (x1 == null||x1.getCount()==0 ) {
                        if (x1 != null)
                            x1.close();
                        FileUploadFn_Cipher(token, null, sha, filePath);
                    }
                    else
                    {
                        MakeFileResult_Cipher(x1, filePath);
                    }

                });
            });
        }
        catch (Exception e)
        {
            System.out.println("异常信息："+e.toString());
            return -3;
        }
        return 0;
    }


    // 直接上传到aws minor
    private void FileUploadFn_Cipher(final String token, final StatusItem cacheStatus, final String cipherMD5, final String filePath) throws JSONException
    {
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try{
            backendServer.CreateOss(mContext.get(), mMinorRegion, (x, e) -> {

                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else
                {
                    mMediaUploader = new MediaUploaderMinor(x, mContext.get());
                    FileUploadFn_Cipher(mMediaUploader, mMinorBucket, cipherMD5, cacheStatus, filePath, (pa, em) -> {
                        if (pa == null)
                        {
                            FailureNotify(MediaType.file, em, -4);
                        }
                        else
                        {
                            FileUploadCallbackFn_Cipher(pa, backendServer, pa.mediaid, pa.objectKey, filePath, pa.totalSize, cipherMD5);
                        }
                    });
                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }


    /**
     * Configures the bucket, hash, minor region and any cached upload id, then starts
     * Upload_Cipher on the plain path. Status becomes uploading only if the call returns. A
     * missing file or a JSON error sets failed and reports -2, but only when a media listener is
     * set.
     */
    private void FileUploadFn_Cipher(IMediaUploader fileUploader, String bucket, String sha256, StatusItem cacheStatus, String MediaPath, IAction< MediaUploader.CallbackParam> callbackFn)
    {
        fileUploader.bucket(bucket).md5(sha256).region(mMinorRegion).uploadId(cacheStatus == null ? null : cacheStatus.uploadId)
                .callback(callbackFn);
        try
        {
            fileUploader.Upload_Cipher(MediaPath);
            mStatus = Status.uploading;
        }
        catch (FileNotFoundException | JSONException e)
        {
            if (mMediaPublishListener != null)
            {
                mStatus = Status.failed;
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        }
    }

    /**
     * Uploads a plain file as a file upload through a VideoUploaderMinor, reusing the one cached
     * in mVideoMap under the MD5 so a paused upload continues with its state. The OSS client is
     * created for the minor region, and the minor bucket is used. Failures are sent as video type,
     * so they reach the video listener: -5 when the message is cancel in any case, -4 otherwise. A
     * null client reports -3 to the media listener.
     */
    private void FileUploadFn(final String token, final StatusItem cacheStatus, final String mediaId, final String objectKey, final String md5, final String filePath, final long filesize) throws JSONException
    {
        Date uploadStartDate = new Date();
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try
        {
            backendServer.CreateOss(mContext.get(), mMinorRegion, (x, e) -> {
                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else {
                    mVideoUploader = mVideoMap.get(md5);
                    if (mVideoUploader == null) {
                        VideoUploaderMinor vloader = new VideoUploaderMinor(x, mContext.get());
                        mVideoUploader = vloader;
                        mVideoMap.put(md5, vloader);
                        Log.d(TAG, "####new fileUploader:" + mVideoUploader.toString());
                    } else {
                        Log.d(TAG, "###### use the old fileUploader: " + mVideoUploader.toString());
                    }
                    Log.d(TAG, "FileUploadFn,objectKey:" + objectKey);
                    VideoUploadFn(mVideoUploader, true, mMinorBucket, objectKey, mediaId, md5, cacheStatus, filePath, null, false, (pa, em) -> {
                        if (pa == null) {

                            // The cache entry is dropped on failure, so the next attempt builds a
                            // fresh uploader.
                            mVideoMap.remove(md5);
                            if (em.equalsIgnoreCase("cancel")) {
                                FailureNotify(MediaType.video, em, -5);
                            } else {
                                FailureNotify(MediaType.video, em, -4);
                            }
                        } else {
                            // Only completion removes the uploader. Progress callbacks leave it in
                            // place so Pause and Resume can still find it.
                            if (pa.completed) {
                                mVideoMap.remove(md5);
                            }
                            FileUploadCallbackFn(pa, backendServer, mediaId, objectKey, filePath, filesize);
                        }
                    });

                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }

    // 直接上传到aws minor 私有
    private void FileUploadFn_private(final String token, final StatusItem cacheStatus, final String mediaId, final String objectKey, final String md5, final String filePath, final long filesize) throws JSONException
    {
        Date uploadStartDate = new Date();
        mMinorPrivate = true;
        BackendServer backendServer = BackendServer.newBuilder().withUrl(mAppServerUrl).withToken(token).build();
        try{
            backendServer.CreateOss(mContext.get(), mMinorPrivateRegion, (x, e) -> {

                if (x == null)
                {
                    FailureNotify(MediaType.file, e, -3);
                }
                else
                {
                    mVideoUploader = mVideoMap.get(md5);
                    if(mVideoUploader==null)
                    {
                        VideoUploaderMinor vloader = new VideoUploaderMinor(x, mContext.get());
                        mVideoUploader = vloader;
                        mVideoMap.put(md5,vloader);
                        Log.d(TAG, "###### new fileUploader: "+mVideoUploader.toString());
                    }
                    else
                    {
                        Log.d(TAG, "####m use the exist fileUploader objectKey:"+mVideoUploader.toString());
                    }
                    Log.d(TAG, "FileUploadFn,objectKey:"+objectKey);
                    VideoUploadFn(mVideoUploader, true, mMinorPrivateBucket, objectKey, mediaId, md5, cacheStatus, filePath, null, true, (pa, em) -> {
                        if (pa == null)
                        {
                            mVideoMap.remove(md5);
                            if (em.equalsIgnoreCase("cancel"))
                            {
                                FailureNotify(MediaType.video, em, -5);
                            }
                            else {
                                FailureNotify(MediaType.video, em, -4);
                            }
                        }
                        else
                        {
                            if (pa.completed)
                            {
                                mVideoMap.remove(md5);
                            }
                            FileUploadCallbackFn_v3(pa, backendServer, mediaId, objectKey, filePath, filesize);
                        }
                    });
                }
            });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
        }
    }


    /**
     * Returns the SHA-256 of the file as hex through getHash, or the empty string when the file
     * cannot be read.
     */
    private static String getFileSHA1(File file){
        String ret = "";
        try {
            ret = getHash(file,"SHA-256");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the file in 1024-byte chunks into a MessageDigest of the named algorithm. Any error,
     * including an unknown algorithm, returns the empty string, so the declared exception never
     * reaches callers.
     */
    private static String getHash(File file,String hashType) throws Exception {
        try {
            InputStream fi = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest MD5 = MessageDigest.getInstance(hashType);
            int numRead = 0;
            while ((numRead=fi.read(buffer)) > 0){
                MD5.update(buffer,0,numRead);
            }
            fi.close();
            return toHexString(MD5.digest());

        } catch (Exception e) {
            System.out.println("异常信息："+e.toString());
            return "";
        }
    }

    /**
     * Writes each byte with Integer.toHexString without padding, so 0x0a gives a and 0xff gives
     * ff. The same input always yields the same text, which is what the sha256 lookups compare.
     */
    private static String toHexString(byte[] b)
    {
        try
        {
            StringBuilder builder = new StringBuilder();
            for (byte aB : b) {
                builder.append(Integer.toHexString(aB & 0xFF));
            }
            return builder.toString();
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }

    /**
     * Opens the attachment database with the secret from getOrCreateAttachmentSecret and returns
     * the matching row as ContentValues, or null on any exception. Each database helper here opens
     * its own database object on every call.
     */
    public ContentValues QueryAttachmentInfo( String table_name,
                                              String[] projection,
                                              String selection,
                                              String[] selectionArgs)
    {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.QueryDatabase_cv(table_name, projection,
                    selection, selectionArgs);
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }

    /**
     * Returns what InsertDatabase returns, or -1 on exception; publishVideo_Cipher only logs a
     * negative value.
     */
    public long insertattachment( String table_name,
                                  ContentValues Values)
    {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.InsertDatabase(table_name, Values);
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
    }

    /**
     * Returns the cursor of rows whose sha256 equals fikename, or null on exception; the caller
     * must close it.
     */
    public Cursor QueryAllInfo(String table_name, String fikename, IAction<FileExistingResult> action)
    {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            Cursor result_cursor = attachmentDatabase.QueryDatabase_cursor(
                    table_name, null, "sha256 = ? ",new String[]{ fikename });


            return result_cursor;
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }

    /**
     * Queries rows whose sha256 equals fikename and passes the cursor, possibly empty, to action
     * on the calling thread; filesize and dutation take no part in the match. A query exception is
     * printed and rethrown. The receiving callback owns the cursor and must close it.
     */
    public void QueryFilefromdatabase(String table_name, String fikename, long filesize,
                                         long dutation, IAction<Cursor> action)
            throws JSONException
    {
        AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
        AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
        Cursor result_cursor=null;
        try
        {
            result_cursor = attachmentDatabase.QueryDatabase_cursor(
                    table_name, null, "sha256 = ? ",new String[]{ fikename });
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            throw exception;
        }
        if(action!=null)
            action.onDo(result_cursor,"查询结果");
        else
            action.onDo(null,"回调函数为空");
    }


    /**
     * Updates the rows whose sha256 equals encriptyfile with cv and returns what UpdateDatabase
     * returns, or -1 on exception.
     */
    public int UpdateDataAttachment(String table_name, String encriptyfile, ContentValues cv)
    {
        try {
            Context context=mContext.get();
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);

            return attachmentDatabase.UpdateDatabase(
                    table_name, cv, "sha256 = ? ", new String[]{encriptyfile});

        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return -1;
        }
    }


    /**
     * Encrypts a file, then decrypts the cipher copy with the key, digest and length just
     * returned, and gives back the cipher and plain paths. Both files stay on disk, and any
     * failure returns null.
     */
    public String[] test_en_de(String filepath)
    {
        try
        {
            String encrypfile;
            String decrypfile;
            AttachmentCipherFun.DataInfo mediaData = Cipher_Encryptfile(filepath);
            encrypfile = mediaData.file.getAbsolutePath();
            File decryp_file = Cipher_DecryptFile(encrypfile, mediaData.random, mediaData.digest, mediaData.length,"");
            decrypfile = decryp_file.getAbsolutePath();
            return new String[] {encrypfile,decrypfile};
        }
        catch(Exception exception)
        {
            System.out.println("异常信息："+exception.toString());
            return null;
        }
    }


    /**
     * whereClause is the sha256 value to match, not SQL text. Returns what DeleteDatabase returns,
     * or -1 on exception.
     */
    public int RecordDelete(String table_name, String whereClause) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.DeleteDatabase(table_name, "sha256 = ?", new String[]{whereClause});
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return -1;
        }
    }


    /**
     * As in RecordDelete, whereClause is the sha256 value to match, and the matching rows receive
     * values.
     */
    public int RecordUpdate(String table_name, ContentValues values, String whereClause) {
        try {
            AttachmentSecret attachmentSecret = AttachmentSecretProvider.getInstance(mContext.get()).getOrCreateAttachmentSecret();
            AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext.get(), attachmentSecret);
            return attachmentDatabase.UpdateDatabase(table_name, values, "sha256= ?", new String[]{whereClause});
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return -1;
        }
    }


    /**
     * Publishes an image on the encrypted path. After the settings refresh it looks up
     * attachment_image by the file's SHA-256 and either returns the row's stored media_info or
     * uploads through publicImage_ext_cipher with a millisecond media id. No row is written here.
     * A setup IOException or JSONException reports -2 through the media listener.
     */
    public int publishImage_Cipher(UGCPublishTypeDef.ImagePublishParam param, String appServerToken) {
        Log.d(TAG, String.format("Uploading %s to S3 bucket %s...", param.imagePath, mBucket));
        mFile = param.imagePath;

        mStatus = Status.start;
        try {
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
                        // A found row replaces the array sized from resolutions with the parsed
                        // media_info, so the images follow the stored row rather than this
                        // request.
                        if (cursor1 != null && cursor1.getCount() != 0) {
                            UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                            result.retCode = 0;
                            result.descMsg = "数据来自本地数据库";
                            result.images = new UGCPublishTypeDef.ImagePublishInfo[param.resolutions.length];
                            cursor1.moveToFirst();
                            String jsonStr = cursor1.getString(cursor1.getColumnIndexOrThrow("media_info"));
                            cursor1.close();
                            result.images = ImageUtils.Json_Str_Info(jsonStr);
                            if (mImagePublishListener != null) {
                                mImagePublishListener.onImagePublishComplete(result);
                            }
                        } else {
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            // No row: the cursor is closed, and a new upload starts with the
                            // current milliseconds as media id.
                            publicImage_ext_cipher(param, String.valueOf(System.currentTimeMillis()), appServerToken);
                        }
                    }));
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


    /**
     * Creates an OSS client for mCurRegion and uploads every resolution through a new
     * ImageUploaderMinor into mCurBucket under the given media id, so an afterSettings method must
     * have set the mCur fields first. A null client reports -3 and a null callback parameter
     * reports -4. Other callbacks go to ImageUploadCallbackFn.
     */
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
                            FailureNotify(MediaType.image, "oss is null" + msg1, -3);
                            return;
                        }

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


    /**
     * With mMinorUsed false, it gets an S3 client from CreateS3Async and uploads with
     * ImageUploader into the primary bucket; failures are reported as -4 by the two-argument
     * FailureNotify. Otherwise it uses a minor-region OSS client and ImageUploaderMinor into the
     * minor bucket, reporting -3 and -4. Both routes finish in ImageUploadCallbackFn.
     */
    private void publicImage_ext_cipher(UGCPublishTypeDef.ImagePublishParam param, String mediaId, String appServerToken)
            throws JSONException {
        String fileSHA256;
        try {
            File file = new File(param.imagePath);
            fileSHA256 = getFileSHA1(file);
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


    /**
     * Reports the status ordinal under the key ####status, in declaration order from none 0 to
     * succeed 5, and mFile under file.
     */
    @Override
    public Bundle getStatusInfo() {
        Bundle params = new Bundle();
        params.putInt("####status", mStatus.ordinal());
        params.putString("file", mFile);
        return params;
    }


    /**
     * Walks from the current thread's group up through each parent, searching each group and its
     * subgroups for a live thread with the id. Returns null when none is found, for example once
     * the thread has ended.
     */
    public Thread findThread(long threadId) {
        for (ThreadGroup findGroup = Thread.currentThread().getThreadGroup(); findGroup != null; findGroup = findGroup.getParent()) {
            int count = findGroup.activeCount();
            // activeCount is only an estimate, and enumerate drops threads that do not fit, so the
            // array gets 20% extra: 10 active threads give 12 slots.
            int len = (int) (count * 1.2);
            Thread[] threads = new Thread[len];
            int recurse = findGroup.enumerate(threads, true);
            for (int j = 0; j < recurse; j++) {
                if (threadId == threads[j].getId()) {
                    return threads[j];
                }
            }
        }
        return null;
    }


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


    /**
     * Pauses the publish of fileName. A thread recorded under the path in taskMap is interrupted
     * and its entry removed. Then, when status is start or uploading, the VideoUploaderMinor
     * cached under the file's MD5 is paused, and so is the last image uploader, setting status to
     * pause. The MD5 must come from the same content the upload hashed, since mVideoMap is keyed
     * by it. A file that cannot be hashed is logged, and nothing is paused.
     */
    @Override
    public void Pause(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "文件名为空!");
            }
            Log.d(TAG, "####pause file error");
        }

        String md5 = null;
        try {
            md5 = ImageUtils.CalculateMd5(fileName);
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
            // Both uploaders are tried in turn; status becomes pause when either one is present.
            if (mStatus == Status.start || mStatus == Status.uploading) {
                Log.d(TAG, "#####Pause: " + mStatus);
                VideoUploaderMinor uploader = mVideoMap.get(md5);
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


    /**
     * Finds the paused uploader by the file's MD5 and, only when the status is pause, sets
     * uploading and resumes it. A file that cannot be hashed is logged, and the method returns.
     */
    @Override
    public void Resume(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "文件名为空!");
            }
            Log.d(TAG, "####resume file error");
        }

        String md5 = null;
        try {
            md5 = ImageUtils.CalculateMd5(fileName);
        } catch (IOException e) {
            Log.e(TAG, String.format("%s calculateMd5 failed. %s", fileName, e.getMessage()));
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error", "计算md5失败!");
            }
            return;
        }

        VideoUploaderMinor uploader = mVideoMap.get(md5);
        if (uploader == null) {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("warring", "没找到暂停的上传任务!");
                return;
            }
        }
        try {
            if (mStatus == Status.pause) {
                mStatus = Status.uploading;
                uploader.Resume();
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Passes the value to deleteData as the media id, with an empty token.
     */
    @Override
    public void delete(String fileUrl) {
        deleteData("", fileUrl);
    }


    /**
     * Interrupts the thread recorded for the URL's object key, then cancels every OSS task this
     * broker holds in mDownloadTasks, not only the one for url, and empties the list.
     */
    @Override
    public void downLoadStop(String url) {
        taskMap_del(url);
        if (mDownloadTasks != null) {
            //停止所有
            synchronized (mDownloadTasks) {
                // Cancelling and clearing happen under the list lock, so a download path adding a
                // task at the same moment waits until this loop ends.
                for (int i = 0, size = mDownloadTasks.size(); i < size; i++) {
                    Log.d(TAG, "#####downLoadStop: " + i);
                    mDownloadTasks.get(i).cancel();
                }
                mDownloadTasks.clear();
            }
        }
    }


    /**
     * Both setters stamp the same ms3createTime, so storing an OSS client also restarts the S3
     * client's age.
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
     * Marks the publish failed, logs to the log listener and sends the fixed code -4 with msg to
     * the listener that matches type.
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


    /**
     * Same as the two-argument form but with the caller's code. The codes passed in this class are
     * -3 for no storage client, -4 for an upload failure, -5 for cancel, -6 for a registration
     * failure and -7 for a stored image size of 0.
     */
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


    /**
     * Configures the uploader, including the cover hash and any cached upload id to resume, and
     * starts the encrypted upload of video and poster. Status becomes uploading only if
     * Upload_Cipher returns. A missing file or a JSON error sets failed and reports -2, but only
     * when a video listener is set.
     */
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
            mStatus = Status.uploading;
        } catch (FileNotFoundException | JSONException ex) {
            if (mVideoPublishListener != null) {
                mStatus = Status.failed;
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = ex.getMessage();
                mVideoPublishListener.onPublishComplete(result);
            }
        }
    }


    /**
     * Plain counterpart that also passes the private flag; it configures the uploader and starts
     * Upload of video and poster. A missing file sets failed and reports -2, but only when a video
     * listener is set.
     */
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
            mStatus = Status.uploading;
        } catch (FileNotFoundException ex) {
            if (mVideoPublishListener != null) {
                mStatus = Status.failed;
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -2;
                result.descMsg = ex.getMessage();
                mVideoPublishListener.onPublishComplete(result);
            }
        }
    }


    /**
     * Hands action the cached S3 client while it is younger than mCredentialExpireTime, and
     * otherwise asks the backend for a new one in the primary region. If another client was stored
     * in the meantime, the new one is dropped and the stored one is passed on. On error action
     * gets null and the message. An exception while starting, such as a region name that
     * Regions.fromName rejects, is printed, and action is not called.
     */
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
     * Returns the last dot-separated part of the last slash segment with a leading dot:
     * /a/b.tar.gz gives .gz and /a.b/c gives the empty string. A null input gives null through the
     * caught exception.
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
     * Returns objectClass/yyyy/MM/dd/ from the device's current date. The trailing slash lets
     * callers append the media id and extension directly.
     */
    private String GetObjectDir(String objectClass) {
        try {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            StringBuilder builder = new StringBuilder(objectClass)
                    .append("/").append(sdf.format(date)).append("/");
            return builder.toString();
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
            return null;
        }
    }


    /**
     * On completion it marks the media as uploaded on the backend without waiting, builds the
     * video URL with GenUrl from mMinorUsed and rewrites the cover URL with ReplaceUrl. It also
     * passes on the keys, digests and plain lengths from the uploader. Before completion it
     * forwards progress. Errors here are only printed.
     */
    private void VideoUploadCallbackFn_Cipher(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String videoPath, final long filesize) {
        try {
            if (callbackParam.completed) {

                backendServer.UpdateByMediaId(mediaId, 1, (ret,err_info)->{
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                final String host_url = GenUrl(objectKey, mMinorUsed);
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.videoURL = host_url;
                result.coverURL = ReplaceUrl(callbackParam.coverUrl);

                result.videodigest = callbackParam.videodigest;
                result.videokey = callbackParam.videokey;
                result.plainvideolength = callbackParam.plainvideolen;
                result.coverdigest = callbackParam.coverdigest;
                result.coverkey = callbackParam.coverkey;
                result.plaincoverlength = callbackParam.plaincoverlen;
                result.width = callbackParam.width;
                result.height = callbackParam.height;

                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishComplete(result);
                }
            } else {
                if (mVideoPublishListener != null) {
                    mVideoPublishListener.onPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Builds the result for a video the server already holds. The key is the reply's FileName +
     * MediaID + .mp4, and the cover key swaps the first segment for images. FileName
     * short_video/a/b/ with id 9 gives short_video/a/b/9.mp4 and images/a/b/9.jpg under the
     * private proxy. Duration, size and dimensions come from the local file.
     */
    private void MakeVideoResult_private(final FileExistingResult feret, final String videoPath, final int Minorserver) {
        try {
            mStatus = Status.succeed;
            final String host_url = GenUrl_private(String.format("%s%s.mp4", feret.FileName, feret.MediaID));

            String[] filepart = feret.FileName.split("/");
            filepart[0] = "images";
            StringBuilder new_path_builder = new StringBuilder();
            for ( String st : filepart ) {
                new_path_builder.append(st).append("/");
            }
            new_path_builder.append(feret.MediaID).append(".jpg");

            final String cover_url = GenUrl_private(new_path_builder.toString());
            VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(videoPath);

            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.videoURL = host_url;
            result.coverURL = cover_url;
            result.duration = videoInfo.duration;
            result.width = VideoUtilities.getKeyImageWidth(videoPath);
            result.height = VideoUtilities.getKeyImageHeigh(videoPath);
            result.playDuration = VideoUtilities.getVideoDuration(videoPath);
            result.fileSize = new File(videoPath).length();
            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Same as MakeVideoResult_private, but always with the minor proxy, through GenUrl_public with
     * 2.
     */
    private void MakeVideoResult(final FileExistingResult feret, final String videoPath) {
        try {
            mStatus = Status.succeed;
            final String host_url = GenUrl_public(String.format("%s%s.mp4", feret.FileName, feret.MediaID), 2);
            String[] filepart = feret.FileName.split("/");
            filepart[0] = "images";
            StringBuilder new_path_builder = new StringBuilder();
            for ( String st : filepart ) {
                new_path_builder.append(st).append("/");
            }
            new_path_builder.append(feret.MediaID).append(".jpg");

            final String cover_url = GenUrl_public(new_path_builder.toString(), 2);
            VideoUtilities.VideoInfo videoInfo = VideoUtilities.getVideoInfo(videoPath);

            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.videoURL = host_url;
            result.coverURL = cover_url;
            result.duration = videoInfo.duration;
            result.width = VideoUtilities.getKeyImageWidth(videoPath);
            result.height = VideoUtilities.getKeyImageHeigh(videoPath);
            result.playDuration = VideoUtilities.getVideoDuration(videoPath);
            result.fileSize = new File(videoPath).length();
            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Fills the result from the first stored attachment_video row, including keys and digests as
     * blobs, and closes the cursor. With a null or empty cursor the listener still gets a result,
     * with no retCode or URL set here.
     */
    private void MakeVideoResult_Cipher(final Cursor cursor) {
        try {
            mStatus = Status.succeed;
            UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
            if (cursor != null && cursor.moveToFirst()) {
                result.retCode = 0;
                // The media id comes from the "media_id" column, as in MakeFileResult_Cipher.
                result.mediaId = cursor.getString(cursor.getColumnIndexOrThrow("media_id"));
                result.videoURL = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
                result.coverURL = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));

                result.duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration_time"));
                result.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                result.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                result.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));

                result.plaincoverlength = cursor.getInt(cursor.getColumnIndexOrThrow("cover_size"));
                result.coverdigest = cursor.getBlob(cursor.getColumnIndexOrThrow("cover_digest"));
                result.coverkey = cursor.getBlob(cursor.getColumnIndexOrThrow("cover_random"));
                result.videodigest = cursor.getBlob(cursor.getColumnIndexOrThrow("digest"));
                result.videokey = cursor.getBlob(cursor.getColumnIndexOrThrow("data_random"));
                cursor.close();
            }

            Log.i(TAG,"url:"+result.videoURL);

            if (mVideoPublishListener != null) {
                mVideoPublishListener.onPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * On completion it reports the URL from GenUrl by mMinorUsed, the uploader's totalSize as
     * fileSize, and the uploader's digest, key and plain length. Before that it forwards progress.
     * The backend is not updated here.
     */
    private void FileUploadCallbackFn_Cipher(final MediaUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize, String shavalue) {
        try {
            if (callbackParam.completed) {
                mStatus = Status.succeed;
                final String host_url = GenUrl(objectKey, mMinorUsed);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";
                result.digest = callbackParam.filedigest;
                result.ramdom = callbackParam.filekey;
                result.plainfile_size = callbackParam.plainfilelen;

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Logs file success on every callback, including progress callbacks. On completion it marks
     * the media uploaded without waiting and reports a URL under the minor proxy when mMinorUsed
     * is set, or under the primary proxy otherwise.
     */
    private void FileUploadCallbackFn(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize) {
        try {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("onlog", "file success");
            }

            if (callbackParam.completed) {

                backendServer.UpdateByMediaId(mediaId, 1, (ret,err_info)->{
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                final String host_url = GenUrl_public(objectKey, mMinorUsed? 2: 1);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Private counterpart of FileUploadCallbackFn; the URL always uses the private proxy.
     */
    private void FileUploadCallbackFn_v3(final VideoUploader.CallbackParam callbackParam, final BackendServer backendServer, final String mediaId, final String objectKey, final String filepath, final long filesize) {
        try {
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("onlog", "success");
            }
            if (callbackParam.completed) {

                backendServer.UpdateByMediaId(mediaId, 1, (ret, err_info) -> {
                    if (ret == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + err_info);
                    }
                });

                mStatus = Status.succeed;
                final String host_url = GenUrl_private(objectKey);
                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = mediaId;
                result.mediaURL = host_url;
                result.fileSize = filesize;
                result.contentType = "application/octet-stream";

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            } else {
                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Rebuilds a result from the first attachment_file row. The URL comes from objectid through
     * GenUrl: minor when server_type is 2, primary otherwise, or private when mMinorPrivate is
     * set. The row also supplies the media id, digest, key and plain size. fileSize is the local
     * file's current size, and the cursor is closed here.
     */
    private void MakeFileResult_Cipher(final Cursor cursor, final String filepath) {
        try {
            mStatus = Status.succeed;

            if (cursor != null) {
                cursor.moveToFirst();

                String objectKey = cursor.getString(cursor.getColumnIndexOrThrow("objectid"));
                int server_type = cursor.getInt(cursor.getColumnIndexOrThrow("server_type"));
                boolean minor = (server_type == 2);
                final String url = GenUrl(objectKey, minor);

                UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
                result.retCode = 0;
                result.mediaId = cursor.getString(cursor.getColumnIndexOrThrow("media_id"));
                result.mediaURL = url;
                result.fileSize = new File(filepath).length();
                result.contentType = "application/octet-stream";

                result.digest     = cursor.getBlob(cursor.getColumnIndexOrThrow("digest"));
                result.ramdom    = cursor.getBlob(cursor.getColumnIndexOrThrow("data_random"));
                result.plainfile_size = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));

                cursor.close();

                if (mMediaPublishListener != null) {
                    mMediaPublishListener.onMediaPublishComplete(result);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Builds the result for content the server already holds from FileName + MediaID + extension.
     * It uses the server's extension when given and the local one otherwise. FileName other/a/
     * with id 7 and .pdf gives minorProxy/other/a/7.pdf.
     */
    private void MakeFileResult(final FileExistingResult feret, final String filepath) {
        try {
            mStatus = Status.succeed;

            String file_ext = "";
            if (feret.MediaInfo != null && feret.MediaInfo.FileExt != null) {
                file_ext = feret.MediaInfo.FileExt;
            } else {
                file_ext = GetFileExtName(filepath);
            }

            final String host_url = GenUrl_public(String.format("%s%s%s", feret.FileName, feret.MediaID, file_ext), 2);

            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.mediaURL = host_url;
            result.fileSize = new File(filepath).length();
            result.contentType = "application/octet-stream";
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Same as MakeFileResult, but under the private proxy.
     */
    private void MakeFileResult_v3(final FileExistingResult feret, final String filepath) {
        try {
            mStatus = Status.succeed;

            String file_ext = "";
            if (feret.MediaInfo != null && feret.MediaInfo.FileExt != null) {
                file_ext = feret.MediaInfo.FileExt;
            } else {
                file_ext = GetFileExtName(filepath);
            }

            final String host_url = GenUrl_private(String.format("%s%s%s", feret.FileName, feret.MediaID, file_ext));

            UGCPublishTypeDef.MediaPublishResult result = new UGCPublishTypeDef.MediaPublishResult();
            result.retCode = 0;
            result.mediaId = feret.MediaID;
            result.mediaURL = host_url;
            result.fileSize = new File(filepath).length();
            result.contentType = "application/octet-stream";
            if (mMediaPublishListener != null) {
                mMediaPublishListener.onMediaPublishComplete(result);
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Configures the uploader with bucket, context, media id and callback, and starts uploading
     * every resolution in param. An IOException reports -2 when an image listener is set.
     */
    private void ImageUploadFn(final IImageUploader uploader, final UGCPublishTypeDef.ImagePublishParam param, String bucket, final String mediaId, IAction<ImageUploader.CallbackParam> callbackFn) {
        uploader.bucket(bucket).context(mContext.get()).mediaId(mediaId).callback(callbackFn);
        try {
            uploader.Upload(param);
            mStatus = Status.uploading;
        } catch (IOException e) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mImagePublishListener.onImagePublishComplete(result);
            }
        }
        mStatus = Status.uploading;
    }


    /**
     * Encrypted counterpart of ImageUploadFn, with the same -2 report.
     */
    private void ImageUploadFn_Cipher(final IImageUploader uploader, final UGCPublishTypeDef.ImagePublishParam param, String bucket, final String mediaId, IAction<ImageUploader.CallbackParam> callbackFn) {
        uploader.bucket(bucket).context(mContext.get()).mediaId(mediaId).callback(callbackFn);
        try {
            uploader.Upload_Cipher(param);
        } catch (IOException e) {
            if (mImagePublishListener != null) {
                UGCPublishTypeDef.ImagePublishResult result = new UGCPublishTypeDef.ImagePublishResult();
                result.retCode = -2;
                result.descMsg = e.getMessage();
                mImagePublishListener.onImagePublishComplete(result);
            }
        }
        mStatus = Status.uploading;
    }


    private void ImageUploadCallbackFn_Cipher(final ImageUploader.CallbackParam callbackParam, String mediaId, String token, String shavalue) {
        try {
            new ContentValues();
            if (callbackParam.completed) {
                if (callbackParam.result.retCode < 0) {
                    mStatus = Status.failed;
                } else {
                    mStatus = Status.succeed;
                }
                for ( UGCPublishTypeDef.ImagePublishInfo info : callbackParam.result.images ) {
                    if (info.url != null) {
                        info.url = ReplaceUrl(info.url);
                    }
                }
                {
                    if (mImagePublishListener != null) {
                        mImagePublishListener.onImagePublishComplete(callbackParam.result);
                    }

                }
            } else {
                if (mImagePublishListener != null) {
                    mImagePublishListener.onImagePublishProgress(callbackParam.transferedBytes, callbackParam.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println("异常信息：" + e.toString());
        }
    }


    /**
     * Decrypts the cipher file through AttachmentCipherInputStream, checked with key, digest and
     * plain length, reads all plain bytes into one array and writes them to plainfilepath. Without
     * a target, the cipher path gets -millis before its extension: /d/v_1.mp4 at time T gives
     * /d/v_1-T.mp4. On any failure the output file is deleted and null is returned.
     */
    @Override
    public File Cipher_DecryptFile(final String CipherFilepath, byte[] key, byte[] digest, long plainlength, String plainfilepath) {

        File attachmentFile = new File(CipherFilepath);
        if (plainfilepath == null || plainfilepath.equals("")) {
            int val = CipherFilepath.lastIndexOf(".");
            String plainfilepath_t = CipherFilepath.substring(0, val);
            String fileext = GetFileExtName(CipherFilepath);
            plainfilepath = plainfilepath_t+"-"+String.valueOf(System.currentTimeMillis()) + fileext;
        }
        File outfile = new File(plainfilepath);
        try
        {
            outfile.createNewFile();
            try (InputStream availableFile = AttachmentCipherInputStream.createForAttachment(attachmentFile, plainlength, key, digest)) {
                byte[] plainfile = AttachmentCipherFun.readInputStreamFully(availableFile);
                try (FileOutputStream fos = new FileOutputStream(outfile)) {
                    fos.write(plainfile);
                }
            }
        } catch (Exception e) {
            outfile.delete();
            outfile = null;
            System.out.println("异常信息：" + e.toString());
        }

        return outfile;
    }


    /**
     * Logs, starts the public video thread and returns 0 at once.
     */
    @Override
    public int publishVideo(final UGCPublishTypeDef.VideoPublishParam param, String token) throws JSONException {
        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("public video", "upload");
        }
        UpLoadVideoThread(param, token);
        return 0;
    }


    /**
     * Validates the video, hashes it with MD5 and, after the settings refresh, registers it under
     * short_video/yyyy/MM/dd/ on the target mMinorUsed selects. A null reply or a negative Status
     * reports -6. Status 1 means the server holds the video, and MakeVideoResult reports it. Any
     * other Status uploads, resuming a cached state under md5 + 2. The locks cover only this
     * setup; the upload continues in callbacks after they are released.
     */
    public synchronized int publishVideo_public(UGCPublishTypeDef.VideoPublishParam param, String token) throws JSONException {
        synchronized (param.videoPath){
            if(mLogInfoListener != null){
                mLogInfoListener.onLog("public video", "upload");
            }
            //检查一下参数的完整性及文件是否存在
            boolean isGood = checkVideoParam(param);
            if(!checkpathfile(param.videoPath))
                isGood = false;
            // mFile and the private flag are set even for a rejected file, before the failure is
            // reported.
            mFile = param.videoPath;
            mMinorPrivate = false;
            if(!isGood) {
                UGCPublishTypeDef.PublishResult result = new UGCPublishTypeDef.PublishResult();
                result.retCode = -1;
                result.descMsg = "文件格式或路径错误！";
                if (mVideoPublishListener != null)
                    mVideoPublishListener.onPublishComplete(result);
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
                // The mCur fields are set inside the callback, after the refresh, because
                // VideoUploadFn reads mCurRegion and mCurBucket.
                GetSdkSettingsAsync(mAppServerUrl, token, (bIsSucceed, errMsg)->{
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
                    request.ServerType = mMinorUsed ? 2 : 3;
                    MediaInfoData mMediaInfo = new MediaInfoData();
                    mMediaInfo.FileExt = ".mp4";
                    request.MediaInfo = mMediaInfo;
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
                            // Resuming needs mMinorUsed and a cached server type of 2; with
                            // primary storage a new upload always starts.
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
                                // New key: directory + server media id + .mp4.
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
                return 0;
            } catch (Exception ex) {
                System.out.println("异常信息：" + ex.toString());
                return -1;
            }
        }
    }


    //视频上传到私有桶
    public int publishVideo_private(UGCPublishTypeDef.VideoPublishParam param, String token)throws JSONException {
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
     * Builds a backend without a token, creates a private-region OSS client, stores it as the
     * shared moss, and reuses or caches the uploader under the MD5. It then uploads the video with
     * its cover into the private bucket. Completion drops the cache entry. Failures also drop it
     * and report -5 for cancel and -4 otherwise.
     */
    private void VideoUploadFn_private(String token, StatusItem mediaInfo, final String mediaId, final String objectKey,
            final String md5, final String filePath, final long fileSize,
                                       String coverPath) {
        try{
            BackendServer backend = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .build();

            backend.CreateOss(mContext.get(), mMinorPrivateRegion, ( oss, emsg)-> {
                if (oss == null) {
                    FailureNotify(MediaType.video, emsg, -3);
                    return;
                }
                // setOss replaces the static client that the download and GetUrlInfo paths also
                // use.
                setOss(oss);
                /*判断一下上次是否有实例的VideoUPloader来处理该md5的文件,如果有则先取出
                  来复用
                 */
                mVideoUploader = mVideoMap.get(md5);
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
                            if (videoJsonStr.completed) {
                                mVideoMap.remove(md5);
                            }
					VideoUploadCallbackFn_private(videoJsonStr, backend, mediaId, objectKey, filePath, fileSize);
				});
            });
        } catch (Exception ex) {
            System.out.println("异常信息：" + ex.toString());
        }
    }


    /**
     * Public twin of VideoUploadFn_private. A null client reports -3, and results go to
     * VideoUploadCallbackFn_public. The uploader cached in mVideoMap under the MD5 lets Pause and
     * Resume reach the upload.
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


    /**
     * Asks the backend to delete the media id with flag 0. A reply is only logged, and no listener
     * is called.
     */
    public void deleteData(String token, String mediaId) {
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
     * Validates the file, sets the private flag and status, picks headshot, figure or images as
     * the directory by usage, hashes with MD5 and resolves the concrete sizes. It then continues
     * in publishImage_private_afterSettings. Returns -1 for a bad path or for a gif whose first
     * resolution is not original, -6 when sizes or hash are null, and -2 after reporting a read
     * error through the media listener.
     */
    public int publishImage_private(UGCPublishTypeDef.ImagePublishParam param, String token) {
        if(mLogInfoListener != null)
            mLogInfoListener.onLog(TAG, String.format("Uploading %s to S3 bucket %s...", param.imagePath, mBucket));
        if(!checkpathfile(param.imagePath))
            return -1;
        mFile = param.imagePath;
        mMinorPrivate = true;

        mStatus = Status.start;

        try {
            final String usage = (param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Headshot) ? "headshot" : ((param.usage == UGCPublishTypeDef.ImagePublishParam.USAGE.Figure) ? "figure" : "images");
            final String object = GetObjectDir(usage);
            final String localMd5 = ImageUtils.CalculateMd5(mFile);
            final Size[] resolutions = ImageUtils.getDefiniteResolutions(mFile, param.resolutions);
            if(resolutions == null || localMd5 == null){
                return -6;
            }
            final File f = new File(mFile);
            // Gifs are accepted only with original, in any case, as the first requested
            // resolution; later entries are not checked.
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

            // Settings are fetched without a token here.
            GetSdkSettingsAsync(mAppServerUrl, null, (bIsSucceed, errMsg) ->
                    publishImage_private_afterSettings(param, resolutions, localMd5, object, f, extName, backend, token, bIsSucceed, errMsg));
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


    /**
     * Builds one ImageGroup per requested resolution and registers the image as private storage.
     * Status 1 means the server holds it. When its media info matches (image type, the same group
     * count, the same extension ignoring case, and equal sizes in order), a result is built from
     * the server data. Otherwise the old media is deleted and a second registration uploads again.
     * Any other non-null reply uploads under the returned media id.
     */
    public void publishImage_private_afterSettings(ImagePublishParam param, Size[] imgDefRes, String md5, String objectDir, File tmpFile, String extName, BackendServer bs, String token, Boolean backendResult, String backendMsg) throws JSONException
    {
        mMinorPrivate = true;
        mCurBucket    = mMinorPrivateBucket;
        mCurReceiveProxy = mMinorPrivateReceiveProxy;
        mCurRegion = mMinorPrivateRegion;

        // imgDefRes must have at least as many entries as param.resolutions, since both are
        // indexed by the same i.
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
        // Server type 4 marks the private storage, as in the private video and media paths.
        createUploadRequest.ServerType = 4;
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
                            Log.d(TAG, "####&&&&publishImage_private: extName:" + extName);
                            isNeedUploadAgain = true;
                        }
                    } else
                        isNeedUploadAgain = true;
                }

                if (isNeedUploadAgain) // 媒体信息不一致
                {
                    Log.d(TAG, "######publishImage_private: UpdateByMediaId MediaID:" + feret.MediaID);
                    // The delete is sent without waiting for its reply, and the new registration
                    // reuses the same request object.
                    bs.DeleteByMediaId(feret.MediaID, 1, null);
                    bs.ApplyUpload_v2(createUploadRequest, (ret, errmsg) -> {
                        if (ret == null) {
                            if (mLogInfoListener != null) {
                                mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                            }
                            FailureNotify(MediaType.image, errmsg, -6);
                            return;
                        }

                        // publicImage_ext reads the mCur fields set at the top of this method.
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

                        // A stored size of 0 in either dimension aborts with -7, and no result is
                        // sent for the other images.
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
                        // The name is FileName + MediaID + _WxH + extension, with .jpg for every
                        // group except original, which keeps the server extension. images/a/ with
                        // id 5 at 100x80 gives images/a/5_100x80.jpg.
                        String name = String.format("%s%s_%dx%d%s", feret.FileName,feret.MediaID, w, h,extNameFix);

                        String URL;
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
     * Starts the public image thread, then logs, and returns 0 at once.
     */
    @Override
    public int publishImage(ImagePublishParam param, String token) {
        UpLoadImageThread(param, token);

        if (mLogInfoListener != null) {
            mLogInfoListener.onLog("public image", "upload");
        }

        return 0;
    }


    /**
     * Schedules a timer that cancels itself after MisconddDelay milliseconds and returns at once,
     * so the caller is not delayed.
     */
    public void mydelay(int MisconddDelay){
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
            }
        }, MisconddDelay);

        System.out.println("####本程序存在5秒后自动退出");
    }


    /**
     * Public counterpart of publishImage_private with the same return codes, except that read
     * errors report -2 through the image listener. It continues in
     * publishImage_public_afterSettings.
     */
    public int publishImage_public(ImagePublishParam param, String token) {

        if (checkpathfile(param.imagePath) == false)
            return -1;

        mFile = param.imagePath;
        mStatus = Status.start;
        // Cleared here, before the settings refresh, so URL builders that consult the flag take
        // the public proxies.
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

            GetSdkSettingsAsync(mAppServerUrl, null,
                    (success, err) -> publishImage_public_afterSettings(param, resolution, md5, objectDir, tmpFile, extName, bs, token, success, err));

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

    /**
     * Sets the mCur target from mMinorUsed, registers with server type 2 or 3 and handles the
     * reply like the private version. Two differences: a negative Status reports -6, and each URL
     * uses the primary proxy when the reply's ServerType is 3 and the minor proxy otherwise.
     */
    public void publishImage_public_afterSettings(ImagePublishParam param, Size[] imgDefRes, String md5, String objectDir, File tmpFile, String extName, BackendServer bs, String token, Boolean backendResult, String backendMsg) throws JSONException
    {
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
        // Passed as given, 0 included, while the private path sends null for 0.
        createUploadRequest.StorageDuration = param.duration;

        bs.ApplyUpload_v2(createUploadRequest, (feret, ermsg) -> {

            if (feret == null) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error", ermsg == null ? "ApplyUpload_v2 error" : ermsg);
                }
                FailureNotify(MediaType.image, ermsg, -6);
                return;
            }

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
     * On completion it marks the media uploaded without waiting, builds the private-proxy URL,
     * rewrites the cover URL and reads duration, dimensions and play duration from the local file.
     * Before completion it forwards progress. An exception here reports -3 to the video listener.
     */
    private void VideoUploadCallbackFn_private(VideoUploader.CallbackParam pa, BackendServer bs, String MediaID, String objectkey, String path, long filesize) {
        // 反馈进度
        try {
            if (pa.completed) {

                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("TAG", "####VideoUploadCallbackFn_private: " );
                }

                bs.UpdateByMediaId(MediaID, 1, (ok, errmsg) -> {
                    if (ok == null) {
                        Log.e(TAG, "UpdateByMediaId failed:" + errmsg);
                    }
                });

                mStatus = Status.succeed;

                String uri = GenUrl_private(objectkey);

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

                // In GenUrl_public, 2 maps to the minor proxy and 1 to the primary proxy.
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
     * 图片上传回调
     *
     * @param pa callback parameters
     */

    private void ImageUploadCallbackFn(ImageUploader.CallbackParam pa, String mediafd) {
        try {
            if (pa.completed) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog(TAG, "ImageUploadCallbackFn: " + pa.result.retCode);
                }
                BackendServer doupdatemediostatus = BackendServer.newBuilder().withUrl(mAppServerUrl).build();

                if (pa.result != null && pa.result.retCode >= 0) {
                    mStatus = Status.succeed;
                    doupdatemediostatus.UpdateByMediaId(mediafd, 1, (Status, Msg) -> {

                    });
                    for (UGCPublishTypeDef.ImagePublishInfo myimage : pa.result.images) {
                        if (myimage.url != null) {
                            myimage.url = ReplaceUrl(myimage.url);
                        }
                    }

                } else {
                    doupdatemediostatus.UpdateByMediaId(mediafd, 2, (Status, Msg) -> {

                    });
                    mStatus = Status.failed;
                }

                if (mImagePublishListener != null) {
                    Log.d(TAG, "##### (line2212)ImageUploadCallbackFn: " + pa.result.retCode);
                    Log.d(TAG, "##### (line2213)url: \n" + pa.result.images[0].url);
                    mImagePublishListener.onImagePublishComplete(pa.result);
                }
            } else {
                if (mImagePublishListener != null) {
                    mImagePublishListener.onImagePublishProgress(pa.transferedBytes, pa.totalSize);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }



    /**
     * 取得本地文件名
     *
     * @param sourcefile 文件的全路径名字
     * @return 返回的是带扩展名字的文件名字，不带路径
     */
    public String GetFileName(String sourcefile) {
        if (sourcefile.isEmpty() || sourcefile.length() == 0) return null;
        File file = new File(sourcefile);
        String fileName = file.getName();
        if (fileName.length() == 0) return null;
        return fileName;
    }



    /**
     * 取得本地要存储文件的位置
     *
     * @return 返回的是本地要存储的路径
     */
    public String GetLocalPath(String tmppath) {
        String mypath = this.Getfilepath(tmppath);
        String mybasepath;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mybasepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            mybasepath = mContext.get().getApplicationContext().getFilesDir().getAbsolutePath();
        }
        String wholepath = mybasepath + mypath;
        File myfd = new File(wholepath);
        if (!myfd.exists()) {
            myfd.mkdirs();
        }
        return wholepath;
    }


    /**
     * 判断当前代理是否是内网
     *
     * @param myproxy 要判断的代理
     * @return 0：外网代理， 1：内网代理， 2：一个小的内网代理
     */

    public int GetCurProxyType(String myproxy) {
        int mytype;
        if (myproxy.equalsIgnoreCase(mMinorPrivateReceiveProxy)) {
            mCurReceiveProxy = mMinorPrivateReceiveProxy;
            mCurRegion = mMinorPrivateRegion;
            mCurBucket = mMinorPrivateBucket;
            mMinorPrivate = true;
            mytype = 1;

        } else if (myproxy.equalsIgnoreCase(mMinorReceiveProxy)) {
            mCurReceiveProxy = mMinorReceiveProxy;
            mCurRegion = mMinorRegion;
            mCurBucket = mMinorBucket;
            mytype = 2;

        } else {
            mCurReceiveProxy = mReceiveProxy;
            mCurRegion = mRegion;
            mCurBucket = mBucket;
            mytype = 0;

        }
        return mytype;
    }



    /**
     * 图片下载类，主要是下载原始图片以后再根据需要进行预处理
     *
     * @param fileobjectkey 下载的原始key
     * @param bucket        图片所在的bucket
     * @param moss          在用户登录的时候生成的OSS连接
     * @param para_resize   resize的聚珍字串，如"100,50"
     * @param para_quality  quality的压缩字串，如"20"
     */
    public synchronized void ImagesStreamDownLoad(final String fileobjectkey, String bucket, OSS moss, String para_resize, String para_quality) {

        if (fileobjectkey == null || fileobjectkey == "") {
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            return;
        }


        String fliename = GetFileName(fileobjectkey);
        if (fliename == null || fliename == "") {
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            return;
        }
        final String extName = GetFileExtName(fileobjectkey).toLowerCase();
        if (extName.isEmpty() || extName.equals("")) {
            Log.e(TAG, "####&&&: extname is null");
            return;
        }


        if (bucket == null) {
            Log.d(TAG, "#####bucket is null in SimpleDownLoad: ");
            return;
        }


        FindImageFileOnOss(fileobjectkey, bucket, (retcode, mybucket, mykey) -> {

            if (retcode < 0) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("fail!", fileobjectkey + "不存在");

                }
                if (mStreamDownLoadListener != null) {
                    UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                    myret.retCode = retcode;
                    myret.descMsg = "要下载的文件不存在oss上";
                    myret.instream = null;
                    mStreamDownLoadListener.onDownLoadComplete(myret);
                }

                return;
            }

            // 文件不超过20MB时才做图片处理
            String process = "";
            // retcode is the size in bytes, and 0 comes from a non-image extension. Sizes up to
            // 20971520 bytes (20 MB) get progressive jpg processing. A 3 MB jpg with resize 100,50
            // and quality 20 gives image/format,jpg/interlace,1/resize,100,50/quality,20.
            if (retcode != 0 && retcode <= 20971520L) {
                process = "image/format,jpg/interlace,1";
                if (!para_resize.isEmpty()) {
                    process += "/resize," + para_resize;
                }
                if (!para_quality.isEmpty()) {
                    process += "/quality," + para_quality;
                }
            } else {
                process = "";
            }

            try {
                GetObjectRequest get = new GetObjectRequest(bucket, fileobjectkey);
                // A range from 0 to -1 asks for the object from its start to its end.
                get.setRange(new Range(0, -1));

                if (!process.equals("")) {
                    get.setxOssProcess(process);
                } else {
                    Log.d(TAG, "#####normal download:" + retcode);
                }
                get.setProgressListener((request, currentSize, totalSize) -> {
                    if (totalSize <= 0) {
                        Log.d(TAG, "&&&&####filesize issue: ");
                        return;
                    }

                    if (mStreamDownLoadListener != null) {
                        mStreamDownLoadListener.onDownLoadProgress(currentSize, totalSize);
                    }
                });

                moss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        InputStream inputStream = result.getObjectContent();
                        long fileSize = result.getContentLength();

                        if (mLogInfoListener != null) {
                            mLogInfoListener.onLog("success!", "file:" + fileobjectkey + ",file size:" + fileSize);
                        }
                        if (mStreamDownLoadListener != null) {
                            UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                            // retCode carries the content length on success, cast to int, so
                            // listeners tell success from failure by the sign.
                            myret.retCode = (int) fileSize;
                            myret.instream = inputStream;
                            mStreamDownLoadListener.onDownLoadComplete(myret);
                            Log.d(TAG, "&&&&####load call onDownLoadComplete ");
                        }


                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (mStreamDownLoadListener != null) {
                            UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                            myret.retCode = -1;
                            // With no client exception, the service exception supplies the
                            // message.
                            myret.descMsg = clientException != null ? clientException.toString() : serviceException.toString();
                            myret.instream = null;
                            mStreamDownLoadListener.onDownLoadComplete(myret);
                        }
                        // 请求异常。
                        if (clientException != null) {
                            // 客户端异常，例如网络异常等。
                            Log.d(TAG, "####clientException1: " + clientException.toString());
                            if (mLogInfoListener != null) {
                                mLogInfoListener.onLog("clientException!", clientException.toString());
                            }
                        }
                        if (serviceException != null) {
                            // 服务端异常。
                            Log.d(TAG, "#####serviceException: " + serviceException.toString());
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            if (mLogInfoListener != null) {
                                mLogInfoListener.onLog("serviceException!", serviceException.toString());
                            }

                        }
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "&&&&#######Images Stream DownLoad: " + e.toString());
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("Exception!", e.toString());
                }
                if (mStreamDownLoadListener != null) {
                    UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                    myret.retCode = -1;
                    myret.descMsg = e.toString();
                    myret.instream = null;
                    mStreamDownLoadListener.onDownLoadComplete(myret);
                }
            }

        });


    }


    /**
     * 图片下载类，主要是下载原始图片以后再根据需要进行预处理，调用onDownLoadProgress 和 onDownLoadComplete
     *
     * @param filepath     下载的原始key,不带相对路径
     * @param bucket       图片所在的bucket
     * @param moss         在用户登录的时候生成的OSS连接
     * @param para_resize  resize的聚珍字串，如"100,50"
     * @param para_quality quality的压缩字串，如"20"
     */

    public void ImageStreamStepDownload(String filepath, String bucket, OSS moss, String storepath, String para_resize, String para_quality) {
        // A one-element array lets the head callback store a size that this method reads after
        // waitUntilFinished.
        int[] filelength = {0};
        if (filepath == null || filepath == "") {
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            return;
        }
        String fliename = GetFileName(filepath);
        if (fliename == null || fliename == "") {
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            return;
        }
        final String extName = GetFileExtName(filepath).toLowerCase();
        if (extName.isEmpty() || extName.equals("")) {
            Log.e(TAG, "####&&&: extname is null");
            return;
        }


        if (bucket == null) {
            Log.d(TAG, "#####bucket is null in SimpleDownLoad: ");
            return;
        }
        String process = "";
        switch (extName) {
            case ".gif":
                process = "";
                break;
            case ".jpg":
            case ".jpeg":
                process = "image/format,jpg/interlace,1";
                if (!para_resize.isEmpty()) {
                    process += "/resize," + para_resize;
                }
                if (!para_quality.isEmpty()) {
                    process += "/quality," + para_quality;
                }
                break;
            default:
                Log.d(TAG, "####ImagesStreamDownLoad: use default para is null ");
                break;
        }
        Date nowDate = new Date();
        try {
            // Blocking check: a missing object reports -3, a client error -5 and a service error
            // -6 to the stream listener.
            boolean exist = moss.doesObjectExist(bucket, filepath);
            if (!exist) {
                Log.d("doesObjectExist", "object does not exist.");
                if (mStreamDownLoadListener != null) {
                    UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                    myret.retCode = -3;
                    myret.descMsg = "file not exist error--" + filepath;
                    myret.instream = null;
                    mStreamDownLoadListener.onDownLoadComplete(myret);

                }
                return;
            } else {
                Log.d("doesObjectExist", "object exist.");
            }

        } catch (ClientException e) {
            e.printStackTrace();
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                myret.retCode = -5;
                myret.descMsg = e.toString();
                myret.instream = null;
                mStreamDownLoadListener.onDownLoadComplete(myret);
            }
            return;
        } catch (ServiceException e) {
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                myret.retCode = -6;
                myret.descMsg = e.toString();
                myret.instream = null;
                mStreamDownLoadListener.onDownLoadComplete(myret);
            }
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("RequestId", e.getRequestId());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
            return;
        }

        long timeInterval = (new Date()).getTime() - nowDate.getTime();
        Log.d(TAG, "####the get file exit process use " + timeInterval + " MS");
        moss.asyncHeadObject(new HeadObjectRequest(bucket, filepath), new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                filelength[0] = (int) result.getMetadata().getContentLength();
                Log.d("headObject", "object Size: " + result.getMetadata().getContentLength());
                Log.d("headObject", "object Content Type: " + result.getMetadata().getContentType());

            }

            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String error = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    error = clientExcepion.toString();
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    error = serviceException.toString();
                }
                if (mStreamDownLoadListener != null) {
                    UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                    myret.retCode = -6;
                    myret.descMsg = error;
                    myret.instream = null;
                    mStreamDownLoadListener.onDownLoadComplete(myret);
                }
            }
        }).waitUntilFinished();

        try {
            GetObjectRequest get = new GetObjectRequest(bucket, filepath);
            get.setRange(new Range(0, -1));

            // 超过20MB的文件不做图片处理
            if (filelength[0] > 20971520L) {
                process = "";
            }
            // The 20 MB limit uses the size from the head request. If that request failed, the
            // size is still 0 and processing stays on.
            if (!process.equals("")) {
                get.setxOssProcess(process);
            } else {
                Log.d(TAG, "#####the file is too long:");

            }
            get.setProgressListener((request, currentSize, totalSize) -> {
                if (totalSize <= 0) {
                    Log.d(TAG, "&&&&####filesize issue: ");
                    return;
                }

                if (mStreamDownLoadListener != null) {
                    mStreamDownLoadListener.onDownLoadProgress(currentSize, totalSize);
                }

            });

            moss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                    InputStream inputStream = result.getObjectContent();
                    long fileSize = result.getContentLength();
                    Log.d(TAG, "&&&&####success load file size: " + fileSize);

                    if (mStreamDownLoadListener != null) {
                        UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                        myret.retCode = (int) fileSize;
                        myret.instream = inputStream;
                        mStreamDownLoadListener.onDownLoadComplete(myret);
                        Log.d(TAG, "&&&&####load call onDownLoadComplete ");
                    }

                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (mStreamDownLoadListener != null) {
                        UGCPublishTypeDef.IStreamDownLoadResult myret = new UGCPublishTypeDef.IStreamDownLoadResult();
                        myret.retCode = -1;
                        myret.descMsg = clientException != null ? clientException.toString() : serviceException.toString();
                        myret.instream = null;
                        mStreamDownLoadListener.onDownLoadComplete(myret);
                    }
                    // 请求异常。
                    if (clientException != null) {
                        // 客户端异常，例如网络异常等。
                        Log.d(TAG, "####clientException2: " + clientException.toString());

                    }
                    if (serviceException != null) {
                        // 服务端异常。
                        Log.d(TAG, "#####serviceException: " + serviceException.toString());
                        Log.e("ErrorCode", serviceException.getErrorCode());
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "&&&&#######Images Stream DownLoad: " + e.toString());
        }

    }


    /**
     * 简单下载线程类
     *
     * @param filepath   下载的原始key,不带相对路径
     * @param bucket     图片所在的bucket
     * @param moss       在用户登录的时候生成的OSS连接
     * @param storepath  要存储的相对路径
     */
    public void StreamDownLoadThread(String filepath, String bucket, OSS moss, String storepath) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                StreamDownLoad(filepath, mCurBucket, moss, storepath);
            }
        });
        t.start();
        taskMap_Add(filepath, t.getId());
        mThreadMap.put(filepath, t);
    }





    /**
     * 断点下载线程类， 比较直观的下载方式
     *
     * @param filepath   下载的原始key,不带相对路径
     * @param bucket     图片所在的bucket
     * @param moss       在用户登录的时候生成的OSS连接
     * @param storepath  要存储的相对路径
     */

    public void ResumeDownLoadThread(String filepath, String bucket, OSS moss, String storepath) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                asyncResumableDownload(filepath, mCurBucket, moss, storepath);
            }
        });
        t.start();
        taskMap_Add(filepath, t.getId());
        mThreadMap.put(filepath, t);
    }



    //超时后取消尚未完成的下载任务
    class DownloadTimerTask<T extends OSSResult> extends TimerTask {

        public DownloadTimerTask(OSSAsyncTask<T> result) {
            mResult = result;
        }

        @Override
        public void run() {
            boolean bCanceld = mResult.isCanceled();
            boolean bComplete = mResult.isCompleted();

            if (!bCanceld && !bComplete) {
                try {
                    synchronized (mResult) {
                        Log.d(TAG, "#####DownloadTimerTask: wait...");
                        mResult.cancel();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "#####DownloadTimerTask Exception: " + e.toString());
                }

            }
        }

        private OSSAsyncTask<T> mResult;
    }


    //根据传递的文件路经进行文件下载，参数错误时通过回调设置错误信息: -2
    //本方法是异步实现，通过回调进行信息反馈
    //filepath:oss上的文件路经，如:"2222222/080af2e982334b9a0c3c9d6423b4fab1_hw.mp4"
    //bucket :自己的oss的bucket名称
    //moss   : oss对象，需要自己填充必要的信息
    public synchronized void StreamDownLoad(String filepath, String bucket, OSS moss, final String storepath)
    {
        int errorcode=0;

        if(filepath==null||filepath==""){
            errorcode=-1;
            Log.e(TAG,"#####error:filepath is null: ");
        }
        if(bucket==null){
            errorcode=-1;
            Log.e(TAG,"#####error:bucket is null ");
        }

        final String filename = GetFileName(filepath);
        final String finalfilename;
        // A storepath ending in / is a directory, created if needed, and the object's name is
        // appended. Any other storepath is the target file itself, and its parent is created
        // through getfiledir. With no storepath the file goes under GetLocalPath. Key dir/a.mp4
        // with /sdcard/dl/ gives /sdcard/dl/a.mp4.
        if(storepath!=null&&storepath!="")
        {
            if(storepath.endsWith("/")){
                File f=new File(storepath);
                Log.d(TAG,"####endsWith/: " +storepath);
                if(!f.exists()){
                    f.mkdirs();
                }
                finalfilename=storepath+filename;
            }else{
                String filedir=getfiledir(storepath);
                Log.d(TAG,"####new dir " +filedir);
                File f=new File(filedir);
                 try{
                    if(!f.exists()){
                        f.mkdirs();
                    }
                    Log.d(TAG,"####create the dir: " +f+",file:"+storepath);

                }catch (Exception e){
                    Log.d(TAG,"####create file dir error: " +e.toString());
                }
                finalfilename=storepath;

            }
        }
        else{
            String root  = GetLocalPath(filepath);
            finalfilename = root + filename;
        }
        if(filename==null||filename==""){
            Log.e(TAG,"####!!!!error,getfilename error!!!!");
            errorcode=-1;
        }
        // Parameter failures are flagged internally as -1 but reported to the file listener as
        // -2. The other early exits report -3 for a missing object, -5 for a client exception and
        // -6 for a service exception.
        if(errorcode==-1){
            if (mFileDownLoadListener != null) {
                UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                result.retCode = -2;
                result.descMsg = "参数异常错误！";
                result.loadfile=finalfilename;
                mFileDownLoadListener.onDownLoadComplete(result);
            }
            return;
        }

        try {
            // Query if the object exists.
            boolean isExist = moss.doesObjectExist(bucket, filepath);
            if (isExist) {
                Log.d("doesObjectExist", "object exist.");
            } else {
                Log.d("#####doesObjectExist", "object does not exist.");
                if(mLogInfoListener!=null)
                {
                    mLogInfoListener.onLog("error!", filepath+" 不存在oss上");
                }
                if (mFileDownLoadListener != null) {
                    UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                    result.retCode = -3;
                    result.descMsg = "####file not exist"+filepath;
                    result.loadfile=finalfilename;
                    mFileDownLoadListener.onDownLoadComplete(result);
                }

                return;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            if(mLogInfoListener!=null)
            {
                mLogInfoListener.onLog("error!", "client 异常:"+e.toString());
            }
            if (mFileDownLoadListener != null) {
                UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                result.retCode = -5;
                result.descMsg = e.toString();
                result.loadfile=finalfilename;
                mFileDownLoadListener.onDownLoadComplete(result);
            }

            return;

        } catch (ServiceException e) {
            if(mLogInfoListener!=null)
            {
                mLogInfoListener.onLog("error!", "server 异常:"+e.toString());
            }
            if (mFileDownLoadListener != null) {
                UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                result.retCode = -6;
                result.descMsg = e.toString();
                result.loadfile=finalfilename;
                mFileDownLoadListener.onDownLoadComplete(result);
            }
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("RequestId", e.getRequestId());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());

            return;
        }

        try {
            /**
             * get Object
             */
            GetObjectRequest get = new GetObjectRequest(bucket, filepath);
            final Range range = new Range(0, -1);
            get.setRange(range);

            get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                @Override
                public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {

                    if (totalSize <= 0) {

                        Log.e(TAG, "&&&&####filesize issue: ");
                        if(mLogInfoListener!=null)
                        {
                            mLogInfoListener.onLog("error!", "文件大小异常");
                        }
                    } else {
                        if (mFileDownLoadListener != null) {
                            if(mLogInfoListener!=null)
                            {
                                mLogInfoListener.onLog("error!", "####StreamDownLoad: currentSize=" + currentSize + ",total size:" + totalSize);
                            }
                            mFileDownLoadListener.onDownLoadProgress(currentSize, totalSize);
                        }
                    }
                }
            });

            OSSAsyncTask task = moss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                    long contentLenth = result.getContentLength();
                     Log.d(TAG, "&&&&####success load file size: "+contentLenth);
                    File file1 = new File(finalfilename);
                    // A local file whose length equals the content length is reported as
                    // downloaded without writing, with the play duration added for mp4.
                    if (file1.exists() && file1.length() == contentLenth) {
                        if (mFileDownLoadListener!= null) {
                            UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                            result_sucess.retCode = 0;
                            result_sucess.descMsg = "file exist";
                            result_sucess.loadfile = finalfilename;
                            if (GetFileExtName(finalfilename).equalsIgnoreCase(".mp4")) {
                                Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(finalfilename));
                                result_sucess.playDuration = VideoUtilities.getVideoDuration(finalfilename);
                            }
                            mFileDownLoadListener.onDownLoadComplete(result_sucess);
                            Log.e(TAG, "&&&&####load file exist onDownLoadComplete ");
                            if(mLogInfoListener!=null)
                            {
                                mLogInfoListener.onLog("success!", "file已存在本地:"+finalfilename+",length:"+contentLenth);
                            }

                        }
                        return;
                    } else  {
                        // Writes the stream in 10240-byte blocks. It reports 0 with the path when
                        // the byte count equals the content length, -2 when it differs, and -6
                        // when reading throws. A content length of 0 or below writes nothing.
                        if (contentLenth > 0) {
                            Log.d(TAG, "&&&&####load  and save a new file to the location");

                            int bufferSize = 10240;
                            byte[] buffer = new byte[bufferSize];
                            int len = 0;
                            int alllen = 0;
                            try {
                                try (InputStream content = result.getObjectContent();
                                     FileOutputStream fos = new FileOutputStream(finalfilename)) {
                                    len = content.read(buffer, 0, bufferSize);


                                    while ((len != -1)) {
                                        fos.write(buffer, 0, len);
                                        alllen += len;

                                        len = content.read(buffer, 0, bufferSize);
                                        Log.d(TAG, "#### read count:" + len+",alllen:"+alllen);
                                    }
                                    fos.flush();
                                }

                                if(mLogInfoListener!=null)
                                {
                                    mLogInfoListener.onLog("success!", "file:"+finalfilename+"file size:"+alllen);
                                }
                                if (alllen == contentLenth) {
                                    if (mFileDownLoadListener != null) {
                                        UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                                        result_sucess.retCode = 0;
                                        result_sucess.descMsg = "success";
                                        result_sucess.loadfile = finalfilename;
                                        if (GetFileExtName(finalfilename).equalsIgnoreCase(".mp4")) {
                                            Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(finalfilename));
                                            result_sucess.playDuration = VideoUtilities.getVideoDuration(finalfilename);
                                        }
                                        mFileDownLoadListener.onDownLoadComplete(result_sucess);
                                    }
                                    Log.d(TAG, "&&&&#####" + finalfilename + " download complete ");
                                } else {
                                    Log.e(TAG, "&&&&#####" + finalfilename + " downloadded " +alllen);
                                    if(mLogInfoListener!=null)
                                    {
                                        mLogInfoListener.onLog("error!", "file:"+finalfilename+"file size:"+alllen);
                                    }
                                    if (mFileDownLoadListener != null) {
                                        UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                                        result_sucess.retCode = -2;
                                        result_sucess.descMsg = "####read data error:not the all length(" + contentLenth + ")";
                                        result_sucess.loadfile = finalfilename;
                                        mFileDownLoadListener.onDownLoadComplete(result_sucess);
                                    }
                                }

                            } catch (Exception e) {

                                Log.e(TAG,"######onSuccess: error cause"+e.getMessage());

                                if(mLogInfoListener!=null)
                                {
                                    mLogInfoListener.onLog("error!", "file:"+finalfilename+"e:"+e.toString());
                                }
                                if (mFileDownLoadListener != null) {
                                    UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                                    result_sucess.retCode = -6;
                                    result_sucess.descMsg = "read data Exception:"+e.toString();
                                    result_sucess.loadfile = finalfilename;
                                    mFileDownLoadListener.onDownLoadComplete(result_sucess);
                                }

                            }



                        }
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Log.e(TAG, "onFailure: failure cause:"+(clientExcepion!=null?clientExcepion.toString():serviceException.toString()));
                    if(mLogInfoListener!=null)
                    {
                        mLogInfoListener.onLog("fail!", "file:"+finalfilename+"failure cause:"+(clientExcepion!=null?clientExcepion.toString():serviceException.toString()));
                    }
                    if (mFileDownLoadListener != null) {
                        UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                        result_sucess.retCode = -1;
                        result_sucess.descMsg = "failure cause:"+(clientExcepion!=null?clientExcepion.toString():serviceException.toString());
                        result_sucess.loadfile = finalfilename;
                        mFileDownLoadListener.onDownLoadComplete(result_sucess);
                    }
                    if (clientExcepion != null) {
                        Log.e(TAG,"####clientException3: "+clientExcepion.toString());
                    }
                    if (serviceException != null) {
                        Log.e(TAG,"#####serviceException: "+serviceException.toString());
                        Log.e("ErrorCode", serviceException.getErrorCode());
                    }
                }
            });

             // 180 * 1000 ms is three minutes, the same delay as in the resumable path.
             mTimer.schedule(new DownloadTimerTask(task),180*1000);

            Log.d(TAG, "#######StreamDownLoad: "+task);
            // Added under the list lock so downLoadStop sees it.
            synchronized (mDownloadTasks) {
                mDownloadTasks.add(task);
            }

        } catch (Exception e) {
            if(mLogInfoListener!=null)
            {
                mLogInfoListener.onLog("error!", "file:"+finalfilename+"e:"+e.toString());
            }
            Log.e(TAG,"&&&&#######StreamDownLoad: "+e.toString());
        }
    }




    public static String getmBucket() {
        return mBucket;
    }


    //从url中拿到bucketname和对象路经
    public String[] getBucketname(String fileurl) {
        if (fileurl.isEmpty() || fileurl.length() == 0) {
            return null;
        }
        String[] strarry = {"", ""};
        String tmpstring = strarry[0];
        String postfix = "";
        int bpos;///开始推断是从那个位置截取
        try {
            bpos = fileurl.indexOf("//");
            tmpstring = fileurl.substring(bpos + 2);
            postfix = tmpstring.substring(tmpstring.indexOf(".") + 1);
            String objectpath = tmpstring.substring(tmpstring.indexOf("/") + 1);

            strarry[0] = tmpstring.substring(0, tmpstring.length() - postfix.length() - 1);
            strarry[1] = objectpath;


            return strarry;
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;

    }


    //拿到要转换emodia服务器地址，http或https://dddddd
    public String getProxy(String fileurl) {
        if (fileurl.isEmpty() || fileurl.length() == 0) {
            return null;
        }
        int bpos;

        String proxy = "";
        try {
            bpos = fileurl.indexOf("//");
            proxy = fileurl.substring(bpos + 2);

            proxy = proxy.substring(proxy.indexOf("/"));
            proxy = fileurl.substring(0, fileurl.length() - proxy.length());

            return proxy;
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }


    //拿到filepath完整路经下的路经部分，如果没有找到路经，则返回"/"
    public String Getfilepath(String filepath) {
        int bpos = filepath.indexOf("/");
        if (bpos == -1) {
            return "/";
        }
        String postfix = "";
        try {
            postfix = filepath.substring(filepath.lastIndexOf("/") + 1);
            return "/" + filepath.substring(0, filepath.length() - postfix.length());
        } catch (Exception e) {
        }
        return "/";

    }


    //通过状态返回的是线程操作的执行状态，具体的下载信息通过回调显示下载参数，
    public int OssImageDownLoad(String fileurl, String para_resize, String para_quality) {

        synchronized (fileurl) {
            BackendServer server = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken("")
                    .build();
            Log.d(TAG, "#####in OssImageDownLoad: ");
            try {
                String[] bucketname = getBucketname(fileurl);
                if (bucketname.length != 2) {
                    return -1;
                }
                String bucket = bucketname[0];
                final String filepath = bucketname[1];
                String emodiaproxy = getProxy(fileurl);

                try {
                    this.GetSdkSettingsAsync(mAppServerUrl, "", (callbackpara, err) -> {
                        int localtype = GetCurProxyType(emodiaproxy);
                        if (localtype == 0) {
                            HttpStreamDLThread(fileurl, para_resize, para_quality);
                        } else {
                            if (mMinorPrivate) {

                                server.CreateOss(mContext.get(), mMinorPrivateRegion, (oss, PrivateEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, PrivateEmsg, -3);
                                        return;
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行下载处理
                                    StepDownloadThread(filepath, para_resize, para_quality);
                                });
                            } else {

                                server.CreateOss(mContext.get(), mMinorRegion, (oss, PublicEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, PublicEmsg, -3);
                                        return;
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行下载处理
                                    StepDownloadThread(filepath, para_resize, para_quality);
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "######&&&&GetSdkSettingsAsync: " + e.toString());
                    return -1;
                }


            } catch (Exception e) {
                Log.d(TAG, "#####&&&&&OssImageDownLoad: " + e.toString());
                return -1;
            }
        }

        return 0;
    }


    //解析fileurl并下载到localpos，返回0表示已开始下载
    @Override
    public int OssFileDownLoad(String fileurl, String localpos) {

        synchronized (fileurl) {
            BackendServer server = BackendServer.newBuilder()
                    .withUrl(mAppServerUrl)
                    .withToken("")
                    .build();
            try {
                String[] bucketname = getBucketname(fileurl);
                if(bucketname==null){
                    if(mLogInfoListener!=null)
                    {
                        mLogInfoListener.onLog("error!!!", "文件名不合法，无法解析下载文件:"+fileurl);
                    }

                }
                if (bucketname.length != 2) {

                    return -1;
                }
                String bucket = bucketname[0];
                final String filepath = bucketname[1];
                String emodiaproxy = getProxy(fileurl);

                try {
                    this.GetSdkSettingsAsync(mAppServerUrl, "", (callbackpara, err) -> {
                        int localtype = GetCurProxyType(emodiaproxy);
                        String storepath = localpos;
                        if (localtype == 0) {

                            Log.d(TAG,"####use http download");
                            if(storepath==null||storepath.equals("")){
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                                    storepath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                                }else {
                                    storepath=mContext.get().getApplicationContext().getFilesDir().getAbsolutePath() + "/";
                                }

                            }

                            HttpDLThread(fileurl,storepath);
                        } else {
                            final String savepath = storepath;
                            if (mMinorPrivate) {
                                server.CreateOss(mContext.get(), mMinorPrivateRegion, (oss, PrivateEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, "private oss is null,"+PrivateEmsg, -3);
                                        return;
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行下载处理
                                    StreamDownLoadThread(filepath, mCurBucket, oss, savepath);
                                });
                            } else {
                                server.CreateOss(mContext.get(), mMinorRegion, (oss, PublicEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, "public oss is null,"+PublicEmsg, -3);
                                        return;
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行断点下载处理
                                    ResumeDownLoadThread(filepath, mCurBucket, oss, savepath);
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "######&&&&GetSdkSettingsAsync: " + e.toString());
                    return -1;
                }


            } catch (Exception e) {
                Log.d(TAG, "#####&&&&&OssFileDownLoad fail: " + e.toString());
                return -1;
            }
        }

        return 0;
    }


    /**
     * Delegates to OssImageDownLoad and returns 0 whatever it returns.
     */
    @Override
    public int OssFileDownLoad(String fileurl, String para_resize, String para_quality) {
        OssImageDownLoad(fileurl, para_resize, para_quality);
        return 0;
    }

    /**
     * Reports through idl.DownLoad. The codes are -3 when the object is missing, -5 or -6 for a
     * client or service error on the existence check, and -2 or -3 for a failed head request.
     * Otherwise it reports the size, or 0 for a non-image extension.
     */
    public void FindImageFileOnOss(String fileobjectkey, final String Bucket, final IimageDownload idl)
    {
        String ext = GetFileExtName(fileobjectkey).toLowerCase();
        String localfilename = GetFileName(fileobjectkey);

        if (localfilename == null || localfilename == ""){
            // 文件名获取失败
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error!", "!!!!error,get download filename error!!!!");
            }
        }
        try {
        boolean exist = moss.doesObjectExist(Bucket, fileobjectkey);
        if (!exist) {
            Log.e("doesObjectExist", "object exist.");
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog("error!", fileobjectkey + ",文件不存在oss上");
            }
            idl.DownLoad(-3, Bucket, fileobjectkey);
            return;
        }
        } catch (ClientException e) {
            e.printStackTrace();
            idl.DownLoad(-5, Bucket, fileobjectkey);
            return;
        } catch (ServiceException f) {
            Log.e("ErrorCode", f.getErrorCode());
            Log.e("RequestId", f.getRequestId());
            Log.e("HostId", f.getHostId());
            Log.e("RawMessage", f.getRawMessage());
            idl.DownLoad(-6, Bucket, fileobjectkey);
            return;
        }
        switch (ext.toLowerCase()) {
            case ".jpg":
            case ".png":
            case ".jpeg":
                HeadObjectRequest headObjectRequest = new HeadObjectRequest(Bucket, fileobjectkey);
                moss.asyncHeadObject(headObjectRequest, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        final int len = (int) result.getMetadata().getContentLength();
                        Log.d("headObject", "object Size: " + result.getMetadata().getContentLength());
                        Log.d("headObject", "object Content Type: " + result.getMetadata().getContentType());
                        if (mLogInfoListener != null) {
                            mLogInfoListener.onLog("success!", "get the file size:" + len);
                        }
                        idl.DownLoad(len, Bucket, fileobjectkey);
                    }
                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (mLogInfoListener != null) {
                            mLogInfoListener.onLog("error!", "取下载文件长度失败");
                        }
                        // Request exception
                        if (clientException != null) {
                            // Local exception, such as a network exception
                            clientException.printStackTrace();
                            idl.DownLoad(-2, Bucket, fileobjectkey);
                        }
                        if (serviceException != null) {
                            // Service exception
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            idl.DownLoad(-3, Bucket, fileobjectkey);
                        }
                    }
                });
                break;
            default :
                idl.DownLoad(0, Bucket, fileobjectkey);
                Log.d(TAG, "####ImagesStreamDownLoad: use default para is null ");
        }
    }

    /**
     * Presigns through the static OSS client, after clearing it when it is older than
     * mCredentialExpireTime. With no client it starts CreateOss for the private region and
     * presigns only if moss is already set when that call returns, which happens only when the
     * callback ran during the call. Otherwise it returns null, and a later call uses the stored
     * client.
     */
    @Override
    public String GetUrlInfo(String Bucket, String fileobjectkey) {
        // 后台服务器的地址
        BackendServer server = BackendServer.newBuilder()
                .withUrl(mAppServerUrl)
                .withToken("")
                .build();
        //更新token
        if ((new Date().getTime() - ms3createTime.getTime()) > mCredentialExpireTime){
            moss = null;
        }
        if (moss == null) {
            try {
                server.CreateOss(mContext.get(), mMinorPrivateRegion, (oss, error) -> {
                    if (oss == null) {
                        Log.d(TAG, "####oss create fail!");
                    } else {
                        moss = oss;
                    }
                });
                if (moss != null) {
                    // The third argument is the expiry passed to the SDK in seconds, 5*60 = 300.
                    // The same value is used in the branch below.
                    String constrainedURL = moss.presignConstrainedObjectURL(Bucket, fileobjectkey, 5 * 60);
                    return (constrainedURL);
                }
            } catch (Exception e) {
                Log.d(TAG, "create oss fail: " + e.toString());
            }
        } else {
            String constrainedURL = null;
            try {
                constrainedURL = moss.presignConstrainedObjectURL(Bucket, fileobjectkey, 5 * 60);
            } catch (Exception e) {
                Log.d(TAG, "####GetUrlInfo, error:"+ e.toString());
            }
            return constrainedURL;
        }
        return null;
    }

    //oss的图片流式下载
    public void StepDownloadThread(String filepath, String para_resize, String para_quality){
        new Thread(new Runnable(){
            @Override
            public void run() {
                ImagesStreamDownLoad(filepath, mCurBucket, moss, para_resize, para_quality);
            }
        }).start();
    }

    // http图片的流式下载
    public void HttpStreamDLThread(String fileurl, String para_resize, String para_quality){
        new Thread(new Runnable(){
            @Override
            public void run() {
                HttpStreamDL(fileurl, para_resize, para_quality);
            }
        }).start();
    }

    /**
     * Appends an OSS image-processing query and requests the URL; resize 100,50 and quality 20
     * give ?x-oss-process=image/interlace,1/resize,100,50/quality,20. A 200 hands the stream and
     * content length to the stream listener, a 400 retries the plain URL, and other codes send
     * nothing. Error codes are -2 for an open failure, -7 for a malformed URL and -8 for an I/O
     * error.
     */
    public void HttpStreamDL(String fileurl, String para_resize, String para_quality){
        InputStream in = null;
        URL url = null;
        String fileurl_new="";
        HttpURLConnection conn = null;
        if (para_resize == ""){
            fileurl_new = "?x-oss-process=image/interlace,1";
        } else {
            fileurl_new = "?x-oss-process=image/interlace,1/resize," + para_resize;
        }
        if (para_quality != "") {
            fileurl_new = fileurl_new + "/quality," + para_quality;
        }
        fileurl_new = fileurl + fileurl_new;
        Log.d(TAG, "####HttpStreamDL: " + fileurl_new);
        try {
            // 构造URL
            url = new URL(fileurl_new);
            // 打开连接
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                Log.e(TAG, "####in HttpDL,openConnection error: " + e.toString());
                if(mStreamDownLoadListener != null)
                {
                    UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                    res.retCode = -2;
                    res.instream = null;
                    mStreamDownLoadListener.onDownLoadComplete(res);
                }
                return;
            }

            // 设置请求方式为"GET"
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            Log.d(TAG, "####conn.getResponseCode() " + responseCode);
            // 通过输入流获取图片数据
            if(responseCode==200){
                in = conn.getInputStream();
                int len=conn.getContentLength();
                if(mStreamDownLoadListener != null)
                {
                    UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                    res.retCode = len;
                    res.instream = in;
                    mStreamDownLoadListener.onDownLoadComplete(res);
                }
            }else if(400 == responseCode) {
                // 带处理参数的地址失败时，改用原始地址
                Log.e(TAG, "####HttpStreamDL: cant connect use \n" + fileurl);
                url = new URL(fileurl);
                try {
                    conn = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    Log.e(TAG, "####in HttpDL,openConnection error: " + e.toString());
                    if (mStreamDownLoadListener != null) {
                        UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                        res.retCode = -2;
                        res.instream = null;
                        mStreamDownLoadListener.onDownLoadComplete(res);
                    }
                    return;
                }
                // 设置请求方式为"GET"
                conn.setRequestMethod("GET");
                if(conn.getResponseCode()==200){
                    in = conn.getInputStream();
                    int len=conn.getContentLength();
                    if(mStreamDownLoadListener != null)
                    {
                        UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                        res.retCode = len;
                        res.instream = in;
                        mStreamDownLoadListener.onDownLoadComplete(res);
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "#####in HttpDL: new url error " + e.toString());
            if(mStreamDownLoadListener != null)
            {
                UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                res.retCode = -7;
                res.descMsg = "error:" + e.toString();
                res.instream = null;
                mStreamDownLoadListener.onDownLoadComplete(res);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(mStreamDownLoadListener != null)
            {
                UGCPublishTypeDef.IStreamDownLoadResult res=new UGCPublishTypeDef.IStreamDownLoadResult();
                res.retCode =-8;
                res.descMsg = "error:" + e.toString();
                res.instream = null;
                mStreamDownLoadListener.onDownLoadComplete(res);
            }
        } finally {
            // 关闭资源
            try {
                // The stream is closed as soon as the listener returns, so onDownLoadComplete must
                // read it before returning.
                if (in != null) {
                    Log.d(TAG, "HttpDL: in closed");
                    in.close();
                }
                if (conn != null) {
                    Log.d(TAG, "HttpDL: conn closed");
                    conn.disconnect();
                }
                Log.d(TAG, "####in HttpStreamDL: closed");
            } catch (IOException e) {
                Log.e(TAG, "HttpStreamDL: "+e.toString());
            }
        }
    }

    //普通下载
    public void HttpDLThread(String fileurl, String locatpath){
        new Thread(new Runnable(){
            @Override
            public void run() {
                HttpDL(fileurl, locatpath);
            }
        }).start();
    }

    /**
     * Sends a separate GET only to read Content-Length. Returns 0 for a malformed URL, a non-200
     * reply or an I/O error, and -1 when the server sends no length.
     */
    public int httpDlLen(String urlPath) {
        URL url = null;
        try {
            // 构造URL
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        }
        int len = 0;
        HttpURLConnection conn = null;
        try {
            // 打开连接
            conn = (HttpURLConnection) url.openConnection();
            // 设置请求的方法
            conn.setRequestMethod("GET");
            // 获取服务器响应码
            int code = conn.getResponseCode();
            if (code == 200) {
                // 获取文件长度
                len = conn.getContentLength();
                Log.d(TAG, "文件大小为：" + len + "btye");
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return len;
    }


    /**
     * Downloads a URL into LOCAL_PATH, creating the directory, under the name after the URL's last
     * slash. A file of that name whose length equals what httpDlLen reports counts as done.
     * Otherwise the body is written in 2048-byte blocks with progress after each block. Unlike the
     * OSS paths, success puts the byte length in retCode, not 0. -1 means a non-200 reply, -7 a
     * malformed URL and -8 an I/O error; an open failure is only logged.
     */
    public void HttpDL(String fileurl, String LOCAL_PATH)
	{
		if (LOCAL_PATH == "" || LOCAL_PATH == null) {
			Log.e(TAG, "#####HttpDL: localpath error");
			return;
		}
		
		File storedir=new File(LOCAL_PATH);
    	if(!storedir.exists()) storedir.mkdirs(); 
		
        URL url = null;

        OutputStream out = null;
        InputStream in = null;
        HttpURLConnection conn = null;

        int BUFFER_SIZE = 2048;
        byte[] buf = new byte[BUFFER_SIZE];
        String file_play = "";

        try {
            url = new URL(fileurl);
        } catch (MalformedURLException e) {
            Log.e(TAG, "#####in HttpDL: new url error " + e.toString());
   		 	if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
		    
            if (mFileDownLoadListener != null) {
				
				UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
				result.retCode = -7;
				result.descMsg = "error:" + e.toString();
				result.loadfile = null;
				mFileDownLoadListener.onDownLoadComplete(result);
			}
		    
            Log.d(TAG, "####in HttpDL: all closed");
            return;
        } //绑定到资源
        
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e(TAG, "####in HttpDL,openConnection error: " + e.toString());
            Log.d(TAG, "####in HttpDL: all closed");
            return;
        }
        try {
            conn.setRequestMethod("GET");
			String filename;
			// The name is everything after the last slash of the URL; a URL ending in a slash
			// yields an empty name, replaced by "file_" and a random UUID.
			filename = fileurl.substring(fileurl.lastIndexOf("/")+1);
			if (filename == null || "".equals(filename)) {
				filename = "file_" + java.util.UUID.randomUUID().toString();
				Log.d("Error", "####get the random filename ! " + filename);
			}
			file_play = new File(storedir, filename).getPath();
			File file = new File(file_play);
			int len;
			// httpDlLen opens its own connection, so the server gets one request for the length
			// and another for the body.
			len = httpDlLen(fileurl);
			Log.d(TAG, "####HttpDL: len=" + len);
			if (file.exists() && file.length() == len) {
               //文件已经存在
               if (mFileDownLoadListener != null) {
                   Log.d(TAG, "####文件已经存在");
                       UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
                       result.retCode = len;
                       result.loadfile = file_play;
                       if (GetFileExtName(file_play).equalsIgnoreCase(".mp4")) {
                           Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(file_play));
                           result.playDuration = VideoUtilities.getVideoDuration(file_play);

                        }
						mFileDownLoadListener.onDownLoadComplete(result);
					}

			// the connection is closed in the finally block
			return;
		}
		file = new File(file_play);
            // getResponseCode sends the request on this connection; up to here the connection has
            // only been opened.
            int res = conn.getResponseCode();
            if (res != 200) {
                Log.e(TAG, "#####in HttpDL: http download failure " + res);
				if (mLogInfoListener != null) {
			        mLogInfoListener.onLog("failure!", "http download fail:" + res);
		        }
			   
				if (mFileDownLoadListener != null) {
					UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
					result.retCode = -1;
					result.descMsg = "error:" + res;
					result.loadfile = null;
					mFileDownLoadListener.onDownLoadComplete(result);
				}
                return;
            }
            
            in = conn.getInputStream();
            out = new FileOutputStream(new File(storedir, filename));
            int read;
           int readlen = 0;
		   int contentLength = conn.getContentLength();
            while ((read = in.read(buf)) != -1) {
                if (read == 0)
                    break;
                out.write(buf, 0, read);
                readlen += read;
				if (mFileDownLoadListener != null) {
					// contentLength is -1 when the server sends no length, and progress then
					// reports that total.
					mFileDownLoadListener.onDownLoadProgress(readlen, contentLength);
				}
            }
            
            if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("success!", "download file:" + file_play + ",file size:" + file.length());
		    }
			   
			if (mFileDownLoadListener != null) {
				UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
				result.retCode = (int)file.length();
				result.loadfile = file_play;
				if (GetFileExtName(file_play).equalsIgnoreCase(".mp4")) {
					Log.d(TAG, "##### duration:" + VideoUtilities.getVideoDuration(file_play));
					result.playDuration = VideoUtilities.getVideoDuration(file_play);

                }
				mFileDownLoadListener.onDownLoadComplete(result);
			}

        } catch (MalformedURLException e) {
            Log.e(TAG, "#####in HttpDL: new url error " + e.toString());
   			if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
            if (mFileDownLoadListener != null) {
			    UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
			    result.retCode = -7;
			    result.descMsg = "error:" + e.toString();
			    result.loadfile = null;
		     	mFileDownLoadListener.onDownLoadComplete(result);
			}
        } catch (IOException e) {
   			if (mLogInfoListener != null) {
			    mLogInfoListener.onLog("failure!", "http download fail:" + e.toString());
		    }
            if (mFileDownLoadListener != null) {
			    UGCPublishTypeDef.IFileDownLoadResult result = new UGCPublishTypeDef.IFileDownLoadResult();
			    result.retCode = -8;
			    result.descMsg = "error:" + e.toString();
			    result.loadfile = null;
         		mFileDownLoadListener.onDownLoadComplete(result);
			}
        } finally {
            try {
                if (out != null) {
                    Log.d(TAG, "HttpDL: out closed");
                    out.close();
                }
                if (in != null) {
                    Log.d(TAG, "HttpDL: in closed");
                    in.close();
                }
                if (conn != null) {
                    Log.d(TAG, "HttpDL: conn closed");
                    conn.disconnect();
                }
                Log.d(TAG, "####in HttpDL: all closed");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Resolves the local target like StreamDownLoad, then FindFileOnOss supplies the object size.
     * A size of 0 or below is reported as that code, and a local file of equal length is reported
     * as success without download. Otherwise a resumable OSS download starts with 1 MB parts,
     * checkpoints beside the target and CRC64 checks. Parameter errors go to the stream listener
     * with -2; later outcomes go to the file listener.
     */
    public synchronized void asyncResumableDownload(String filepath, String bucket, OSS oss, String storpath) {

        boolean paramIncorrect = false;
        if (filepath==null  || filepath.isEmpty()) {
            Log.e(TAG, "#####error:filepath is null: ");
            paramIncorrect = true;
        }
        if (bucket == null) {
            Log.e(TAG, "#####error:bucket is null ");
            paramIncorrect = true;
        }
        String filename=GetFileName(filepath);

        if (storpath!=null && !storpath.isEmpty()) {
            if(storpath.endsWith("/")){
                // 如果以/结尾，认为是创建目录，并在该目录下创建文件进行下载. 判断是否以/结尾
                File dirfile=new File(storpath);
                Log.d(TAG, "####endsWith/: "+ storpath);
                if(!dirfile.exists()){
                    dirfile.mkdirs();//创建目录.
                }
                storpath= storpath + filename;
            }else {
                // 检查目录，创建目录
                String dir= getfiledir( storpath );
                Log.d(TAG, "####new dir "+ dir);
                File tt=new File( dir );
                try {
                    if(!tt.exists()){
                        tt.mkdirs();//创建目录.
                    }
                    Log.d(TAG, "####create the dir: "+tt + ",file:"+storpath);
                }catch (Exception ext){
                    Log.d(TAG, "####create file dir error: "+ext.toString() );
                }
            }
        }else {
            storpath= GetLocalPath( filepath ) + filename;

        }
        if (filename==null || filename.isEmpty()) {
            Log.e(TAG, "####!!!!error,getfilename error!!!!");
            paramIncorrect = true;
        }

        if (paramIncorrect) {
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult streamDownLoadResult = new UGCPublishTypeDef.IStreamDownLoadResult();
                streamDownLoadResult.retCode = -2;
                streamDownLoadResult.descMsg = "参数异常错误！";
                streamDownLoadResult.instream = null;
                mStreamDownLoadListener.onDownLoadComplete(streamDownLoadResult);
            }
            return;
        }
        String storepath=storpath;
        // 先判断本地是否已经下载，如果已经下载返回成功
        FindFileOnOss( filepath, bucket, storepath, (action, mybucket, key, storefile) -> {
            Log.d(TAG, "#####action: "+action + ",storefile:"+storefile+",\nkey:"+key);
            // action is the object size or a negative code: -3 for a missing object, -5 or -6 from
            // the existence check, -2 or -3 from the head request. An object of 0 bytes also ends
            // here.
            if( action<=0 ){
                UGCPublishTypeDef.IFileDownLoadResult IFileDownLoadResult = new UGCPublishTypeDef.IFileDownLoadResult();
                IFileDownLoadResult.retCode = action;
                IFileDownLoadResult.descMsg = "要下载的文件不存在";
                IFileDownLoadResult.loadfile="";
                if(mFileDownLoadListener!=null){
                    mFileDownLoadListener.onDownLoadComplete(IFileDownLoadResult);
                }
                return;
            }
            File localfile = new File(storefile);
            if (localfile.exists() && localfile.length() == action) {
                // 本地已经下载
                UGCPublishTypeDef.IFileDownLoadResult IFileDownLoadResult = new UGCPublishTypeDef.IFileDownLoadResult();
                IFileDownLoadResult.retCode = 0;
                IFileDownLoadResult.descMsg = "文件已经下载";
                IFileDownLoadResult.loadfile=storefile;
                if(GetFileExtName( storefile ).equalsIgnoreCase(".mp4") ){
                    // 视频时长
                    IFileDownLoadResult.playDuration= VideoUtilities.getVideoDuration( storefile );
                }
                if(mFileDownLoadListener!=null){
                    mFileDownLoadListener.onDownLoadComplete(IFileDownLoadResult);
                }
                return;
            }
            try {
                HashMap<String, String> hearders = new HashMap<>();
                String checkPointDir= getfiledir(storefile) ;
                // ResumableDownloadRequest:参数分别是bucket名，object名，目标文件所在的本地文件路径
                ResumableDownloadRequest resumableDownloadRequest = new ResumableDownloadRequest(mybucket, key, storefile);
                // 设置为true表示支持断点续传功能
                resumableDownloadRequest.setEnableCheckPoint(true);
                // The range ends at action, the size reported by the head request.
                Range range = new Range(0,action);
                resumableDownloadRequest.setRange(range);
                // 分片大小设置为1M
                resumableDownloadRequest.setPartSize(1024 * 1024);
                resumableDownloadRequest.setRequestHeader( hearders );
                // 设置checkpoint文件路径
                resumableDownloadRequest.setCheckPointFilePath( checkPointDir );
                resumableDownloadRequest.setCRC64(OSSRequest.CRC64Config.YES);
                resumableDownloadRequest.setProgressListener((request, currentSize, totalSize) -> {
                    if(mFileDownLoadListener!=null){
                        mFileDownLoadListener.onDownLoadProgress( currentSize,totalSize);
                    }
                });
                OSSAsyncTask task = oss.asyncResumableDownload(resumableDownloadRequest,  new OSSCompletedCallback<ResumableDownloadRequest, ResumableDownloadResult>() {
                    @Override
                    public void onSuccess(ResumableDownloadRequest request, ResumableDownloadResult result) {
                        UGCPublishTypeDef.IFileDownLoadResult IFileDownLoadResult = new UGCPublishTypeDef.IFileDownLoadResult();
                        IFileDownLoadResult.retCode = 0;
                        IFileDownLoadResult.descMsg = "success";
                        IFileDownLoadResult.loadfile=storefile;
                        if(GetFileExtName( storefile ).equalsIgnoreCase(".mp4") ){
                            // 播放时长
                            Log.d(TAG, "##### duration:"+ VideoUtilities.getVideoDuration( storefile ));
                            IFileDownLoadResult.playDuration= VideoUtilities.getVideoDuration( storefile );
                        }
                        if(mFileDownLoadListener!=null){
                            mFileDownLoadListener.onDownLoadComplete(IFileDownLoadResult);
                        }
                    }
                    @Override
                    public void onFailure(ResumableDownloadRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常。
                        if (clientException != null) {
                            // 本地异常如网络异常等。
                            clientException.printStackTrace();
                            Log.d("clientException", "####clientException:" + clientException.toString());
                        } else if (serviceException != null) {
                            // 服务异常。
                            Log.d("serviceException", "####serviceException:" + serviceException.toString());
                            serviceException.printStackTrace();
                        }
                        UGCPublishTypeDef.IFileDownLoadResult IFileDownLoadResult = new UGCPublishTypeDef.IFileDownLoadResult();
                        IFileDownLoadResult.retCode = -1;
                        IFileDownLoadResult.descMsg = "failure";
                        IFileDownLoadResult.loadfile="";
                        if(mFileDownLoadListener!=null){
                            mFileDownLoadListener.onDownLoadComplete(IFileDownLoadResult);
                        }
                    }
                });
                // 启动下载任务定时器，超时后取消任务
                mTimer.schedule(new DownloadTimerTask(task), 3*60*1000);
                Log.d(TAG, "#######StreamDownLoad: "+ task.toString());
                // Registered so downLoadStop can cancel it.
                synchronized (mDownloadTasks) {
                    mDownloadTasks.add(task);
                }

            }catch(Exception ee) {
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog( "error!", "resumedownload:"+ee.toString());
                }
                Log.e(TAG, "&&&&#######resumedownload: "+ee.toString());
            }
        } );
    }


    // 查找文件，并且返回文件的大小。
    public void FindFileOnOss(String fileobjectkey, String Bucket, String localfile, IfileDownload idl) {
        GetFileExtName(fileobjectkey).toLowerCase();
        String fileName=GetFileName(fileobjectkey);
        if (fileName==null || fileName.isEmpty()) {
            Log.d(TAG, "!!!!error,getfilename error!!!!");
            if (mLogInfoListener != null) {
                mLogInfoListener.onLog( "error!", "!!!!error,get download filename error!!!!");
            }
        }
        // 判断文件是否存在！
        try {
            boolean exist = moss.doesObjectExist(Bucket, fileobjectkey);
            if(!exist){
                Log.e("doesObjectExist", "object exist.");
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error!", fileobjectkey+",文件不存在oss上");
                }
                idl.DownLoad(-3, Bucket, fileobjectkey, "");
                return;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            idl.DownLoad(-5, Bucket, fileobjectkey, "");
            return;
        } catch (ServiceException ex) {
            // 打印具体异常信息
            Log.e("ErrorCode", ex.getErrorCode());
            Log.e("RequestId", ex.getRequestId());
            Log.e("HostId", ex.getHostId());
            Log.e("RawMessage", ex.getRawMessage());
            idl.DownLoad(-6, Bucket, fileobjectkey, "");
            return;
        }
        // 异步获取Object元数据。
        HeadObjectRequest head = new HeadObjectRequest(Bucket, fileobjectkey);
        OSSAsyncTask task = moss.asyncHeadObject( head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest headObjectRequest, HeadObjectResult headObjectResult) {
                // 请求成功。
                int LocalFileSize = (int) headObjectResult.getMetadata().getContentLength();
                Log.d("headObject", "object Size: " + headObjectResult.getMetadata().getContentLength());
                Log.d("headObject", "####object Content Type: " + headObjectResult.getMetadata().getContentType());
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("success!", "get the file size:"+ LocalFileSize);
                }
                // The size was cast to int, so an object of 3,000,000,000 bytes arrives as
                // -1,294,967,296, which asyncResumableDownload treats as a failure code.
                idl.DownLoad(LocalFileSize, Bucket, fileobjectkey, localfile);
            }
            @Override
            public void onFailure(HeadObjectRequest headObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error!", "取下载文件长度失败");
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                    idl.DownLoad(-2, Bucket, fileobjectkey, "");
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    idl.DownLoad(-3, Bucket, fileobjectkey, "");
                }
            }
        });
        // 启动下载任务定时器，超时后取消任务
        mTimer.schedule(new DownloadTimerTask(task), 3*60*1000);
        Log.d(TAG, "#######resumedownload: "+ task);
        synchronized (mDownloadTasks) {
            mDownloadTasks.add(task);
        }
    }


    public void downLoadTaskRestart() {
    }


    public void downLoadTaskPause() {
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
