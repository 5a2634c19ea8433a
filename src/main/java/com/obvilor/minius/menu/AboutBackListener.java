/*
 * Forwards a click on its view to the about screen's onBackPressed, so the button acts like the
 * system back key.
 */
package com.obvilor.minius.menu;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutBackListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
