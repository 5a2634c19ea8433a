/*
 * Timer tick for the spread phase that posts a SpreadAlphaUpdater to the UI thread, because view
 * alpha must be set there.
 */
package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

class SpreadTimerTask extends TimerTask {
    final StarAddCandyAnimation starAddCandyAnimation;

    SpreadTimerTask(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        starAddCandyAnimation.activity.runOnUiThread(new SpreadAlphaUpdater(this));
    }
}
