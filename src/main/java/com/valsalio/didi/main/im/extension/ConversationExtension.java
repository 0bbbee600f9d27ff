package com.valsalio.didi.main.im.extension;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The "more" board of the chat input (pictures, camera, files, calls...): shown in the panel's extension
 * container. While an entry has started another screen for a result, the board stays open on scroll so the
 * result lands on it.
 */
public class ConversationExtension {
    private final Fragment fragment;
    private final View container;
    /** The request code of the screen an entry started, -1 when none is pending. */
    private int pendingRequestCode = -1;

    public ConversationExtension(Fragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        pendingRequestCode = requestCode;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The board may close when the message list is touched unless a result is still awaited. */
    public boolean canHideOnScroll() {
        return pendingRequestCode == -1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pendingRequestCode) {
            pendingRequestCode = -1;
        }
    }

    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }
}
