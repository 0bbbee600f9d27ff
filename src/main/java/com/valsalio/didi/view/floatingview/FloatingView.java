package com.valsalio.didi.view.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * App-wide floating view manager. One floating view is kept for the whole process and moved into
 * the content frame of whichever activity is attached; nothing is shown until a view is set.
 */
public class FloatingView {

    private static volatile FloatingView sInstance;

    private View mFloatingView;
    private WeakReference<FrameLayout> mContainer;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (sInstance == null) {
            synchronized (FloatingView.class) {
                if (sInstance == null) {
                    sInstance = new FloatingView();
                }
            }
        }
        return sInstance;
    }

    /**
     * Moves the floating view, if any, into activity's content frame.
     */
    public FloatingView attach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        if (container == null) {
            return this;
        }
        if (mFloatingView != null && mFloatingView.getParent() != container) {
            if (mFloatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFloatingView.getParent()).removeView(mFloatingView);
            }
            container.addView(mFloatingView);
        }
        mContainer = new WeakReference<>(container);
        return this;
    }

    /**
     * Takes the floating view out of activity's content frame.
     */
    public FloatingView detach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        if (container != null && mFloatingView != null && mFloatingView.getParent() == container) {
            container.removeView(mFloatingView);
        }
        if (mContainer != null && mContainer.get() == container) {
            mContainer = null;
        }
        return this;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }
}
