/*
 * Timer tick for the move phase that posts a MoveStarsUpdater through runOnUiThread, so star
 * margins change only on the UI thread.
 */
package com.obvilor.minius.levelupanimation;

import java.util.TimerTask;

class MoveTimerTask extends TimerTask {
    final StarAddCandyAnimation starAddCandyAnimation;
    MoveTimerTask(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        starAddCandyAnimation.activity.runOnUiThread(new MoveStarsUpdater(this));
    }
}
