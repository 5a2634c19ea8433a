/*
 * Reports a statistics event when the forum pager's page changes. Page 0 counts as a switch to hot
 * posts, and any other index as a switch to new posts.
 */
package com.obvilor.minius.community.forum;

import com.obvilor.utils.umengsocial.UmengStatistics;

class PageSelectedStatListener implements ForumPagerSlidingTabStrip.PostOnPageSelectedListener {
    final ForumActivity activity;

    PageSelectedStatListener(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postOnPageSelected(int position) {
        if(position == 0) {
            // 热帖选择
            UmengStatistics.getInstance().uploadBBSEvent(activity, UmengStatistics.BBSEvent.BBS_EVENT_switchToHotPostPage);
        } else {
            // 最新选中
            UmengStatistics.getInstance().uploadBBSEvent(activity, UmengStatistics.BBSEvent.BBS_EVENT_switchToNewPostPage);
        }
    }
}
