/*
 * Runs one background Android message-loop thread behind a lazily created singleton and queues
 * Runnables onto it. The looper thread builds the handler under the singleton's lock and wakes
 * waiting callers, so post blocks until that handler exists.
 */
package com.obvilor.network;

import android.os.Handler;
import android.os.Looper;

import com.obvilor.config.LogConfig;

public class HttpHandlerThread {

    private static HttpHandlerThread instance = null;
    private Thread thread = null;
    private Handler handler = null;

    private HttpHandlerThread() {
        startThread();
    }

    /**
     * Synchronized so concurrent first calls start only one thread.
     */
    public static synchronized HttpHandlerThread getInstance() {
        if (null == instance) {
            instance = new HttpHandlerThread();
        }

        return instance;
    }

    private void startThread() {
        thread = new LooperThread();
        thread.start();
    }

    /**
     * A post that comes before the looper thread has set its handler waits for it.
     */
    public synchronized boolean post(Runnable runnable) {
        boolean bResult = false;

        try {
            while (null == handler) {
                // wait releases the lock so the looper thread can set the handler; the loop
                // re-checks after spurious wakeups.
                wait();
            }
            handler.post(runnable);
            bResult = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return bResult;
    }


    class LooperThread extends Thread {
        private LooperThread() {}

        @Override
        public void run() {
            try {
                // Must precede creating the handler so it binds to this thread's looper.
                Looper.prepare();

                synchronized (HttpHandlerThread.this) {
                    handler = new HandlerThreadHandler(this);
                    HttpHandlerThread.this.notifyAll();
                }

                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

}
