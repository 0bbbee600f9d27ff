package com.valsalio.didi.main.im.message.notification;

/**
 * A status shown above the conversation list (not a chat message), e.g. the connection state; each kind
 * is drawn by the StatusNotificationViewHolder registered for it in StatusNotificationManager.
 */
public abstract class StatusNotification {
}
