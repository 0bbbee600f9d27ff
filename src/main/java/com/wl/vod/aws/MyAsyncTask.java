package com.wl.vod.aws;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * A small AsyncTask for the uploaders: doInBackground takes one parameter and may throw; the
 * result (null after an exception) goes to onPostExecute on the main thread unless the task was
 * cancelled.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

    private static final String TAG = "MyAsyncTask";

    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private volatile Status mStatus = Status.PENDING;
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    protected abstract Result doInBackground(Params param) throws Exception;

    protected void onPostExecute(Result result) {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Runs doInBackground with the first of params (or null) on exec.
     */
    @SafeVarargs
    public final MyAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        final Params param = (params == null || params.length == 0) ? null : params[0];
        final java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(() -> {
            Result result = null;
            try {
                if (!mCancelled) {
                    result = doInBackground(param);
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground failed: " + e);
            }
            final Result r = result;
            sHandler.post(() -> finish(r));
            return null;
        });
        mFuture = task;
        try {
            exec.execute(task);
        } catch (RejectedExecutionException e) {
            mStatus = Status.FINISHED;
            throw e;
        }
        return this;
    }

    /**
     * Marks the task cancelled; onPostExecute will not be called. With mayInterruptIfRunning the
     * worker thread is interrupted as well.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return mFuture == null || mFuture.cancel(mayInterruptIfRunning);
    }

    private void finish(Result result) {
        if (!mCancelled) {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }
}
