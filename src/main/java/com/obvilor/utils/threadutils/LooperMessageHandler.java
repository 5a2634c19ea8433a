/*
 * A Handler built with no Looper argument binds to the calling thread's Looper. It adds no message
 * handling of its own.
 */
package com.obvilor.utils.threadutils;

import android.os.Handler;
import android.os.Message;

class LooperMessageHandler extends Handler {
    final XnThreadWithLooper.LooperThread looperThread;

    LooperMessageHandler(XnThreadWithLooper.LooperThread looperThread) {
        this.looperThread = looperThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
