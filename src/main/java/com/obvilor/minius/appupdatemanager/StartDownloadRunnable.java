/*
 * Positive action of the off-Wi‑Fi confirmation. It starts the download directly, without the
 * updating check in startUpdateApp.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;

final class StartDownloadRunnable implements Runnable {
    final Activity activity;

    StartDownloadRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUpdateManager.downloadUpdateApk(activity);
    }
}
