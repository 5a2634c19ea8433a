/*
 * Moves a running download's progress from the dialog into a system notification. It sets
 * notificationShown and fills the task's builder and manager fields, which updateProgress and
 * onDownloadFinished then use instead of the dialog. It runs from a click handler on the UI
 * thread, the same thread as those task callbacks.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.brarano.lovershouse.R;

class ShowProgressNotificationRunnable implements Runnable {
    final AppUpdateManager.ApkDownloadTask task;
    final Activity activity;

    ShowProgressNotificationRunnable(AppUpdateManager.ApkDownloadTask asyncTask, Activity activity) {
        this.task = asyncTask;
        this.activity = activity;
    }

    @Override
    public void run() {
        task.notificationShown = true;
        task.notificationBuilder = new NotificationCompat.Builder(activity);
        task.notificationBuilder.setContentTitle("\"想你\"更新下载中");
        task.notificationBuilder.setContentText("当前进度：0/100");
        task.notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        // The bar starts at 0 of 100 and is determinate. Later progress replaces this entry
        // because the same notificationId is used.
        task.notificationBuilder.setProgress(100, 0, false);
        task.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        task.notificationManager.notify(task.notificationId, task.notificationBuilder.build());
    }
}
