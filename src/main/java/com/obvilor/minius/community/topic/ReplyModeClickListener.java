/*
 * Clears showFacePanel, sets isFaceShowing and asks the activity to toggle the input panel with
 * false.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class ReplyModeClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    ReplyModeClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showFacePanel = false;
        activity.isFaceShowing = true;
        activity.toggleInputPanel(false);
    }
}
