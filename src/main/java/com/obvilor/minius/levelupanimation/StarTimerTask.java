package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

/**
 * Timer-thread trigger that posts SpreadScaleTask to the UI thread.
 */
class StarTimerTask extends TimerTask {
    final StarAddCandyAnimation starAddCandyAnimation;

    StarTimerTask(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        starAddCandyAnimation.activity.runOnUiThread(new SpreadScaleTask(this));
    }
}
