package com.valsalio.didi.main.im.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsalio.didi.main.im.message.notification.StatusNotification;

/**
 * Draws one status notification into the row inflated from its class's @LayoutRes (views bound with
 * ButterKnife by StatusNotificationContainerViewHolder); subclasses need a public (Fragment) constructor.
 */
public abstract class StatusNotificationViewHolder {
    protected final Fragment fragment;

    public StatusNotificationViewHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onBind(View view, StatusNotification notification);
}
