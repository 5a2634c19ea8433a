/*
 * Passes a click on this view through to collectTv via performClick, so collectTv's own click
 * listener does the work.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    ForwardClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        activity.collectTv.performClick();
    }
}
