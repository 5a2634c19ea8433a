/*
 * Turns the end of an animation into a call to a Runnable such as MenuCloseRunnable. The start and
 * repeat events are ignored.
 */
package com.obvilor.minius.menu;

import android.view.animation.Animation;

/**
 * Runs the given runnable when the menu's slide ends.
 */
class MenuAnimationListener implements Animation.AnimationListener {

    final MenuActivity activity;
    final Runnable runnable;

    MenuAnimationListener(MenuActivity activity, Runnable runnable)
    {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // A null runnable is allowed and makes the end of the animation a no-op.
        if (runnable != null)
        {
            runnable.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
