/*
 * A Handler attached to the given Looper rather than to the constructing thread's, keeping its
 * StatelessLooperRunnable and leaving message handling to the base class.
 */
package com.obvilor.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StatelessLooperHandler
        extends Handler {

    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

    StatelessLooperHandler(StatelessLooperRunnable inner, Looper looper) {
        super(looper);
        this.inner = inner;
    }

    final StatelessLooperRunnable inner;
}
