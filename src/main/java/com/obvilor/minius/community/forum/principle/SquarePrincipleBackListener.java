/*
 * Handles a click by running the held activity's back handling, then overriding its pending
 * transition with the enter-from-left and exit-to-right animations.
 */
package com.obvilor.minius.community.forum.principle;

import android.view.View;

import com.brarano.lovershouse.R;

class SquarePrincipleBackListener implements View.OnClickListener{

    final SquarePrincipleActivity activity;

    SquarePrincipleBackListener(SquarePrincipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }
}
