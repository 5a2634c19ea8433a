/*
 * Delegates a click to the about screen's fourth action handler, whichever view was clicked.
 */
package com.obvilor.minius.menu;

import android.view.View;

class AboutFourthActionListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutFourthActionListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onFourthActionClick();
    }
}
