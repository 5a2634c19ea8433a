/*
 * Delayed step posted by DelayedSwitchListener; it calls the settings screen's openGraphPassword
 * on the handler's thread.
 */
package com.obvilor.minius.menu;

class DelayedSwitchRunnable implements Runnable {

    final DelayedSwitchListener listener;

    DelayedSwitchRunnable(DelayedSwitchListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.openGraphPassword();
    }
}
