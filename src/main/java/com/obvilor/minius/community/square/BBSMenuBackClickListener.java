/*
 * Back button handler for the menu screen that acts like the system back key by calling the
 * activity's onBackPressed.
 */
package com.obvilor.minius.community.square;

import android.view.View;

class BBSMenuBackClickListener implements View.OnClickListener {
    final BBSMenuActivity mActivity;
    BBSMenuBackClickListener(BBSMenuActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
    }
}
