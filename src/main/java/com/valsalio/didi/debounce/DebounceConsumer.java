package com.valsalio.didi.debounce;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Debounces values for a business consumer: each accepted value restarts the delay, and only the
 * latest value is handed on once the delay passes without a new one. A value waiting longer than
 * the maximum time since the first held value is handed on at once.
 */
public class DebounceConsumer<T> implements Consumer<T> {

    private final ScheduledExecutorService executor;
    private final BusinessConsumer<T> business;
    private final long delayMillis;
    private final long maxMillis;

    private ScheduledFuture<?> pending;
    private T latest;
    private boolean hasLatest;
    private long firstPendingTime;

    public DebounceConsumer(ScheduledExecutorService executor, BusinessConsumer<T> business,
                            long delayTime, TimeUnit delayUnit, long maxTime, TimeUnit maxTimeUnit) {
        this.executor = executor;
        this.business = business;
        this.delayMillis = delayUnit.toMillis(delayTime);
        this.maxMillis = maxTimeUnit.toMillis(maxTime);
    }

    @Override
    public synchronized void accept(T value) {
        long now = System.currentTimeMillis();
        latest = value;
        hasLatest = true;
        if (pending == null) {
            firstPendingTime = now;
        } else {
            pending.cancel(false);
        }
        long delay = now - firstPendingTime >= maxMillis ? 0 : delayMillis;
        pending = executor.schedule(this::fire, delay, TimeUnit.MILLISECONDS);
    }

    private void fire() {
        T value;
        synchronized (this) {
            if (!hasLatest) {
                return;
            }
            value = latest;
            latest = null;
            hasLatest = false;
            if (pending != null) {
                pending.cancel(false);
            }
            pending = null;
        }
        business.accept(value);
    }
}
