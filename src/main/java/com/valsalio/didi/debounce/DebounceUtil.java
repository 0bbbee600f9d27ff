/*
 * Lazily builds one shared DebounceConsumer over lists of ConversationInfo, scheduled on a static
 * pool of 20 threads. The first call fixes the business consumer and both time limits; later calls
 * return that same instance and ignore their arguments.
 */
package com.valsalio.didi.debounce;

import com.valsalio.didi.model.ConversationInfo;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebounceUtil {

    public static  DebounceConsumer<List<ConversationInfo>> ins;
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(20);


    public static synchronized DebounceConsumer<List<ConversationInfo>> debounce(final BusinessConsumer<List<ConversationInfo>> business,
                            long delayTime, TimeUnit delayUnit, long maxTime, TimeUnit maxTimeUnit) {
        if (ins == null){
            ins = new DebounceConsumer<>(scheduledExecutorService, business, delayTime,delayUnit, maxTime, maxTimeUnit);

        }
        return   ins;

    }
}
