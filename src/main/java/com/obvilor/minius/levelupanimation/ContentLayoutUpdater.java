/*
 * Passes the animation's content view to updateOperation.updateContentLayout when run, and does
 * nothing while no content view is set.
 */
package com.obvilor.minius.levelupanimation;

class ContentLayoutUpdater implements Runnable {
    final StarAddCandyAnimation starAddCandyAnimation;

    ContentLayoutUpdater(StarAddCandyAnimation starAddCandyAnimation) {
        this.starAddCandyAnimation = starAddCandyAnimation;
    }

    @Override
    public void run() {
        if (starAddCandyAnimation.contentView != null) {
            starAddCandyAnimation.updateOperation.updateContentLayout(starAddCandyAnimation.contentView);
        }
    }
}
