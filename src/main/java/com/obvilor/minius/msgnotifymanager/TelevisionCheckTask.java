/*
 * Timer task that calls the manager's television check on each run. It runs on the timer's thread,
 * not the UI thread.
 */
package com.obvilor.minius.msgnotifymanager;

import java.util.TimerTask;

class TelevisionCheckTask extends TimerTask
{
    final MsgNotifyManager manager;

    TelevisionCheckTask(MsgNotifyManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.checkTelevisionRequest();
    }
}
