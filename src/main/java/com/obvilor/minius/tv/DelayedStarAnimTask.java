/*
 * Deferred reward animation that runs on TvAdManager's handler. When it fires, it shows the candy
 * or diamond star animation, or reschedules itself while the app is in the background.
 */
package com.obvilor.minius.tv;

import com.obvilor.utils.CommonUtils;

class DelayedStarAnimTask implements Runnable {
    final TvAdManager manager;
    final boolean isCandy;
    final int amount;
    final int delayMillis;

    DelayedStarAnimTask(TvAdManager manager, boolean isCandy, int amount, int delayMillis) {
        this.manager = manager;
        this.isCandy = isCandy;
        this.amount = amount;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // While the app is backgrounded, a fresh task is posted with the same delay, so the
        // animation keeps waiting in steps of delayMillis until the app is back in the foreground.
        if (CommonUtils.isAppRunningInBackground()) {
            manager.postStarAnim(isCandy, amount, delayMillis);
        } else {
            manager.addStarAnim(isCandy, amount);
        }
    }
}
