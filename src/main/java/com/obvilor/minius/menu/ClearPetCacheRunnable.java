/*
 * Shows a progress indicator, then clears the pet fight cache on a timer thread so the UI thread
 * is not blocked.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import java.util.Timer;

class ClearPetCacheRunnable implements Runnable {

    final MenuAboutActivity activity;

    ClearPetCacheRunnable(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The time argument is in seconds, as LogoutRunnable's 1000*waitTime delay shows, so this
        // indicator gets 20 seconds.
        CustomProgressHUDManager.getInstance().show(activity, "素材清除中,请等待...", 20);

        //在后台线程中清理
        new Timer().schedule(new ClearPetFightCacheTask(this), 0);
    }
}
