/*
 * Runs on the Timer thread and hands its runnable back to LooperThread.post, which posts it if the
 * handler exists or else schedules another 100 ms retry.
 */
package com.obvilor.utils.threadutils;

import com.obvilor.config.LogConfig;

import java.util.TimerTask;

class PendingPostTask extends TimerTask {
    final XnThreadWithLooper.LooperThread looperThread;
    final Runnable runnable;

    PendingPostTask(XnThreadWithLooper.LooperThread looperThread, Runnable runnable) {
        this.looperThread = looperThread;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        looperThread.post(runnable);
        LogConfig.i("XnThreadWithLooper handler not ready");
    }
}
