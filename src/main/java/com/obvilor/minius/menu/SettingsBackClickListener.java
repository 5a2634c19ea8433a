/*
 * Sends the settings screen's back button through onBackPressed, so a tap and the hardware back
 * key take the same path.
 */
package com.obvilor.minius.menu;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {

    final MenuSettingActivity activity;

    SettingsBackClickListener(MenuSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
