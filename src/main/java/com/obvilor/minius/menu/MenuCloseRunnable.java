/*
 * Finishes MenuActivity; it is given to MenuAnimationListener so the finish waits until the slide
 * has ended.
 */
package com.obvilor.minius.menu;

/**
 * Closes the menu once it has slid out.
 */
class MenuCloseRunnable implements Runnable {

    final MenuActivity activity;

    MenuCloseRunnable(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.finish();
    }
}
