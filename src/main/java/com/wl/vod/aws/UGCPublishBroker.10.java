package com.wl.vod.aws;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;
import com.wl.vod.common.BackendServer;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;

/**
 * moss, its creation time, the region and the log listener are static, so every broker instance
 * shares one OSS client.
 */
public class UGCPublishBroker implements IUGCPublish{
    private static final String TAG = "UGCPublishBroker";
    private static OSS moss = null;
    private static Date ms3createTime = new Date();
    private static String mMinorPrivateRegion ="";
    private static int mCredentialExpireTime = 259200*1000;         // 默认过期时间3天
    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener = null;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;
    private String mAppServerUrl = "";
    private String mCurBucket = "";
    public WeakReference<Context> mContext;
    /**
     * Reports through idl.DownLoad. The codes are -3 when the object is missing, -5 or -6 for a
     * client or service error on the existence check, and -2 or -3 for a failed head request.
     * Otherwise it reports the size, or 0 for a non-image extension. A missing object still goes
     * on to the extension switch below.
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
        }
        } catch (ClientException e) {
            e.printStackTrace();
            idl.DownLoad(-5, Bucket, fileobjectkey);
        } catch (ServiceException f) {
            Log.e("ErrorCode", f.getErrorCode());
            Log.e("RequestId", f.getRequestId());
            Log.e("HostId", f.getHostId());
            Log.e("RawMessage", f.getRawMessage());
            idl.DownLoad(-6, Bucket, fileobjectkey);
        }
        // The cases include the leading dot and are matched in lower case, so ".JPG" is handled
        // too.
        switch (ext.toLowerCase()) {
            case ".jpg":
            case ".png":
            case ".jpeg":
                HeadObjectRequest headObjectRequest = new HeadObjectRequest(Bucket, fileobjectkey);
                moss.asyncHeadObject(headObjectRequest, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        // The content length is cast to int, so objects of 2 GiB or more wrap to a
                        // wrong value.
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
                // moss is tested right after CreateOss returns. A URL comes back here only if the
                // callback has already run. Otherwise this call returns null and a later call uses
                // the stored client.
                if (moss != null) {
                    // The third argument is the expiry passed to the SDK, 5*60*1000 = 300000. The
                    // same value is used in the branch below.
                    String constrainedURL = moss.presignConstrainedObjectURL(Bucket, fileobjectkey, 5 * 60 * 1000);
                    return (constrainedURL);
                }
            } catch (Exception e) {
                Log.d(TAG, "create oss fail: " + e.toString());
            }
        } else {
            String constrainedURL = null;
            try {
                constrainedURL = moss.presignConstrainedObjectURL(Bucket, fileobjectkey, 5 * 60 * 1000);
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
                // moss and mCurBucket are read when the thread runs, not when it is started, so a
                // client swapped in GetUrlInfo meanwhile is the one used.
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
     * Appends the OSS image-processing query to fileurl, then hands an open stream to the
     * listener. The suffix begins with "?", so fileurl should carry no query string of its own.
     * The stream is closed in the finally block once this method returns, so the listener has to
     * read it inside onDownLoadComplete.
     */
    public void HttpStreamDL(String fileurl, String para_resize, String para_quality){
        InputStream in = null;
        URL url = null;
        String fileurl_new="";
        HttpURLConnection conn = null;
        // Example: para_resize "w_200" and para_quality "q_80" give
        // "?x-oss-process=image/interlace,1/resize,w_200/quality,q_80". Interlace 1 asks OSS for a
        // progressive image, so it can be drawn while it streams.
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
                // retCode carries the content length, which is -1 when the server sends none. Any
                // response other than 200 or 400 produces no callback at all.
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
                // Error codes are -2 when the connection cannot be opened, -7 for a malformed URL
                // and -8 for any other IO failure.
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
     * Makes a full GET only to read the Content-Length. Returns 0 for a malformed URL, a non-200
     * reply or an IO failure, and -1 when the server gives no length.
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
        try {
            // 打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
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
        }
        return len;
    }
}
