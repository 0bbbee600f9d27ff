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

public class UGCPublishBroker implements IUGCPublish
{

    /**
     * none is the state set by the constructor.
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
     */
    private static String mBucket;
    private static String mRegion;
    private static String mReceiveProxy;

    private static boolean mMinorUsed = true;
    private static String mMinorBucket;
    private static String mMinorRegion;
    private static String mMinorReceiveProxy;

    private static String mMinorPrivateBucket;
    private static String mMinorPrivateRegion;
    private static String mMinorPrivateReceiveProxy;

    private static boolean mMinorPrivate;

    private static OSS moss;
    private static AmazonS3 ms3;
    private static Date ms3createTime;

    private Date startTime;

    private static final String TAG = "UGCPublishBroker";
    public WeakReference<Context> mContext;

    // credential expire time (ms)
    private static int mCredentialExpireTime = 5 * 60 * 1000;
    private String mAppServerUrl;

    private static Date mGetSdkSettingsTime;
    private static final int DefaultSdkSettingExpireTime = 30 * 60 * 1000;

    private static final int DefaultCredentialExpireTime = 5 * 60 * 1000;

    private Timer mTimer;

    private AtomicBoolean canceled;

    private String mFile;
    private String mCurBucket;
    private String mCurRegion;
    private String mCurReceiveProxy;

    private String mCurAppServerUrl;


    private IMediaUploader mMediaUploader;
    private ImageUploaderMinor mImageUploader;
    private VideoUploaderMinor mVideoUploader;

    private ArrayList<OSSAsyncTask> mDownloadTasks;


    private Map<String, Long> taskMap;
    private Map<String, Thread> mThreadMap;
    private Map<String, VideoUploaderMinor> mVideoMap;

    private Status mStatus;

    private UGCPublishTypeDef.IVideoPublishListener mVideoPublishListener;
    private UGCPublishTypeDef.IMediaPublishListener mMediaPublishListener;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private UGCPublishTypeDef.IFileDownLoadListener mFileDownLoadListener;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;

    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;

