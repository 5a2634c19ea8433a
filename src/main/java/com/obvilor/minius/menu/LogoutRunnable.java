/*
 * Starts logout from the lock screen: shows a wait indicator and schedules LogoutTask after the
 * same number of seconds.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import java.util.Timer;

class LogoutRunnable implements Runnable {

    final LockActivity activity;

    LogoutRunnable(LockActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        int waitTime = 1; //需要等待的时间
        // With no current cocos module the wait grows from 1 to 3 seconds, so the task runs after
        // 3000 ms instead of 1000 ms.
        if (MiniusCocos2dxActivity.gCurModule == null)
        {
            waitTime = 3;
        }
        CustomProgressHUDManager.getInstance().show(activity, "稍等片刻...", waitTime);
        new Timer().schedule(new LogoutTask(this), 1000*waitTime);
    }
}
