/*
 * Back-button click handler for the topic rules screen: it calls the activity's onBackPressed,
 * then sets the left-in, right-out animations for the transition that follows.
 */
package com.obvilor.minius.community.forum.principle;

import android.view.View;

import com.brarano.lovershouse.R;

class TopicPrincipleBackListener  implements View.OnClickListener {

    final TopicPrincipleActivity activity;

    TopicPrincipleBackListener(TopicPrincipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
    }

}
