package com.valsalio.didi.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * A second activity stack held through weak references; network callbacks ask it which screen is
 * on top, and clearing it closes every open screen.
 */
public class ActivityManagerUtil {

    private static volatile ActivityManagerUtil instance;
    private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(WeakReference<Activity> activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the entry that refers to the same activity, and any entries whose activity is gone.
     */
    public synchronized void removeActivity(WeakReference<Activity> activity) {
        Activity target = activity == null ? null : activity.get();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i).get();
            if (a == null || a == target) {
                activityStack.remove(i);
            }
        }
    }

    /**
     * The class name of the top activity: the last added one that still exists, else the current
     * activity of ActivityUtil; "" when there is none.
     */
    public synchronized String getTopActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity a = activityStack.get(i).get();
            if (a != null) {
                return a.getClass().getName();
            }
        }
        Activity current = ActivityUtil.getInstance().getCurrentActivity();
        return current == null ? "" : current.getClass().getName();
    }

    public synchronized void clearAllActivityStack() {
        for (WeakReference<Activity> ref : activityStack) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
        ActivityUtil.getInstance().finishAllActivity();
    }
}
