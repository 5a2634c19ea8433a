/*
 * Sends the forum screen back and replaces the default back transition with a slide in from the
 * left and out to the right.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.brarano.lovershouse.R;

class BackClickListener implements View.OnClickListener {
    final ForumActivity activity;

    BackClickListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition must follow right after going back, so these animations apply
        // to the transition that onBackPressed starts.
        activity.onBackPressed();
        activity.overridePendingTransition(R.anim.enter_screen_in_from_left,
                R.anim.exit_screen_out_to_right);
    }
}
