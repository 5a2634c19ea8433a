/*
 * Runnable that asks the menu screen to show its red dot tips.
 */
package com.obvilor.minius.menu;

class MenuSecondRunnable implements Runnable {

    final MenuActivity activity;

    MenuSecondRunnable(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showRedDotTips();
    }
}
