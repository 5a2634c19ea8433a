/*
 * Closes the lock screen, with zero animations suppressing the exit transition.
 */
package com.obvilor.minius.menu;

class LockCloseRunnable implements Runnable {

    final LockActivity activity;

    LockCloseRunnable(LockActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
