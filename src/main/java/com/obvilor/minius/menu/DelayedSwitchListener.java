/*
 * Switch listener that opens the graph password screen 200 ms after the switch changes, but only
 * while settings are marked dirty.
 */
package com.obvilor.minius.menu;

import com.sevenheaven.iosswitch.ShSwitchView;

class DelayedSwitchListener implements ShSwitchView.OnSwitchStateChangeListener {

    final MenuSettingActivity activity;

    DelayedSwitchListener(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitchStateChange(boolean on)
    {
        // Changes while settingsDirty is false are ignored, whichever way the switch moved.
        if (activity.settingsDirty)
        {
            activity.handler.postDelayed(new DelayedSwitchRunnable(this), 200);
        }
    }
}
