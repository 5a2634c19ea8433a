/*
 * Delegates a click to the about screen's third action handler, whichever view was clicked.
 */
package com.obvilor.minius.menu;

import android.view.View;

class AboutThirdActionListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutThirdActionListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onThirdActionClick();
    }
}
