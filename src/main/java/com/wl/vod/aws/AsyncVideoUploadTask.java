/*
 * Sends one part of a multipart S3 video upload, taken from a byte range of the file, on a
 * MyAsyncTask background thread. The part tasks of one upload share the uploadId, an AtomicBoolean
 * error flag and a map from part number to PartInfo. A part that succeeds writes its PartETag into
 * the map and calls completed(null). The first fatal failure sets the flag and reports the
 * exception through completed, and the other parts then return without uploading.
 */
package com.wl.vod.aws;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class AsyncVideoUploadTask extends MyAsyncTask<String, Integer, PartETag> {
    private static final String TAG = AsyncVideoUploadTask.class.getSimpleName();
    private ProgressListener mProgressListener;
    private VideoUploader.CompletedListener mCompletedListener;;
    private String mBucket;
    private long mOffsetOfFile;
    private long mPartSize;
    private int mPartNum;
    private String mUploadId;
    private boolean mIsLastPart;
    private String mObjectKey;
    /**
     * Shared by all part tasks. Each part number needs an entry here beforehand, since the
     * uploaded ETag is stored in it.
     */
    HashMap<Integer,VideoUploader.PartInfo> mPartInfos;

    AmazonS3 mS3;
    AtomicBoolean mUploadError;
    /**
     * retryTime runs from 0 to 8, so a part gets nine attempts before it fails the upload.
     */
    private static final int Max_Retry_Times = 8;


    public AsyncVideoUploadTask(ProgressListener listener, AmazonS3 s3, String bucket, String objectkey, long offsetOfFile, long partSize, int partNum, String uploadId, boolean isLastPart, AtomicBoolean uploadError, HashMap<Integer, VideoUploader.PartInfo> partsStatus)
    {
        mProgressListener = listener;
        // The same object serves as progress listener and VideoUploader.CompletedListener; a
        // listener without that interface makes this cast throw ClassCastException.
        mCompletedListener = (VideoUploader.CompletedListener) listener;
        mBucket = bucket;
        mOffsetOfFile = offsetOfFile;
        mPartSize = partSize;
        mPartNum = partNum;
        mUploadId = uploadId;
        mIsLastPart = isLastPart;
        mObjectKey = objectkey;
        mS3 = s3;
        mUploadError = uploadError;
        mPartInfos = partsStatus;
    }

    /**
     * Empty by design of the flow: the part result is delivered through mPartInfos and completed,
     * not here.
     */
    @Override
    protected void onPostExecute(PartETag pe)
    {

    }

    /**
     * @param videopath : file whose part is uploaded
     * @param retryTime : have retried times
     * @return PartETag of the uploaded part, or null on failure
     */
    private PartETag doUpload(String videopath, int retryTime) throws JSONException {
        // Tested before every attempt, so once any part has failed, this part stops before sending
        // another request.
        if(mUploadError.get()) {
            return null;
        }
        File pfile = new File(videopath);
        PartETag partETag = null;

        // The offset and part size pick which bytes of the file form part mPartNum.
        UploadPartRequest request = new UploadPartRequest().withBucketName(mBucket)
                .withUploadId(mUploadId)
                .withFile(pfile)
                .withFileOffset(mOffsetOfFile)
                .withPartSize(mPartSize)
                .withPartNumber(mPartNum)
                .withLastPart(mIsLastPart)
                .withKey(mObjectKey)
                .withGeneralProgressListener(mProgressListener);
        Log.d(TAG, String.format("PartNum:%d retryTimes:%d",mPartNum,retryTime));

        try {
            UploadPartResult partResult = mS3.uploadPart(request);
            partETag = partResult.getPartETag();
            // The lookup uses the part number returned by S3. If no entry exists, a
            // NullPointerException escapes, because only AmazonClientException is caught.
            mPartInfos.get(partETag.getPartNumber()).partETag = partETag;
            mCompletedListener.completed(null);
        } catch (AmazonClientException ce) {
            Log.e(TAG, ce.getMessage());
            Throwable cause = ce.getCause();
            // Only timeouts, refused connections and unknown hosts are retried; every other client
            // or service error ends the upload immediately.
            boolean fRetriable = (cause instanceof SocketTimeoutException
                    || cause instanceof  ConnectException
                    ||cause instanceof  UnknownHostException);
            int retrycount = retryTime + 1;
            // The sleep is 500 ms times the attempt number, so eight retries wait 500 to 4000 ms,
            // 18 s in total. An unknown host always waits 500 ms.
            int reternfuncIntop  =  500* (retryTime+1);
            if (cause instanceof  UnknownHostException)
            {
                reternfuncIntop = 500;
            }
            if (fRetriable) {
                if (retryTime >= Max_Retry_Times) {
                    // Only the part that flips the flag reports through completed, so the listener
                    // sees a single failure however many parts fail.
                    if (mUploadError.compareAndSet(false, true)) {
                        mCompletedListener.completed(ce);
                    }
                    return null;
                } else {
                    // An interruption ends this part without a retry, and the interrupt flag is kept.
                    try {
                        Thread.sleep(reternfuncIntop);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                    return doUpload( videopath, retrycount);
                }
            } else {
                if (mUploadError.compareAndSet(false, true)) {
                    mCompletedListener.completed(ce);
                }
                return null;
            }

        }
        return partETag;
    }

    /**
     * @param videopath : file whose part is uploaded
     * @return PartETag of the uploaded part, or null on failure
     */
    @Override
    protected PartETag doInBackground(String videopath) throws JSONException {

        PartETag partETag;

        if (videopath == null) {
            Log.e(TAG, "Argument is invalid.");
            return null;
        }

        partETag = doUpload(videopath, 0);

        return partETag;
    }

}
