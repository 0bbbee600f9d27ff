package com.valsalio.didi.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread on one shared pool of worker threads.
 */
public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void startThread(Runnable runnable) {
        POOL.execute(runnable);
    }
}