    public UGCPublishBroker(Context context)
    {
        // java.util.Timer starts its own background thread when it is constructed.
        mTimer = new Timer();

        canceled = new AtomicBoolean(false);

        mDownloadTasks = new ArrayList<OSSAsyncTask>();

        taskMap = new HashMap<String, Long>();
        mThreadMap = new HashMap<String, Thread>();
        mVideoMap = new HashMap<String, VideoUploaderMinor>();

        mStatus = Status.none;

        mMediaUploader = null;
        // Held weakly so the broker does not keep the Context alive.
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

    private boolean taskMap_Add(String strfilepath, long taskid)
    {
        Log.d(TAG, "####taskMap_Add:" + strfilepath + ",id:" + taskid);
        taskMap.put(strfilepath, taskid);
        return true;
    }
    /**
     * Returns 0 when the path has no entry.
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
    private boolean taskMap_del(String strfilepath)
    {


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
                // Interrupting only sets a flag; the upload stops only if the code running in that
                // thread checks for it.
                if(!thread.isInterrupted())
                {
                    thread.interrupt();
                }
                // The entry is removed only when a matching thread is found; otherwise it stays in
                // the map.
                taskMap.remove(tmp);
                Log.d(TAG, "####remove " + thread.getId());
            }
        }
        return true;
    }

    @Override
    public void setAppServerUrl(String serverUrl)
    {
        mAppServerUrl = serverUrl;
        mCurAppServerUrl = mAppServerUrl;
    }

    private void GetSdkSettingsAsync(String serverUrl, String token, IAction<Boolean> action) throws JSONException
    {
        Date currentDate = new Date();
        long timeDiff = 0;
        if (mGetSdkSettingsTime != null) {
            timeDiff = currentDate.getTime() - mGetSdkSettingsTime.getTime();
        }

        // Settings are fetched again when the cache is older than DefaultSdkSettingExpireTime (30
        // * 60 * 1000 = 1,800,000 ms), when the server URL is not the cached one, or when nothing
        // was fetched yet. On a first call timeDiff stays 0, so only the null check forces the
        // fetch.
        if (timeDiff > DefaultSdkSettingExpireTime || serverUrl != mCurAppServerUrl || mGetSdkSettingsTime == null) {
            Log.d(TAG, "######GetSdkSettingsAsync: timeout and reget the sdksetting");
            BackendServer server =
                    BackendServer.newBuilder().withUrl(serverUrl).withToken(token).build();
            try {
                server.GetSdkSettings((settings, err) -> {
                    if (err == null) {
                        // The URL and time are recorded only on success, so a failed fetch leaves
                        // the cache stale and the next call tries again. The age counts from
                        // currentDate, taken before the request was sent.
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
                    action.onDo(err == null, err);
                });
            } catch (Exception e) {
                Log.d(TAG, "######&&&&&GetSdkSettingsAsync: " + e.toString());
            }
        } else {
            Log.d(TAG, "#####GetSdkSettingsAsync: use the old setting");
            // With a fresh cache the action runs at once on the calling thread, not from a server
            // callback.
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

    /**
     * The log listener is static, so setting it affects every instance.
     */
    public static void setListener(UGCPublishTypeDef.ILogInfoListener listener)
    {
        mLogInfoListener = listener;
    }

    private boolean checkVideoParam(UGCPublishTypeDef.VideoPublishParam param)
    {
        if (param.videoPath == null|| (param.videoPath.equals("")))
        {
            Log.e(TAG, "videoPath");
            return false;
        }

        // Only the text after the last dot counts, compared in lower case, so "clip.MP4" passes. A
        // path without a dot is compared as a whole.
        String [] pathnode=param.videoPath.split("\\.");
        if (!pathnode[pathnode.length-1].toLowerCase().equals("mp4"))
        {
            return false;
        }

        return true;
    }

    /**
     * Rejects null, empty, missing and zero-length files. Hashing reads the whole file, so this
     * costs time in proportion to its size on the calling thread.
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
     * Drops the first and the last path segment. For example "/sdcard/dcim/a.mp4" splits into "",
     * "sdcard", "dcim", "a.mp4" and gives "/sdcard/dcim". A relative "a/b/c.txt" gives "/b". Fewer
     * than three segments give "".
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
     * The static mMinorPrivate flag takes precedence over minor_server_flag.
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

    /**
     * Flag 1 selects the primary proxy, 2 the minor one and 3 the private one. Any other value is
     * logged and gives "".
     */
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
     * Any flag other than 1 falls back to the minor proxy.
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
     * Builds the cover URL from a media key. The first segment becomes "images" and the name keeps
     * only the text before its first dot, plus ".jpg". For example "videos/u1/abc.mp4" becomes
     * "images/u1/abc.jpg" and "a.b.mp4" becomes "a.jpg". Returns null on failure, where GenUrl
     * returns "".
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

    private String ReplaceUrl(String url) {
        String uri = null;
        if (url == null) {
            return uri;
        }
        if (mReceiveProxy == null && mMinorReceiveProxy == null) {
            return url;
        }
        // Without a private proxy the URL is returned unchanged, even when public proxies are set.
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
                // mMinorUsed starts as true, so the minor proxy is used unless that flag changes.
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

    public AttachmentCipherFun.DataInfo Cipher_Encryptfile(String filepath)
    {//文件加密模块
        try
        {
            // The path must contain a dot; otherwise substring throws and null is returned. The
            // millisecond stamp keeps repeated encryptions of one file from reusing an output
            // name.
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
            // The map entry is written after the thread starts, keyed by local path. Publishing
            // the same path again replaces the earlier thread id.
            fileUploadthread.start();
            taskMap.put(param.mediaPath, fileUploadthread.getId());
            Log.d(TAG, "####UpLoadMediaThread: " + param.mediaPath);
            Log.d(TAG, "####taskmap" + String.valueOf( taskMap.get(param.mediaPath)));
    }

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

    @Override
    public int publishMedia(UGCPublishTypeDef.MediaPublishParam param, String token, boolean cipher)
            throws JSONException {

        if (checkpathfile(param.mediaPath)==false)
        {
            return -1;
        }
        if (cipher)
        {
           return publishMedia_Cipher(param, token);
        }
        else
        {
            return publishMedia(param, token);
        }
    }

    @Override
    public int publishMedia(UGCPublishTypeDef.MediaPublishParam param, String token, int isprivate)
            throws JSONException {

        // mMinorPrivate is static, so this choice applies to every instance and to every later
        // GenUrl, GenCoverKey and ReplaceUrl call until the next publish sets it. Only 1 means
        // private here, while publishVideo treats any nonzero value as private.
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
        // Returns 0 as soon as the thread starts; the upload result is not part of this return
        // value.
        return 0;
    }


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
        int publish_type=isprivate;
        // Here only 0 means public, and every other value selects the private upload.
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

}
