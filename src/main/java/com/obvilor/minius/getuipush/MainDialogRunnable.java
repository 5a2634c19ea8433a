/*
 * Runs on the UI thread and shows the push dialog on whichever activity is on top when it runs,
 * not the captured one; showPushDialog rejects a null top.
 */
package com.obvilor.minius.getuipush;

import com.obvilor.minius.activitymanager.MyActivityManager;

class MainDialogRunnable implements Runnable {
    final MainDialogTask task;

    MainDialogRunnable(MainDialogTask pTask) {
        task = pTask;
    }

    @Override
    public void run() {
        PushMessageHelper.showPushDialog(MyActivityManager.getInstance().getTop(), task.message.content, task.content);
    }
}
