/*
 * Listens to the loading view's animation and, when it ends, posts RemoveLoadingViewTask on
 * manager.handler to detach the view; start and repeat are ignored.
 */
package com.obvilor.minius.cocos2dx;

import android.view.animation.Animation;

class LoadingAnimationListener implements Animation.AnimationListener {
    final MapLoadingLayoutManager manager;

    LoadingAnimationListener(MapLoadingLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no handler set yet, nothing is posted and the view stays attached.
        if (manager.handler != null) {
            manager.handler.post(new RemoveLoadingViewTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
