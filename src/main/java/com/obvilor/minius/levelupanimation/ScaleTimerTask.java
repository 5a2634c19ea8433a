/*
 * Timer tick for the scale phase that posts a ScaleStarsUpdater to the activity's UI thread, where
 * view sizes may be changed.
 */
package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

class ScaleTimerTask extends TimerTask {
    final StarAddCandyAnimation starAddCandyAnimation;

    ScaleTimerTask(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        starAddCandyAnimation.activity.runOnUiThread(new ScaleStarsUpdater(this));
    }
}
