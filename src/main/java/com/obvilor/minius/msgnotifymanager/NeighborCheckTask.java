/*
 * A TimerTask whose run calls manager.requestNeighborNewNeighbor on the Timer's own thread, not
 * the UI thread. When and how often it runs is set wherever it is scheduled.
 */
package com.obvilor.minius.msgnotifymanager;

import java.util.TimerTask;

class NeighborCheckTask extends TimerTask
{
    final MsgNotifyManager manager;

    NeighborCheckTask(MsgNotifyManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.requestNeighborNewNeighbor();
    }
}
