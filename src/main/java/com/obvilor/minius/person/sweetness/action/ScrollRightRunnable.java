/*
 * Posted to the optional scroll view so it scrolls fully right once the rebuilt strip has been
 * laid out.
 */
package com.obvilor.minius.person.sweetness.action;

import android.view.View;

class ScrollRightRunnable implements Runnable {
    final ActionViewManager mViewManager;

    ScrollRightRunnable(ActionViewManager viewManager) {
        mViewManager = viewManager;
    }

    @Override
    public void run() {
        mViewManager.mOptionalScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
