/*
 * Calls the activity's showRedDotTips on every layout change it receives, ignoring the bounds
 * passed in, so each new layout calls it again.
 */
package com.obvilor.minius.menu;

import android.view.View;

/**
 * Shows the red dots once the footer has its place on screen.
 */
class MenuLayoutChangeListener implements View.OnLayoutChangeListener {

    final MenuActivity activity;

    MenuLayoutChangeListener(MenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        activity.showRedDotTips();
    }
}
