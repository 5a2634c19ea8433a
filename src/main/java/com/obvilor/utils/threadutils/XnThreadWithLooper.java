/*
 * Runs posted runnables one after another on a single background thread with its own Looper,
 * started on the first post. The thread creates its Handler only once it runs, so posts that
 * arrive earlier are retried every 100 ms through a Timer until the handler exists.
 */
package com.obvilor.utils.threadutils;

import android.os.Handler;
import android.os.Looper;

import com.obvilor.config.LogConfig;

import java.util.Timer;
import java.util.TimerTask;

public class XnThreadWithLooper {
    private static final String TAG = "XnThreadWithLooper";
    private static LooperThread looperThread = null;

    public static synchronized void post(final Runnable runnable) {
        if (looperThread == null) {
            looperThread = new LooperThread();
            looperThread.start();
        }

        if (runnable != null) {
            looperThread.post(runnable);
        }
    }

    static class LooperThread extends Thread {
        private Handler handler = null;
        private Timer delayTimer = null;

        private LooperThread() {

        }

        public void post(Runnable runnable) {
            if (handler == null) {
                if(null == delayTimer) {
                    delayTimer = new Timer();
                }
                // Each retry goes through PendingPostTask, which calls this method again.
                delayTimer.schedule(new PendingPostTask(LooperThread.this, runnable), 100L);
            } else {
                // With the handler ready the timer is no longer needed. It is cancelled 100 ms
                // later rather than at once, giving delayed posts already queued on it time to
                // fire.
                if(null != delayTimer) {
                    final Timer timer = delayTimer;
                    delayTimer = null;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                        }
                    }, 100L);
                }
                handler.post(runnable);
            }
        }

        @Override
        public void run() {
            try {
                Looper.prepare();
                handler = new LooperMessageHandler(LooperThread.this);
                Looper.loop();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

    }
}
