/*
 * Delegates a click to the about screen's second action handler, whichever view was clicked.
 */
package com.obvilor.minius.menu;

import android.view.View;

class AboutSecondActionListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutSecondActionListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onSecondActionClick();
    }
}
