/*
 * Runnable that, when posted and run, shows the user-guide mask on the decorate menu activity.
 */
package com.obvilor.minius.menu;

class DecorateRefreshRunnable implements Runnable
{
    final MenuDecorateActivity activity;

    DecorateRefreshRunnable( MenuDecorateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.showUserGuideMask();
    }
}
