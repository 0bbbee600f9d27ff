/*
 * Coordinates the soft keyboard with one attached input panel, an InputView held in current, so
 * that opening one closes the other. Each show variant first hides the keyboard if it is open and
 * shows the panel after a 100 ms delay; with the keyboard closed it swaps out the previous panel
 * directly. The keyboard-shown callback and the hook set by showSoftkey both drop the panel
 * through hideAttachedInput. Keyboard state, height and the open/close hooks come from
 * KeyboardAwareLinearLayout.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsalio.didi.utils.ServiceUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class InputAwareLayout extends KeyboardAwareLinearLayout implements KeyboardAwareLinearLayout.OnKeyboardShownListener {

    private InputView current;

    public InputAwareLayout(Context context) {
        this(context, null);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputAwareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering itself means a keyboard opening reaches onKeyboardShown, which closes the
        // attached panel at once.
        addOnKeyboardShownListener(this);
    }

    @Override
    public void onKeyboardShown() {
        hideAttachedInput(true);
    }

    public void show(final EditText imeTarget, final InputView input) {
        if (isKeyboardOpen()) {
            hideSoftkey(imeTarget, null);
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // Looper thread such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAttachedInput(true);
                    input.show(getKeyboardHeight(), true);
                    current = input;
                }
            }, 100);
        } else {
            if (current != null) current.hide(true);
            // immediate is true only when another panel is being replaced, and false when opening
            // from nothing.
            input.show(getKeyboardHeight(), current != null);
            current = input;
        }
    }

    /**
     * Same flow as show, but the panel height is the keyboard height plus 100 dp converted to
     * pixels.
     */
    public void show1(final EditText imeTarget, final InputView input) {
        if (isKeyboardOpen()) {
            hideSoftkey(imeTarget, null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAttachedInput(true);
                    input.show(getKeyboardHeight() + QMUIDisplayHelper.dp2px(getContext(), 100), true);
                    current = input;
                }
            }, 100);
        } else {
            if (current != null) current.hide(true);
            input.show(getKeyboardHeight() + QMUIDisplayHelper.dp2px(getContext(), 100), current != null);
            current = input;
        }
    }

    public void show(final EditText imeTarget, final InputView input, final int height) {
        if (isKeyboardOpen()) {
            // Unlike show, this waits for the keyboard-close hook before the 100 ms delay, and it
            // uses the caller's height instead of the keyboard height.
            hideSoftkey(imeTarget, new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideAttachedInput(true);
                            input.show(height, true);
                            current = input;
                        }
                    }, 100);
                }
            });
        } else {
            if (current != null) current.hide(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // current is read when the runnable runs; it was hidden but not cleared above,
                    // so it stays non-null if a panel was open.
                    input.show(height, current != null);
                    current = input;
                }
            }, 100);
        }
    }

    public InputView getCurrentInput() {
        return current;
    }

    /**
     * With the keyboard open, only the keyboard is hidden and current is left as is; otherwise the
     * panel hides with instant false.
     */
    public void hideCurrentInput(EditText imeTarget) {
        if (isKeyboardOpen()) {
            hideSoftkey(imeTarget, null);
        } else {
            hideAttachedInput(false);
        }
    }

    public void hideAttachedInput(boolean instant) {
        if (current != null) current.hide(instant);
        // Cleared even when already null, so the next show treats its panel as opening fresh.
        current = null;
    }

    public boolean isInputOpen() {
        return isKeyboardOpen() || (current != null && current.isShowing());
    }

    public void showSoftkey(final EditText inputTarget) {
        // The close-panel hook is queued before the keyboard is requested, so it is already
        // registered when the keyboard opens.
        postOnKeyboardOpen(new Runnable() {
            @Override
            public void run() {
                hideAttachedInput(true);
            }
        });

        inputTarget.post(new Runnable() {
            @Override
            public void run() {
                inputTarget.requestFocus();
                InputMethodManager inputMethodManager = ServiceUtil.getInputMethodManager(inputTarget.getContext());
                inputMethodManager.showSoftInput(inputTarget, 0);
            }
        });
    }

    public void hideSoftkey(final EditText inputTarget, Runnable runAfterClose) {
        if (runAfterClose != null) {
            // Registered before the hide request, so the hook is in place when the close is
            // detected.
            postOnKeyboardClose(runAfterClose);
        }

        InputMethodManager inputMethodManager = ServiceUtil.getInputMethodManager(inputTarget.getContext());
        inputMethodManager.hideSoftInputFromWindow(inputTarget.getWindowToken(), 0);
    }

    /**
     * Contract for panels shown in place of the keyboard: show at a pixel height with an immediate
     * flag, hide, and report visibility.
     */
    public static interface InputView {
        void show(int height, boolean immediate);
        void hide(boolean immediate);
        boolean isShowing();
    }
}
