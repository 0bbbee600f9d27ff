package com.valsalio.didi.main.im.audio;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens (with its height in px) or closes over an activity: the part of the
 * window's decor view that the visible frame leaves uncovered, counted as the keyboard when above a quarter of it.
 */
public class KeyboardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHight);

        void onKeyboardHide();
    }

    private final View decorView;
    private KeyboardChangeListener listener;
    private boolean shown;

    public KeyboardUtil(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    /** Stops listening. */
    public void destroy() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        int keyboard = height - visible.bottom;
        boolean now = height > 0 && keyboard > height / 4;
        if (now == shown || listener == null) {
            return;
        }
        shown = now;
        if (now) {
            listener.onKeyboardShow(keyboard);
        } else {
            listener.onKeyboardHide();
        }
    }
}
