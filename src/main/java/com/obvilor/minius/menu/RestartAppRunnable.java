/*
 * UI-thread end of the full cache clear: it hides the progress indicator, announces a restart,
 * resets the global module and logout flags, and relaunches the welcome screen in a new task.
 */
package com.obvilor.minius.menu;

import android.content.Intent;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;

class RestartAppRunnable implements Runnable {

    final ClearAllCacheTask task;

    RestartAppRunnable(ClearAllCacheTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        CustomProgressHUDManager.getInstance().dismiss();

        CustomToast.getInstance(task.activity).show("应用正在重启", CustomToast.ToastType.NULL, CustomToast.ToastTime.LONG);

        // Both globals are reset before the relaunch, so the new screens start with no current
        // module and the logout flag set.
        MiniusCocos2dxActivity.gCurModule = null;
        MiniusMainActivity.gMiniusMain_isLogout = true;

        Intent initialIntent = new Intent(task.activity, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so the welcome screen starts
        // on an empty back stack.
        initialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.activity.startActivity(initialIntent);

        task.activity.finish();
        task.activity.overridePendingTransition(0, 0);
    }
}
