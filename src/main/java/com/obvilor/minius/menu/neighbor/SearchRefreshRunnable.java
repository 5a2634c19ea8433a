/*
 * Refresh action that reloads the add-neighbor fragment's invite list.
 */
package com.obvilor.minius.menu.neighbor;

import com.obvilor.config.LogConfig;

class SearchRefreshRunnable implements Runnable {

    final MenuNeighborAddNeighborFragment fragment;

    SearchRefreshRunnable(MenuNeighborAddNeighborFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception from requestInviteList is caught, printed, and followed by
        // LogConfig.Assert(false), so it does not propagate out of run.
        try {
            this.fragment.requestInviteList();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
