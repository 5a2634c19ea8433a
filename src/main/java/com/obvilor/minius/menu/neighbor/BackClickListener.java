/*
 * Back button handler that calls the activity's onBackPressed, so a tap behaves like the system
 * back key, including any override in MenuNeighborActivity.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MenuNeighborActivity activity;

    BackClickListener(MenuNeighborActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
