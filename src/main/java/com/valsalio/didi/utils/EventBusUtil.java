/*
 * Wraps the default EventBus so a subscriber is registered at most once and unregistered only
 * while registered; events are posted to that same bus.
 */
package com.valsalio.didi.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus helpers that make register and unregister safe to call twice.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
