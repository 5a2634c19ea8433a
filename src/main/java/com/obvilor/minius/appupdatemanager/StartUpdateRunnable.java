/*
 * Right-button action of the update prompt. startUpdateApp checks for a running download and for
 * Wi‑Fi before downloading.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;

final class StartUpdateRunnable implements Runnable {
    final Activity activity;

    StartUpdateRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUpdateManager.startUpdateApp(activity);
    }
}
