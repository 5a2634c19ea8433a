package com.obvilor.minius.getuipush;

class DialogRunnable implements Runnable {
    final DialogTask task;

    DialogRunnable(DialogTask pTask) {
        task = pTask;
    }

    @Override
    public void run() {
        // Uses the captured activity. Skips the dialog if the activity is finishing.
        if (task.activity.isFinishing()) {
            return;
        }
        PushMessageHelper.showPushDialog(task.activity, task.message.content, task.content);
    }
}
