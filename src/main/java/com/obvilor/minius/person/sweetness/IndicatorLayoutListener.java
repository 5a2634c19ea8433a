/*
 * Listener that waits for the indicator's first layout change and then starts the activity's
 * fragment setup.
 */
package com.obvilor.minius.person.sweetness;

import android.view.View;

/**
 * Once the indicator has been laid out the fragments below it have their size, so their refresh
 * is started then, one time.
 */
class IndicatorLayoutListener implements View.OnLayoutChangeListener
{
    final SweetnessActivity activity;
    final View indicator;

    IndicatorLayoutListener(SweetnessActivity activity, View indicator)
    {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Removing itself before initAllFragments keeps later layout changes of the indicator from
        // running the setup a second time.
        indicator.removeOnLayoutChangeListener(this);
        activity.initAllFragments();
    }
}
