/*
 * Sends an add-collection request when isCollected is false, and a delete-collection request when
 * it is true.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class ZanToggleClickListener implements View.OnClickListener {
    final CommunityTopicActivity activity;

    ZanToggleClickListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isCollected) {
            activity.requestAddCollection();
        } else {
            activity.requestDeleteCollection();
        }
    }
}
