/*
 * Click handler for the back control. It runs the activity's normal back handling, then replaces
 * the transition so the screen slides in from the left and the board slides out to the right.
 */
package com.obvilor.minius.chat.drawboard;

import android.view.View;

import com.brarano.lovershouse.R;

class BackClickListener implements View.OnClickListener {
    final DrawBoardActivity activity;

    BackClickListener(DrawBoardActivity dba) {
        this.activity = dba;
    }

    public void onClick(View v) {
        activity.onBackPressed();
        // The transition override is called after onBackPressed so that it applies to the exit
        // that onBackPressed just started.
        activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }
}
