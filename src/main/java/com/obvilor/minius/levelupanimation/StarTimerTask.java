/*
 * Timer tick that posts a SpreadScaleTask, built from this task, to the activity's UI thread.
 */
package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

class StarTimerTask extends TimerTask {
    final StarAddCandyAnimation animation;

    StarTimerTask(StarAddCandyAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.activity.runOnUiThread(new SpreadScaleTask(this));
    }
}
