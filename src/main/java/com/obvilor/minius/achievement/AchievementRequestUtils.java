/*
 * Helpers for sending achievement service transactions through the ServiceDispatcher singleton and
 * for running callbacks. In guest mode only the achievement-list request is dispatched, using the
 * two-argument overload with true. Other transactions are dropped in guest mode. Outside guest
 * mode every non-null transaction is sent.
 */
package com.obvilor.minius.achievement;

import android.os.Handler;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.achievement.AchievementService;

class AchievementRequestUtils
{
    static void sendTransaction(Transaction envelop, Handler listener)
    {
        // A null transaction is ignored and nothing is dispatched.
        if(null != envelop)
        {
            if(GuestManager.isGuestMode())
            {
                if(envelop instanceof AchievementService.GetAchievementList)
                {
                    // The handler's string form is passed to toJSONObject together with the
                    // transaction.
                    ServiceDispatcher.getInstance().userRequestTransaction(envelop.toJSONObject(listener.toString()), true);
                }
            }
            else
            {
                ServiceDispatcher.getInstance().userRequestTransaction(envelop.toJSONObject(listener.toString()));
            }
        }
    }

    /**
     * Runs the runnable if it is non-null, with the same behaviour in guest mode and normal mode.
     * A null runnable does nothing.
     */
    static void runSafely(BaseEvent event, Runnable runnable)
    {
        if(GuestManager.isGuestMode())
        {
            if(runnable != null)
            runnable.run();
        }
        else
        {
            if(null != runnable)
            {
                runnable.run();
            }
        }
    }
}
