/*
 * Runs one stateless request on a thread that prepares its own Looper. The first such Looper is
 * shared through the static HttpConnectionStateless.looper, and after the request the connection's
 * handler is attached to that shared Looper.
 */
package com.obvilor.network;

import android.os.Looper;

import com.obvilor.config.LogConfig;

class StatelessLooperRunnable
        implements Runnable {

    public void run() {

        try {
            Looper.prepare();
            // The earlier value is kept so the thread can tell later whether it was the one that
            // set the shared looper.
            Looper looper = HttpConnectionStateless.looper;
            if (HttpConnectionStateless.looper == null) {
                HttpConnectionStateless.looper = Looper.myLooper();
            }

            inner.doRequest();

            inner.handler = new StatelessLooperHandler(this, HttpConnectionStateless.looper);
            // only the thread that created the shared looper runs its loop
            if (looper == null) {
                Looper.loop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }


        LogConfig.i("HttpConnectionStateless stop a looper");

    }

    StatelessLooperRunnable(HttpConnectionStateless statelessconnection) {
        super();
        inner = statelessconnection;
    }

    final HttpConnectionStateless inner;
}
