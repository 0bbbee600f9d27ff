package com.wl.vod.aws;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UGCPublishBroker implements IUGCPublish {
    private static final String TAG;

    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener = null;

    /**
     * none, then start and uploading, ending in failed or succeed; pause marks a suspended
     * transfer.
     */
    public enum Status {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed
    }

    private Status mStatus = Status.none;
    public WeakReference<Context> mContext;
    private UGCPublishTypeDef.IImagePublishListener mImagePublishListener;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;


    private String mCurBucket;
    private String mCurRegion;
    private String mCurReceiveProxy;
    private String mAppServerUrl;

    private static boolean mMinorPrivate = false;
    private static String mReceiveProxy;
    private static String mMinorPrivateBucket;
    private static String mMinorPrivateRegion;
    private static String mMinorPrivateReceiveProxy;

    private static String mBucket;
    private static String mMinorBucket;
    private static String mRegion;
    private static String mMinorRegion;
    private static String mMinorReceiveProxy;

    /**
     * Running download threads, keyed by object key.
     */
    private Map<String, Thread> mThreadMap = new HashMap<>();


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
                // Media status is sent as 1 on success and 2 on failure; the callbacks ignore the
                // reply.
                BackendServer doupdatemediostatus = BackendServer.newBuilder().withUrl(mAppServerUrl).build();

                if (pa.result != null && pa.result.retCode >= 0) {
                    mStatus = Status.succeed;
                    doupdatemediostatus.UpdateByMediaId(mediafd, 1, (Status, Msg) -> {

                    });
                    // URLs are rewritten only on success, before the listener sees the result.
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
        // An empty string returns null; a null argument throws. For "dir/a.jpg" the result is
        // "a.jpg".
        if (sourcefile.isEmpty() || sourcefile.length() == 0) return null;
        File file = new File(sourcefile);
        String fileName = file.getName();
        // A path such as "/" yields an empty name, which is also reported as null.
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
        // From Android Q, shared external storage is limited by scoped storage, so files go to the
        // app's private files directory instead. That path needs mContext to still hold a live
        // context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mybasepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            mybasepath = mContext.get().getApplicationContext().getFilesDir().getAbsolutePath();
        }
        // The two parts are joined with no separator, so any slash has to come from mypath.
        String wholepath = mybasepath + mypath;
        File myfd = new File(wholepath);
        if (!myfd.exists()) {
            // The mkdirs result is not checked; the path is returned either way.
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
        // Matching ignores case, and the first branch wins if two proxy fields hold the same
        // value. Each branch sets proxy, region and bucket together so the three always describe
        // one target. myproxy must not be null.
        if (myproxy.equalsIgnoreCase(mMinorPrivateReceiveProxy)) {
            mCurReceiveProxy = mMinorPrivateReceiveProxy;
            mCurRegion = mMinorPrivateRegion;
            mCurBucket = mMinorPrivateBucket;
            // mMinorPrivate is static and is only ever set to true here, so it stays true for
            // every instance afterwards.
            mMinorPrivate = true;
            mytype = 1;

        } else if (myproxy.equalsIgnoreCase(mMinorReceiveProxy)) {
            mCurReceiveProxy = mMinorReceiveProxy;
            mCurRegion = mMinorRegion;
            mCurBucket = mMinorBucket;
            // The javadoc's meaning for 1 and 2 does not match the field names; the code returns 1
            // for the mMinorPrivate* proxy, 2 for the mMinor* proxy and 0 for anything else.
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


        // Every outcome after this point is reported through
        // mStreamDownLoadListener.onDownLoadComplete, not through a return value.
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
            // retcode from FindImageFileOnOss is below zero when the key is missing and otherwise
            // is compared as the object size. Only sizes from 1 byte up to 20971520 (20 × 1024 ×
            // 1024, 20 MB) get server-side image processing; 0 or anything larger is downloaded as
            // stored.
            if (retcode != 0 && retcode <= 20971520L) {
                // With para_resize "100,50" and para_quality "20" this becomes
                // "image/format,jpg/interlace,1/resize,100,50/quality,20"; empty parameters leave
                // out their segment.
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
                // Range(0, -1) asks for the whole object.
                get.setRange(new Range(0, -1));

                if (!process.equals("")) {
                    get.setxOssProcess(process);
                } else {
                    Log.d(TAG, "#####normal download:" + retcode);
                }
                get.setProgressListener((request, currentSize, totalSize) -> {
                    // Progress events with an unknown or zero total are dropped, so listeners
                    // never get a zero total.
                    if (totalSize <= 0) {
                        Log.d(TAG, "&&&&####filesize issue: ");
                        return;
                    }

                    if (mStreamDownLoadListener != null) {
                        mStreamDownLoadListener.onDownLoadProgress(currentSize, totalSize);
                    }
                });

                // Asynchronous: this method returns before the download finishes.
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
                            // retCode carries the content length on success, cast to int. The
                            // listener gets the open stream and is the one left to read and close
                            // it.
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
                            // If there is no client exception, the service exception is used for
                            // the message.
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
        // A one-element array, because the anonymous head callback can only write to an
        // effectively final local.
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
        // The cases carry the leading dot. Only jpg/jpeg get processing; gif and every other
        // extension download unprocessed, because process stays "".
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
            // A blocking existence check, so this method must not run on the main thread. Result
            // codes are -3 for a missing object, -5 for a client error and -6 for a service error.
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

        // Measures only the existence check above.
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
                // A failed head request reports -6 to the listener, and the method still goes on
                // to the GET below with filelength[0] left at 0.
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
                // The download uses mCurBucket, the one GetCurProxyType last chose, and not the
                // bucket argument, so GetCurProxyType has to run first.
                StreamDownLoad(filepath, mCurBucket, moss, storepath);
            }
        });
        t.start();
        // The thread is started before it is registered. A second download of the same key
        // replaces the earlier map entry, which leaves only the newest thread reachable by key.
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
                // The bucket comes from mCurBucket here too, not from the argument.
                asyncResumableDownload(filepath, mCurBucket, moss, storepath);
            }
        });
        t.start();
        taskMap_Add(filepath, t.getId());
        mThreadMap.put(filepath, t);
    }

}
