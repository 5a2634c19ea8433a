/*
 * Opens the system app info page for this app's own package, run as the callback of the clear-data
 * dialog.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.utils.applicationutils.AppManagerUtils;

class AppInfoRunnable implements Runnable {

    final ClearDataDialogRunnable task;

    AppInfoRunnable(ClearDataDialogRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // A false result means no app info page could be shown, so a toast tells the user.
        if (!AppManagerUtils.showAppInfo(task.activity, task.activity.getPackageName()))
        {
            CustomToast.getInstance(task.activity).show("没有找到应用信息管理程序", CustomToast.ToastType.NULL);
        }
    }
}
