/*
 * Back button handler for the square screen. It behaves like the back key, then swaps in a
 * slide-to-the-right exit animation in place of the default one.
 */
package com.obvilor.minius.community.square;

import android.view.View;

import com.brarano.lovershouse.R;

class BBSSquareBackClickListener implements View.OnClickListener {
    final BBSSquareActivity mActivity;
    BBSSquareBackClickListener(BBSSquareActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
        mActivity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }
}
