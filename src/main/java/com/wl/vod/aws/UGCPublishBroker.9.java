package com.wl.vod.aws;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UGCPublishBroker implements IUGCPublish {

    private static final String TAG;
    private static String mBucket;
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;
    private static boolean mMinorPrivate;
    private static String mMinorPrivateRegion;
    private static String mMinorRegion;
    private String mAppServerUrl;
    private String mCurBucket;
    private UGCPublishTypeDef.IFileDownLoadListener mFileDownLoadListener;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;
    /**
     * One Timer thread runs every cancel task, one at a time.
     */
    private Timer mTimer = new Timer();
    /**
     * Every stream download task that is started is appended here after its watchdog is scheduled.
     */
    private ArrayList<OSSAsyncTask> mDownloadTasks = new ArrayList<>();
    public WeakReference<Context> mContext;


    private enum MediaType {
        video,
        image,
        file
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
                    // cancel() runs while holding the task's monitor.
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
        // A storepath ending in "/" is a directory, and the object's file name is appended to it.
        // Any other storepath is the full target file, and only its parent directory is created.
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
            // With no storepath, the target is GetLocalPath(filepath) followed by the object's
            // file name.
            String root  = GetLocalPath(filepath);
            finalfilename = root + filename;
        }
        if(filename==null||filename==""){
            Log.e(TAG,"####!!!!error,getfilename error!!!!");
            errorcode=-1;
        }
        // Parameter failures are flagged internally as -1 but reported to the stream listener as
        // -2. The other early exits report -3 for a missing object, -5 for a client exception and
        // -6 for a service exception.
        if(errorcode==-1){
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult result = new UGCPublishTypeDef.IStreamDownLoadResult();
                result.retCode = -2;
                result.descMsg = "参数异常错误！";
                result.instream=null;
                mStreamDownLoadListener.onDownLoadComplete(result);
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
                if (mStreamDownLoadListener != null) {
                    UGCPublishTypeDef.IStreamDownLoadResult result = new UGCPublishTypeDef.IStreamDownLoadResult();
                    result.retCode = -3;
                    result.descMsg = "####file not exist"+filepath;
                    result.instream=null;
                    mStreamDownLoadListener.onDownLoadComplete(result);
                }

                return;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            if(mLogInfoListener!=null)
            {
                mLogInfoListener.onLog("error!", "client 异常:"+e.toString());
            }
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult result = new UGCPublishTypeDef.IStreamDownLoadResult();
                result.retCode = -5;
                result.descMsg = e.toString();
                result.instream=null;
                mStreamDownLoadListener.onDownLoadComplete(result);
            }

            return;

        } catch (ServiceException e) {
            if(mLogInfoListener!=null)
            {
                mLogInfoListener.onLog("error!", "server 异常:"+e.toString());
            }
            if (mStreamDownLoadListener != null) {
                UGCPublishTypeDef.IStreamDownLoadResult result = new UGCPublishTypeDef.IStreamDownLoadResult();
                result.retCode = -6;
                result.descMsg = e.toString();
                result.instream=null;
                mStreamDownLoadListener.onDownLoadComplete(result);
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
            // An end of -1 asks OSS for the object from byte 0 to its end, so the whole object is
            // fetched.
            final Range range = new Range(0, -1);
            get.setRange(range);

            get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                @Override
                public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {

                    // Progress is forwarded only when the total size is known (above 0). It goes
                    // to the file listener, not the stream listener.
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
                    // A local file whose length equals the server's content length counts as
                    // already downloaded. Success is reported with descMsg "file exist" and the
                    // body is not read. A partial file of any other length is overwritten from the
                    // start.
                    if (file1.exists() && file1.length() == contentLenth) {
                        if (mFileDownLoadListener!= null) {
                            UGCPublishTypeDef.IFileDownLoadResult result_sucess = new UGCPublishTypeDef.IFileDownLoadResult();
                            result_sucess.retCode = 0;
                            result_sucess.descMsg = "file exist";
                            result_sucess.loadfile = finalfilename;
                            // The play duration is filled in only for a ".mp4" extension, in any
                            // letter case.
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
                        // With a content length of 0 or below, nothing is written and no
                        // completion callback is made.
                        if (contentLenth > 0) {
                            Log.d(TAG, "&&&&####load  and save a new file to the location");

                            // The body is copied in 10240-byte chunks until read returns -1.
                            int bufferSize = 10240;
                            byte[] buffer = new byte[bufferSize];
                            int len = 0;
                            int alllen = 0;
                            try {
                                FileOutputStream fos = new FileOutputStream(finalfilename);
                                len = result.getObjectContent().read(buffer, 0, bufferSize);


                                while ((len != -1)) {
                                    fos.write(buffer, 0, len);
                                    alllen += len;

                                    len = result.getObjectContent().read(buffer, 0, bufferSize);
                                    Log.d(TAG, "#### read count:" + len+",alllen:"+alllen);
                                }
                                fos.flush();
                                fos.close();

                                if(mLogInfoListener!=null)
                                {
                                    mLogInfoListener.onLog("success!", "file:"+finalfilename+"file size:"+alllen);
                                }
                                // Success is reported only when the bytes written match
                                // contentLenth. On a shorter read the partial file stays at
                                // finalfilename and the listener gets -2. alllen is an int, so it
                                // only counts byte totals below 2^31.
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

             // The watchdog fires once, 180 * 1000 ms = 180 s after the request is queued. By then
             // the task may have finished or been cancelled, so DownloadTimerTask checks both
             // states before it cancels anything.
             mTimer.schedule(new DownloadTimerTask(task),180*1000);

            Log.d(TAG, "#######StreamDownLoad: "+task);
            mDownloadTasks.add(task);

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
            // Worked example: "a/b/c.mp4" drops "c.mp4" and returns "/a/b/". A path without "/"
            // returns "/".
            postfix = filepath.substring(filepath.lastIndexOf("/") + 1);
            return "/" + filepath.substring(0, filepath.length() - postfix.length());
        } catch (Exception e) {
        }
        return "/";

    }

    //通过状态返回的是线程操作的执行状态，具体的下载信息通过回调显示下载参数，
    public int OssImageDownLoad(String fileurl, String para_resize, String para_quality) {

        // The lock is the fileurl String object itself. It only orders callers that pass the same
        // instance, not callers with equal text.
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
                    // The return value reports only whether the settings request was issued. The
                    // download result arrives later through the listeners. Proxy type 0 goes over
                    // HTTP. Any other type goes through OSS, with the region chosen by the static
                    // mMinorPrivate flag.
                    this.GetSdkSettingsAsync(mAppServerUrl, "", (callbackpara, err) -> {
                        int localtype = GetCurProxyType(emodiaproxy);
                        if (localtype == 0) {
                            HttpStreamDLThread(fileurl, para_resize, para_quality);
                        } else {
                            if (mMinorPrivate) {

                                server.CreateOss(mContext.get(), mMinorPrivateRegion, (oss, PrivateEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, PrivateEmsg, -3);
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行下载处理
                                    StepDownloadThread(filepath, para_resize, para_quality);
                                });
                            } else {

                                server.CreateOss(mContext.get(), mMinorRegion, (oss, PublicEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, PublicEmsg, -3);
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
                            // Only the HTTP path fills in a default directory. Below Android Q
                            // (API 29) it is the external storage root, and from Q on it is the
                            // app's files directory. The OSS path passes localpos on as given.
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
                                // This branch passes mCurBucket, not the bucket parsed from the
                                // URL. The private region streams the object, and the public
                                // region uses the resumable download.
                                server.CreateOss(mContext.get(), mMinorPrivateRegion, (oss, PrivateEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, "private oss is null,"+PrivateEmsg, -3);
                                    }
                                    setOss(oss);
                                    //另外启动一个线程，进行下载处理
                                    StreamDownLoadThread(filepath, mCurBucket, oss, savepath);
                                });
                            } else {
                                server.CreateOss(mContext.get(), mMinorRegion, (oss, PublicEmsg) -> {
                                    if (oss == null) {
                                        FailureNotify(MediaType.file, "public oss is null,"+PublicEmsg, -3);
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

    @Override
    public int OssFileDownLoad(String fileurl, String para_resize, String para_quality) {
        // Always returns 0, even when OssImageDownLoad returns -1.
        OssImageDownLoad(fileurl, para_resize, para_quality);
        return 0;
    }

}
