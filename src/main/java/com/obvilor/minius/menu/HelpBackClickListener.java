/*
 * Sends the help screen's back button through onBackPressed, so a tap and the hardware back key
 * take the same path in MenuUsingHelpActivity.
 */
package com.obvilor.minius.menu;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {

    final MenuUsingHelpActivity activity;

    HelpBackClickListener(MenuUsingHelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
