/*
 * Click handler that hands any tap on its view to the game list activity's back handling, just as
 * a back press would.
 */
package com.obvilor.minius.webgame;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final WebGameListActivity listActivity;

    BackClickListener2(final WebGameListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void onClick(View view) {
        listActivity.onBackPressed();
    }
}
