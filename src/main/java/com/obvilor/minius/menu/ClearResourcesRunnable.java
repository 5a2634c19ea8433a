/*
 * Shows a three-minute progress indicator and starts the settings screen's resource clearing task.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

class ClearResourcesRunnable implements Runnable {

    final MenuSettingActivity activity;

    ClearResourcesRunnable(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // 60*3 gives the indicator 180 seconds.
        CustomProgressHUDManager.getInstance().show(activity, "素材清除中,请等待...", 60*3);

        //开始清理资源的任务
        activity.runClearSourceTask();
    }
}
