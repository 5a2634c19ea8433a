/*
 * Runs tasks on a shared pool of three threads created on first use. Idle threads exit after 10
 * seconds, and once all three are busy with 500 tasks queued, a further task is rejected.
 */
package com.obvilor.utils.threadutils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XnDownFileThreadPool
{
    private static ThreadPoolExecutor threadPool = null;

    public static synchronized void execute(Runnable runnable)
    {
        if (threadPool == null)
        {
            //建立线程池
            threadPool = new ThreadPoolExecutor(3, 3, 10000L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(500));
            threadPool.allowCoreThreadTimeOut(true);
        }
        threadPool.execute(runnable);
    }
}
