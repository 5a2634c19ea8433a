package com.obvilor.minius.getuipush;

class DialogRunnable implements Runnable {
    final DialogTask task;

    DialogRunnable(DialogTask pTask) {
        task = pTask;
    }

    @Override
    public void run() {
        // Uses the captured activity. showPushDialog checks it only for null.
        PushMessageHelper.showPushDialog(task.activity, task.message.content, task.content);
    }
}
