/*
 * Runnable that calls manager.hide(), so the hide can be queued on a Handler.
 */
package com.obvilor.minius.cocos2dx;

class HideLoadingTask implements Runnable {
    final MapLoadingLayoutManager manager;

    HideLoadingTask(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hide();
    }
}
