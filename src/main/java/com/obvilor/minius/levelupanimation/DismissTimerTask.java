/*
 * Timer tick for the dismiss phase that posts a DismissStarsUpdater to the UI thread, because
 * views must not be changed from the Timer thread.
 */
package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {
    final StarAddCandyAnimation starAddCandyAnimation;

    DismissTimerTask(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        starAddCandyAnimation.activity.runOnUiThread(new DismissStarsUpdater(this));
    }
}
