/*
 * Shows toast messages from any thread. The showToast and showMToastNew paths swap an Application
 * context for the current activity, fall back to the app context, and run MTextToast on the main
 * thread with exceptions swallowed. The show, longCenterToast and shortCenterToast paths post to
 * the main looper and show a centered system Toast. The last such Toast is kept weakly so cancel
 * can close it.
 */
package com.valsalio.didi.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valsalio.didi.app.MainApp;

import java.lang.ref.WeakReference;

/**
 * Toast helpers. Most showing paths end in showMToastNew, which hands off to MTextToast on the
 * main thread; show, longCenterToast and shortCenterToast use a centered system Toast.
 */
public class ToastUtil {

    private static Toast toast = null;
    /**
     * A weak reference, so the last centered toast can be cancelled without being kept alive after
     * it is gone.
     */
    private static WeakReference<Toast> toastWeakReference;

    public static void showToast(int resId) {
        showToast(MainApp.getContext().getString(resId));
    }


    public static void showToast(String text) {
        showMToastNew(MainApp.getContext(), text);
    }

    public static void showToast(CharSequence text) {
        showMToastNew(MainApp.getContext(), text);
    }

    public static void showMToastNew(final Context context, final CharSequence text) {
        showMToastNew(context, text, -1);
    }
    /**
     * 封装系统的toast，解决在子线程中调用toast异常的问题
     */
    public static void showMToastNew(final Context context, final CharSequence text, final int durationResId) {
        // Empty text is dropped only with the default duration -1. A caller passing any other
        // durationResId still reaches MTextToast with empty text.
        if (TextUtils.isEmpty(text) && durationResId == -1) {
            return;
        }
        Context finalContext = context;
        // An Application context is replaced by the current activity when one is known. If that
        // yields null, the app context is used.
        if (finalContext instanceof Application)
            finalContext = ActivityUtil.getInstance().getCurrentActivity();
        if (finalContext == null)
            finalContext = MainApp.getInstance().getApplicationContext();
        // The main thread is detected by comparing thread ids; any other thread hands the work to
        // UIUtils.postTaskSafely.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            realToast(finalContext, text, durationResId);
        } else {
            Context finalContext1 = finalContext;
            UIUtils.postTaskSafely(() -> realToast(finalContext1, text, durationResId));
        }
    }
    /**
     * 封装系统的toast
     */
    private static void realToast(Context context, CharSequence text, int durationResId) {
        // Any exception from MTextToast is swallowed, so a failed toast never reaches the caller.
        try {
            MTextToast.getInstance().showToast(context, text, durationResId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the same context substitution, but calls Toast directly with no thread switch, so it
     * depends on the calling thread being able to show a Toast.
     */
    public static void showMToastOld(Context context, CharSequence text) {

        if (context instanceof Application)
            context = ActivityUtil.getInstance().getCurrentActivity();

        if (context == null)
            context = MainApp.getInstance().getApplicationContext();

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Does the same as shortCenterToast.
     */
    public static void show(Context context, CharSequence character) {
        if (context == null)
            return;
        toastOnUIThread(context, character, Toast.LENGTH_SHORT);
    }

    public static void longCenterToast(Context context, CharSequence character) {
        if (context == null)
            return;
        toastOnUIThread(context, character, Toast.LENGTH_LONG);
    }

    public static void shortCenterToast(Context context, CharSequence character) {
        if (context == null)
            return;
        toastOnUIThread(context, character, Toast.LENGTH_SHORT);
    }

    private static void toastOnUIThread(final Context context, final CharSequence character, final int duration) {
        if (context == null)
            return;
        // Unlike showMToastNew, the main thread is detected here by comparing loopers. Off the
        // main thread the toast is posted and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast(context, character, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    toast(context, character, duration);
                }
            });
        }
    }

    private static void toast(Context context, CharSequence character, int duration) {
        if (context == null || TextUtils.isEmpty(character))
            return;
        // Like MTextToast, a new toast replaces the one on screen instead of queueing after it.
        cancel();
        Toast t = Toast.makeText(context, character, duration);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        toastWeakReference = new WeakReference<>(t);
    }

    /**
     * Reaches only toasts shown through toast(). Toasts from MTextToast or showMToastOld are not
     * tracked here.
     */
    public static void cancel() {
        if (toastWeakReference != null && toastWeakReference.get() != null) {
            toastWeakReference.get().cancel();
        }
        if (toast != null)
            toast = null;
    }

    public static void newShow(Context context, String str) {
        try {
            showMToastNew(context, str);
        } catch (Exception e) {
            Looper.prepare();//解决非UI线程Toast报错
            showMToastNew(context, str);
            Looper.loop();
        }
    }
}
