package com.wl.vod.aws;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest;
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult;
import com.wl.VideoUtilities;
import com.wl.vod.IUGCPublish;
import com.wl.vod.UGCPublishTypeDef;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Downloads objects from an OSS bucket into local files and reports the outcome through the
 * listeners. Every async task it starts is also handed to a timer that cancels it after three
 * minutes.
 */
public class UGCPublishBroker implements IUGCPublish {

    private static final String TAG;

    private static OSS moss = null;
    private UGCPublishTypeDef.IFileDownLoadListener mFileDownLoadListener;
    private UGCPublishTypeDef.IStreamDownLoadListener mStreamDownLoadListener;

    private static UGCPublishTypeDef.ILogInfoListener mLogInfoListener;
    private Timer mTimer = new Timer();
    private ArrayList<OSSAsyncTask> mDownloadTasks = new ArrayList<>();

    /**
     * The lock covers only the setup; the head-object and download callbacks run after this method
     * returns. Bad parameters go to the stream listener with retCode -2, while every other outcome
     * goes to the file listener.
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
            // A path ending in "/" names a directory: it is created if needed and the object's
            // file name is appended. Any other non-empty path is taken as the full target file,
            // and only its parent directory is created.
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
            // With no store path given, the target is built from GetLocalPath(filepath) followed
            // by the object's file name.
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
        // storpath is reassigned above, so the lambda needs this unchanging copy to capture it.
        String storepath=storpath;
        // 先判断本地是否已经下载，如果已经下载返回成功
        FindFileOnOss( filepath, bucket, storepath, (action, mybucket, key, storefile) -> {
            Log.d(TAG, "#####action: "+action + ",storefile:"+storefile+",\nkey:"+key);
            // Any value that is not positive, including the negative codes from FindFileOnOss,
            // ends the request with that value as retCode.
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
            // A local file counts as already downloaded only when its byte count equals the remote
            // content length. A shorter or longer file falls through to the resumable download.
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
                // The checkpoint record is kept in the same directory as the target file, so a
                // later call for the same target can resume from it.
                String checkPointDir= getfiledir(storefile) ;
                // ResumableDownloadRequest:参数分别是bucket名，object名，目标文件所在的本地文件路径
                ResumableDownloadRequest resumableDownloadRequest = new ResumableDownloadRequest(mybucket, key, storefile);
                // 设置为true表示支持断点续传功能
                resumableDownloadRequest.setEnableCheckPoint(true);
                // The range is bounded by the object size reported by the head request.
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
                mDownloadTasks.add(task);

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
            // The existence and size checks go through the static moss client, while the download
            // itself uses the oss argument passed to asyncResumableDownload.
            boolean exist = moss.doesObjectExist(Bucket, fileobjectkey);
            if(!exist){
                Log.e("doesObjectExist", "object exist.");
                if (mLogInfoListener != null) {
                    mLogInfoListener.onLog("error!", fileobjectkey+",文件不存在oss上");
                }
                idl.DownLoad(-3, Bucket, fileobjectkey, "");
            }
        } catch (ClientException e) {
            e.printStackTrace();
            idl.DownLoad(-5, Bucket, fileobjectkey, "");
        } catch (ServiceException ex) {
            // 打印具体异常信息
            Log.e("ErrorCode", ex.getErrorCode());
            Log.e("RequestId", ex.getRequestId());
            Log.e("HostId", ex.getHostId());
            Log.e("RawMessage", ex.getRawMessage());
            idl.DownLoad(-6, Bucket, fileobjectkey, "");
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
        mDownloadTasks.add(task);
    }

    public void downLoadTaskRestart() {
    }

    public void downLoadTaskPause() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private enum MediaType {
        video,
        image,
        file,
    }

    /**
     * Runs on the Timer's single background thread. It only cancels the task it wraps and never
     * removes it from mDownloadTasks.
     */
    class DownloadTimerTask<T extends OSSResult> extends TimerTask {
        private OSSAsyncTask<T> mResult;
        public DownloadTimerTask(OSSAsyncTask<T> result) {
            mResult = result;
        }

        @Override
        public void run() {
            // A task that has already finished or been cancelled is left alone, so a late timer
            // firing has no effect.
            if (!mResult.isCanceled() && !mResult.isCompleted()) {
                try {
                    synchronized (mResult) {
                        Log.d(TAG, "#####DownloadTimerTask: wait...");
                        mResult.cancel();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "#####DownloadTimerTask Exception: " +e.toString());
                }
            }
        }
    }

    public enum Status {
        none,
        start,
        uploading,
        pause,
        failed,
        succeed
    }

}
