/*
 * Delivers a BaseEvent later. The listener and event are captured when the runnable is built, and
 * the event is passed on when it is run.
 */
package com.obvilor.minius.achievement;

import com.obvilor.service.BaseEvent;

class AchievementEventRunnable implements Runnable
{
    final AchievementActivity.ResponseHandler listener;
    final BaseEvent                 event;

    AchievementEventRunnable(AchievementActivity.ResponseHandler listener, BaseEvent event)
    {
        this.listener = listener;
        this.event    = event;
    }

    @Override
    public void run()
    {
        // The event goes to the onEventArrived method of the object in the handler's outer field,
        // not to the handler itself.
        listener.outer.onEventArrived(event);
    }
}
