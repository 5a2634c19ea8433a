/*
 * Creates a Handler bound to the running thread's Looper and stores it in manager.handler.
 */
package com.obvilor.minius.cocos2dx;

import android.os.Handler;

class HandlerInitTask implements Runnable {
    final MapLoadingLayoutManager manager;

    HandlerInitTask(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handler = new Handler();
    }
}
