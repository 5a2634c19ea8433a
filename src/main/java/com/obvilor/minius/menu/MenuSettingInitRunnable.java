/*
 * Deferred setup for the settings screen, attaching the guest switch listener only after initViews
 * has built the views.
 */
package com.obvilor.minius.menu;

class MenuSettingInitRunnable implements Runnable {

    final MenuSettingActivity activity;

    MenuSettingInitRunnable(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.initViews();
        activity.doNothing();
        activity.addGuestSwitchListener();
    }
}
