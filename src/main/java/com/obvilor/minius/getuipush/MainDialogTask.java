/*
 * Timer task used when the main activity was on top: when it fires it posts MainDialogRunnable
 * through the captured activity's runOnUiThread, so the dialog is built on the UI thread.
 */
package com.obvilor.minius.getuipush;

import android.app.Activity;

import java.util.TimerTask;

final class MainDialogTask extends TimerTask {
    final Activity activity;
    final PushMessageHelper.PushMessage message;
    final String content;

    MainDialogTask(Activity pActivity, PushMessageHelper.PushMessage pMessage, String pContent) {
        activity = pActivity;
        message = pMessage;
        content = pContent;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new MainDialogRunnable(this));
    }
}
