/*
 * TimerTask that dismisses the progress HUD; a java.util.Timer runs it on the timer's own
 * background thread.
 */
package com.obvilor.minius.layoututils;

import java.util.TimerTask;

class ProgressHudDismissTask extends TimerTask
{
    final CustomProgressHUDManager manager;

    ProgressHudDismissTask(CustomProgressHUDManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.dismiss();
    }
}
