/*
 * The same lazy single-instance factory as the conversation-list version, but typed for String
 * values and backed by its own separate pool of 20 threads; only the first call's consumer and
 * time limits take effect.
 */
package com.valsalio.didi.debounce;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DebounceUtil1 {

    public static  DebounceConsumer<String> ins;
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(20);


    public static synchronized DebounceConsumer<String> debounce(final BusinessConsumer<String> business,
                            long delayTime, TimeUnit delayUnit, long maxTime, TimeUnit maxTimeUnit) {
        if (ins == null){
            ins = new DebounceConsumer<>(scheduledExecutorService, business, delayTime,delayUnit, maxTime, maxTimeUnit);

        }
        return   ins;

    }
}
