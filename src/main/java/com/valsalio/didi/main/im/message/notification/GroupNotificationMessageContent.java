package com.valsalio.didi.main.im.message.notification;

import android.os.Parcel;

/**
 * Base of the group notifications (create, join, quit, mute, rename ...). It adds nothing to the
 * parcel beyond NotificationMessageContent.
 */
public abstract class GroupNotificationMessageContent extends NotificationMessageContent {

    public GroupNotificationMessageContent() {
    }

    protected GroupNotificationMessageContent(Parcel in) {
        super(in);
    }
}
