package com.valsalio.didi.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * LinearLayout that notices the soft keyboard opening and closing: on each measure it compares the
 * window's visible frame with the root view's height. A gap larger than a sixth of the root height
 * counts as an open keyboard, and its height is remembered (in shared preferences, so an attached
 * input panel can match it before the keyboard has been seen in this run).
 */
public class KeyboardAwareLinearLayout extends LinearLayoutCompat {

    private static final String PREFS = "keyboard_aware";
    private static final String KEY_HEIGHT = "keyboard_height";
    private static final int DEFAULT_HEIGHT_DP = 260;
    private static final int MIN_HEIGHT_DP = 100;

    private final Rect rect = new Rect();
    private final Set<OnKeyboardHiddenListener> hiddenListeners = new HashSet<>();
    private final Set<OnKeyboardShownListener> shownListeners = new HashSet<>();

    private boolean keyboardOpen = false;

    public KeyboardAwareLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateKeyboardState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateKeyboardState() {
        View root = getRootView();
        if (root == null || root.getHeight() == 0) return;
        getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = root.getHeight() - rect.bottom;
        if (keyboardHeight > root.getHeight() / 6 && keyboardHeight > dp(MIN_HEIGHT_DP)) {
            setKeyboardHeight(keyboardHeight);
            if (!keyboardOpen) onKeyboardOpen();
        } else if (keyboardOpen) {
            onKeyboardClose();
        }
    }

    /** Called when the keyboard is seen open; tells the shown listeners. */
    protected void onKeyboardOpen() {
        keyboardOpen = true;
        for (OnKeyboardShownListener listener : new HashSet<>(shownListeners)) {
            listener.onKeyboardShown();
        }
    }

    /** Called when the keyboard is seen closed; tells the hidden listeners. */
    protected void onKeyboardClose() {
        keyboardOpen = false;
        for (OnKeyboardHiddenListener listener : new HashSet<>(hiddenListeners)) {
            listener.onKeyboardHidden();
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** The last keyboard height seen, or 260 dp before any was seen. */
    public int getKeyboardHeight() {
        return prefs().getInt(KEY_HEIGHT, dp(DEFAULT_HEIGHT_DP));
    }

    private void setKeyboardHeight(int height) {
        prefs().edit().putInt(KEY_HEIGHT, height).apply();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Runs the runnable once, at the next close, or now when the keyboard is already closed. */
    public void postOnKeyboardClose(final Runnable runnable) {
        if (keyboardOpen) {
            addOnKeyboardHiddenListener(new OnKeyboardHiddenListener() {
                @Override
                public void onKeyboardHidden() {
                    removeOnKeyboardHiddenListener(this);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /** Runs the runnable once, at the next open, or now when the keyboard is already open. */
    public void postOnKeyboardOpen(final Runnable runnable) {
        if (!keyboardOpen) {
            addOnKeyboardShownListener(new OnKeyboardShownListener() {
                @Override
                public void onKeyboardShown() {
                    removeOnKeyboardShownListener(this);
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.add(listener);
    }

    public void removeOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.remove(listener);
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void removeOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.remove(listener);
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }
}
