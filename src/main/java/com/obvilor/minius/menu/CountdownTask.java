/*
 * Timer task that posts a countdown update for the get-code button, using the new account field to
 * reach the UI thread.
 */
package com.obvilor.minius.menu;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final ModifyAccountActivity activity;
    /**
     * Seconds left, shared with CountdownUpdateRunnable, which shows and decrements it.
     */
    int countdown = 30;

    CountdownTask(ModifyAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.newAccountEdit != null)
        {
            activity.newAccountEdit.post(new CountdownUpdateRunnable(this));
        }
    }
}
