/*
 * Lazily builds one shared pool of at most three threads with a 200-slot queue and hands it each
 * non-null Runnable.
 */
package com.obvilor.dispatcher;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class RunnableExecutor {
    private static ThreadPoolExecutor executor = null;
    public static synchronized void postRunnable(Runnable runnable) {
        if (runnable != null) {
            if (executor == null) {
               // Core threads may time out, so idle threads exit after 10 seconds; with 3 running
               // and 200 queued, a 204th task is rejected with RejectedExecutionException.
               executor = new ThreadPoolExecutor(3, 3, 10000L, TimeUnit.MILLISECONDS,
                            new ArrayBlockingQueue<Runnable>(200));
               executor.allowCoreThreadTimeOut(true);
            }
            executor.execute(runnable);
        }
    }
}
