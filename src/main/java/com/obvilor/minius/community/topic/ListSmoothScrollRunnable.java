/*
 * Scrolls the comment list so that item position + 1 ends up y pixels from the top, where y is
 * computed as in ListSelectionRunnable. For example, 1200 - 100 - 50 - 300 - 150 gives 600.
 */
package com.obvilor.minius.community.topic;

import android.os.Build;

class ListSmoothScrollRunnable implements Runnable
{

    final CommunityTopicActivity activity;
    final int topOffset;
    final int position;
    
    ListSmoothScrollRunnable(CommunityTopicActivity activity, int topOffset, int position)
    {
        this.activity = activity;
        this.topOffset = topOffset;
        this.position = position;
    }

    @Override
    public void run()
    {
        int y = activity.headerOffset - activity.toolbarOffset - activity.footerOffset - topOffset - activity.inputRowLayout.getHeight();
        
        if (Build.VERSION.SDK_INT > 11)
        {
            // The animated scroll is used above API 11; older versions jump directly to the same
            // row and offset.
            activity.commentListView.smoothScrollToPositionFromTop(position + 1,  y);
        }
        else
        {
            activity.commentListView.setSelectionFromTop(position + 1,  y);
        }
    }

}
