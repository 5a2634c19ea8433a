/*
 * Sends the number password screen's back button through onBackPressed, so a tap and the hardware
 * back key take the same path.
 */
package com.obvilor.minius.menu;

import android.view.View;

class NavBackClickListener implements View.OnClickListener {

    final MenuNumberPasswordActivity activity;

    NavBackClickListener(MenuNumberPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
