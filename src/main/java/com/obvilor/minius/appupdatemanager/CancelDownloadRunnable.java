/*
 * Marks the download task as cancelled. downloadApk checks this flag between chunks and stops.
 */
package com.obvilor.minius.appupdatemanager;

class CancelDownloadRunnable implements Runnable {
    final AppUpdateManager.ApkDownloadTask task;

    CancelDownloadRunnable(AppUpdateManager.ApkDownloadTask asyncTask) {
        this.task = asyncTask;
    }

    @Override
    public void run() {
        task.cancelled = true;
    }
}
