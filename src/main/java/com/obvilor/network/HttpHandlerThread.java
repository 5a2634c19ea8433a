/*
 * Keeps one looper thread for network work. The singleton starts a LooperThread that prepares a
 * Looper, creates the handler there and loops, so posted runnables run one after another on that
 * thread.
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

    public boolean post(Runnable runnable) {
        boolean bResult = false;

        // Until the thread has created its handler, the runnable is dropped, a new instance with
        // another thread replaces the singleton, and false is returned.
        if(null == instance || null == handler) {
            instance = new HttpHandlerThread();
        } else {
            handler.post(runnable);
            bResult = true;
        }

        return bResult;
    }


    class LooperThread extends Thread {
        private LooperThread() {}

        @Override
        public void run() {
            try {
                Looper.prepare();

                // Created after Looper.prepare on this thread; until this line runs, post sees a
                // null handler.
                handler = new HandlerThreadHandler(this);

                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

}
