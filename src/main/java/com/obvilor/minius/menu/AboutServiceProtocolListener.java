/*
 * Opens the service protocol screen when its view on the about screen is clicked.
 */
package com.obvilor.minius.menu;

import android.content.Intent;
import android.view.View;

class AboutServiceProtocolListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutServiceProtocolListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        //进入协议界面
        Intent protocolIntent = new Intent();
        protocolIntent.setClass(activity, MenuServiceProtocolActivity.class);
        activity.startActivity(protocolIntent);
        // Passing 0 for both animations suppresses the default transitions, so the protocol screen
        // appears with no animation.
        activity.overridePendingTransition(0, 0);
    }
}
