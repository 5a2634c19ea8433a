/*
 * Runs the activity's normal back handling and then replaces the transition with a slide in from
 * the left and out to the right.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.brarano.lovershouse.R;

class BackClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    BackClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }
}
