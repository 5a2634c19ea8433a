/*
 * Reacts to a position chosen on the indicator by first initialising the fragment for that
 * position, then showing it.
 */
package com.obvilor.minius.person.sweetness;

import android.view.View;

/**
 * 监听ui 上的 indicator的变化
 *
 */

class IndicateListener implements SweetnessFragmentIndicator.OnIndicateListener
{
    final SweetnessActivity activity;

    IndicateListener(SweetnessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIndicate(View v,int which)
    {
        activity.initFragment(which);
        activity.showFragment(which);
    }
}
