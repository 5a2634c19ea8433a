/*
 * Forwards a click on its view to the update screen's onBackPressed, so it acts like the system
 * back key.
 */
package com.obvilor.minius.menu;

import android.view.View;

class UpdateBackListener implements View.OnClickListener {

    final MenuUpdateActivity activity;

    UpdateBackListener(MenuUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
