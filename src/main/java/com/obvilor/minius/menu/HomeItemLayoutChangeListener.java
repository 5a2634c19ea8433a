/*
 * Calls showUserGuideMask on every layout change it receives, not only the first, and ignores the
 * bounds it is given. If the mask should appear only once, the activity or the code holding the
 * listener must see to that.
 */
package com.obvilor.minius.menu;

import android.view.View;

/**
 * Shows the user-guide mask once the home item has been laid out.
 */
class HomeItemLayoutChangeListener implements View.OnLayoutChangeListener
{
    final MenuDecorateActivity activity;

    HomeItemLayoutChangeListener( MenuDecorateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        this.activity.showUserGuideMask();
    }
}
