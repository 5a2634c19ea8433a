/*
 * Timer task holding an activity, the parsed push message and the raw push JSON; when it fires it
 * hands itself to DialogRunnable on that activity's UI thread.
 */
package com.obvilor.minius.getuipush;

import android.app.Activity;

import java.util.TimerTask;

final class DialogTask extends TimerTask {
    final Activity activity;
    final PushMessageHelper.PushMessage message;
    final String content;

    DialogTask(Activity pActivity, PushMessageHelper.PushMessage pMessage, String pContent) {
        activity = pActivity;
        message = pMessage;
        content = pContent;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new DialogRunnable(this));
    }
}
