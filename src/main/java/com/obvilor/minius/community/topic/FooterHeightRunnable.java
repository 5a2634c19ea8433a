/*
 * Copies the title bar's height into toolbarOffset. It is meant to run after layout, since
 * getHeight returns 0 before the view has been measured.
 */
package com.obvilor.minius.community.topic;

class FooterHeightRunnable implements Runnable {
    final CommunityTopicActivity activity;

    FooterHeightRunnable(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void run() {
        activity.toolbarOffset = activity.titleBar.getHeight();
    }
}
