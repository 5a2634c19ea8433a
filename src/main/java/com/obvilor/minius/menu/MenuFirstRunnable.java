/*
 * Runnable that resets the menu screen's red dot markers.
 */
package com.obvilor.minius.menu;

class MenuFirstRunnable implements Runnable {

    final MenuActivity activity;

    MenuFirstRunnable(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.resetRedDots();
    }
}
