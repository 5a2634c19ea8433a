/*
 * Refresh action that reloads the moment list from the start by calling requestMomentList with 0.
 */
package com.obvilor.minius.menu.neighbor;

class DynamicRefreshRunnable implements Runnable {

    final MenuNeighborDynamicFragment fragment;

    DynamicRefreshRunnable(MenuNeighborDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.requestMomentList(0);
    }
}
