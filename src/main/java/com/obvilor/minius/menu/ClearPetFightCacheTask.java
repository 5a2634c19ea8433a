/*
 * Timer-thread task that clears the pet fight cache, then posts the success step to the about
 * screen's handler.
 */
package com.obvilor.minius.menu;

import com.obvilor.utils.cacheutils.ClearCacheUtils;

import java.util.TimerTask;

class ClearPetFightCacheTask extends TimerTask {

    final ClearPetCacheRunnable task;

    ClearPetFightCacheTask(ClearPetCacheRunnable task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        ClearCacheUtils.clearPetFightCache();

        // Posting moves the indicator dismissal and toast onto the handler's thread.
        task.activity.handler.post(new ClearSuccessRunnable(this));
    }
}
