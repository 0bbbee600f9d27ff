/*
 * Keeps one shared map from notification classes to the holder classes that draw them. Registering
 * a class again replaces its earlier holder. Lookup walks from the notification's own class up
 * through its superclasses and returns the first holder found.
 */
package com.valsalio.didi.main.im.viewholder;

import com.valsalio.didi.main.im.message.notification.StatusNotification;

import java.util.HashMap;
import java.util.Map;

/** Which StatusNotificationViewHolder draws which kind of StatusNotification. */
public class StatusNotificationManager {
    private static final StatusNotificationManager INSTANCE = new StatusNotificationManager();
    private final Map<Class<? extends StatusNotification>, Class<? extends StatusNotificationViewHolder>> holders = new HashMap<>();

    public static StatusNotificationManager getInstance() {
        return INSTANCE;
    }

    public void registerNotificationViewHolder(Class<? extends StatusNotification> notification,
                                               Class<? extends StatusNotificationViewHolder> holder) {
        holders.put(notification, holder);
    }

    /** The holder registered for the notification's class (or, failing that, for its nearest superclass). */
    public Class<? extends StatusNotificationViewHolder> getNotificationViewHolder(StatusNotification notification) {
        // Example: a subclass with no entry of its own resolves to its parent's holder. The walk
        // stops after Object, whose superclass is null.
        for (Class<?> c = notification.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends StatusNotificationViewHolder> holder = holders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        // Reaching this line means no class in the chain was registered, so callers get an
        // exception instead of a null holder.
        throw new IllegalArgumentException("no holder for " + notification.getClass().getName());
    }
}
