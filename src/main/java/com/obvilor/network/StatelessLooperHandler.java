package com.obvilor.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Forwards every message to the default Handler behaviour.
 */
class StatelessLooperHandler
        extends Handler {

    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

    StatelessLooperHandler(StatelessLooperRunnable statelesslooperrunnable, Looper looper) {
        super(looper);
        inner = statelesslooperrunnable;
    }

    final StatelessLooperRunnable inner;
}
