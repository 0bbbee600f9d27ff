/*
 * Uploads one in-memory image to S3 as a tagged image/jpeg object, running in the background
 * through MyAsyncTask. Failures are retried with a linear backoff. An AtomicInteger shared between
 * tasks acts as a stop flag: the first task that runs out of retries on an unknown host sets it,
 * and later uploads are skipped. Errors go to the listener's onError, and the same listener
 * receives S3 progress events.
 */
package com.wl.vod.aws;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.amazonaws.AbortedException;
import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.Tag;
import com.wl.vod.common.UploadImageInfo;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class AsyncImageUploadTask extends MyAsyncTask<UploadImageInfo, Integer, String> {
    private static final String TAG = AsyncImageUploadTask.class.getSimpleName();

    private ImageUploader.ImageUploadProgressListener mListener;
    private String mBucket;
    /**
     * Calls with retryTime 0 through 5 give six attempts in all before the error is reported.
     */
    private static final int Max_Retry_Times = 5;
    private List<Tag> mTag = new ArrayList<Tag>();
    private AmazonS3 s3Client;
    /**
     * Shared with the other tasks of a batch. It is 0 while uploads may retry and 1 after an
     * unknown-host failure has exhausted its retries.
     */
    private AtomicInteger fetalErrors;


    /**
     * Each task wraps its single tag in a one-element list for ObjectTagging.
     */
    public AsyncImageUploadTask(ImageUploader.ImageUploadProgressListener listener, AtomicInteger fetalErrors, String bucket, Tag tag, AmazonS3 s3)
    {
        this.mListener = listener;
        this.fetalErrors = fetalErrors;
        this.mBucket = bucket;
        mTag.add(tag);
        s3Client = s3;
    }

    /**
     * @param imginfo   : data to be uploaded
     * @param retryTime : have retried times
     * @return error message, or null
     */
    private String doUpload(UploadImageInfo imginfo, int retryTime) throws JSONException,ClientException {
        // Calls onError and returns an error message, so a skipped upload is not taken as a
        // successful one.
        if(fetalErrors.get() == 1){
            AmazonClientException skipped = new AmazonClientException("Upload skipped after an earlier unknown host error.");
            mListener.onError(skipped);
            return skipped.getMessage();
        }
        Log.d(TAG, "Upload Task" + imginfo.pinfo.name);
        String imagekey = imginfo.objectKey;
        // fileSize is sent as the content length of the in-memory data, so it should equal
        // imginfo.data.length.
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("image/jpeg");
        meta.setContentLength(imginfo.fileSize);
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(imginfo.data);
            PutObjectRequest por = new PutObjectRequest(mBucket, imagekey, bais, meta)
                                        .withTagging(new ObjectTagging(mTag))
                                        .withGeneralProgressListener(mListener);
            PutObjectResult  ret = s3Client.putObject(por);
            Log.d(TAG, ret.toString());

        } catch (AmazonClientException ce) {
            Log.e(TAG, ce.getMessage());
            Throwable cause = ce.getCause();
            boolean isAborted = false;
            if (ce instanceof AbortedException)
            {
                isAborted =true;
                Log.d(TAG, "task has been aborted!");
            }
            // an aborted task is only retried when it was caused by a network error
            boolean fRetriable = !isAborted || (  cause instanceof SocketTimeoutException
                    || cause instanceof  ConnectException
                    ||cause instanceof  UnknownHostException);
            // Every non-aborted client error counts as retriable, including service errors,
            // because they also extend AmazonClientException.
            Log.e(TAG, "isRetryable=" + fRetriable);
            int retrycount = retryTime + 1;
            // The backoff grows linearly, 500 ms times the attempt number: 500, 1000, 1500, 2000,
            // 2500 ms, or 7.5 s over five retries. An unknown host always waits 500 ms.
            int reternfuncIntop  =  500* (retryTime+1);
            if (cause instanceof  UnknownHostException)
            {
                reternfuncIntop = 500;
            }
            // A retry also needs the shared flag still at 0, so once another task has given up on
            // an unknown host, this task reports its error at once.
            if (fRetriable  && fetalErrors.get()==0) {
                Log.e(TAG, "retryTime = " + retryTime);
                if (retryTime >= Max_Retry_Times) {
                    if (cause instanceof  UnknownHostException) {
                        // compareAndSet lets only the first task flip the flag, yet every task
                        // that reaches this point still calls onError itself.
                        if(fetalErrors.compareAndSet(0, 1)){
                            Log.d(TAG, "fetalErrors set 1");
                        }
                    }
                    mListener.onError(ce);
                    Log.e(TAG, "Max_Retry_Times");
                    return ce.getMessage();
                } else {
                    Log.e(TAG, "retry---" + imagekey);
                    // An interruption keeps the interrupt flag set and reports this error without a retry.
                    try {
                        Thread.sleep(reternfuncIntop);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        mListener.onError(ce);
                        return ce.getMessage();
                    }
                    // The recursion depth is bounded by Max_Retry_Times, because retryTime grows
                    // by one on each call.
                    return doUpload( imginfo, retrycount);
                }
            } else {
                mListener.onError(ce);
                return  ce.getMessage();
            }
        }
        // null signals success; every failure path returns a message.
        return null;
    }

    /**
     * @param imginfo data to be uploaded
     * @return error message, or null
     */
    @Override
    protected String doInBackground(UploadImageInfo imginfo) throws JSONException,ClientException {
        // A null input returns a message without notifying the listener.
        if (imginfo == null) {
            return "Argument is invalid.";
        }

        return doUpload(imginfo, 0);
    }

}
