// Stand-in for XKeyboardView (not served): an on-screen KeyboardView showing the Keyboard set on it and
// reporting typed keys as text insertions and the delete key as deletions.
package com.kw.lib.ui.keyboardview;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class XKeyboardView extends KeyboardView {
    private IOnKeyboardListener listener;

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    public XKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (listener == null) {
                    return;
                }
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    listener.onDeleteKeyEvent();
                } else if (primaryCode > 0) {
                    listener.onInsertKeyEvent(new String(Character.toChars(primaryCode)));
                }
            }

            @Override
            public void onText(CharSequence text) {
                if (listener != null && text != null) {
                    listener.onInsertKeyEvent(text.toString());
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }
}
