/*
 * Clears AppUpdateManager.showing so notifyUpdateApp may prompt again.
 */
package com.obvilor.minius.appupdatemanager;

final class ResetShowingFlag implements Runnable {
    @Override
    public void run() {
        AppUpdateManager.showing = false;
    }
}
