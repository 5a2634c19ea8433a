/*
 * Stores sizeChangeLayout's height in headerOffset, which KeyboardResizeListener subtracts from to
 * get footerOffset; the value is only meaningful once layout has run.
 */
package com.obvilor.minius.community.topic;

class HeaderHeightRunnable implements Runnable {
    final CommunityTopicActivity activity;

    HeaderHeightRunnable(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    @Override
    public void run() {
        activity.headerOffset = activity.sizeChangeLayout.getHeight();
    }
}
