/*
 * Timer task that runs the manager's periodic checks in a fixed order. They all run on the timer's
 * thread.
 */
package com.obvilor.minius.msgnotifymanager;

import java.util.TimerTask;

/**
 * The periodic check: the server's update flags, then each count and state polled on its own.
 */
class UpdateCheckTask extends TimerTask
{
    final MsgNotifyManager manager;

    UpdateCheckTask(MsgNotifyManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // Each request starts only after the previous call returns. An exception thrown here skips
        // the remaining requests of this run.
        manager.checkUpdateMsgRequest();
        manager.requestWeatherType();
        manager.requestSystemTogetherDate();
        manager.requestNewMsgNum();
        manager.requestTaskList();
        manager.requestFeedbackUnreadCount();
        manager.checkOnlinePayOrders();
    }
}
