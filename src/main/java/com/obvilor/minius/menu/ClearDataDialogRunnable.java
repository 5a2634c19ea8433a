/*
 * Shows a one-button dialog telling the user to tap Clear Data on the app info page, with
 * AppInfoRunnable as its callback to open that page.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.layoututils.CustomRepeatDialog;

class ClearDataDialogRunnable implements Runnable {

    final MenuAboutActivity activity;

    ClearDataDialogRunnable(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        //弹出对话框，提示在应用信息界面清除数据
        new CustomRepeatDialog().show(activity, "在即将打开的应用信息界面，点击【清除数据】即可"
                , null, "确定"
                , null, new AppInfoRunnable(this));
    }
}
