/*
 * Runnable that calls manager.hide() when run; posting it through a Handler defers the hide.
 */
package com.obvilor.minius.cocos2dx;

class HideLoadingDelayedTask implements Runnable {
    final MapLoadingLayoutManager manager;

    HideLoadingDelayedTask(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hide();
    }
}
