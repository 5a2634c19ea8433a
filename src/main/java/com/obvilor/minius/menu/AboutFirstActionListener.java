/*
 * Delegates a click to the about screen's first action handler, whichever view was clicked.
 */
package com.obvilor.minius.menu;

import android.view.View;

class AboutFirstActionListener implements View.OnClickListener {

    final MenuAboutActivity activity;

    AboutFirstActionListener(MenuAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onFirstActionClick();
    }
}
