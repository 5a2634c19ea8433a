/*
 * Closes the service protocol screen with no exit animation, returning to the screen beneath.
 */
package com.obvilor.minius.menu;

import android.view.View;

class ServiceProtocolCloseListener implements View.OnClickListener {

    final MenuServiceProtocolActivity activity;

    ServiceProtocolCloseListener(MenuServiceProtocolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
