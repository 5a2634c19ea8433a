/*
 * Runnable whose run calls manager.hide(), the same action as HideLoadingTask and
 * HideLoadingDelayedTask.
 */
package com.obvilor.minius.cocos2dx;

class HideLoadingTimeoutTask implements Runnable {
    final MapLoadingLayoutManager manager;

    HideLoadingTimeoutTask(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hide();
    }
}
