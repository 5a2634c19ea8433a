/*
 * Forwards a click on its view to the home menu's onBackPressed, so it acts like the system back
 * key.
 */
package com.obvilor.minius.menu;

import android.view.View;

class MenuHomeBackListener implements View.OnClickListener {

    final MenuHomeActivity activity;

    MenuHomeBackListener(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
