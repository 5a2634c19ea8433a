/*
 * Jumps the comment list, without animation, so that the item at position + 1 sits at a computed
 * distance from the list's top. For example, headerOffset 1200, toolbarOffset 100, footerOffset
 * 50, topOffset 300 and an input row 150 px high give y = 600.
 */
package com.obvilor.minius.community.topic;

import android.os.Build;

class ListSelectionRunnable implements Runnable
{

    final CommunityTopicActivity activity;
    final int topOffset;
    final int position;
    
    ListSelectionRunnable(CommunityTopicActivity activity, int topOffset, int position)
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
            // Position 0 maps to list row 1, and the row's top edge is placed y pixels below the
            // list's top edge.
            activity.commentListView.setSelectionFromTop(position + 1,  y);
        }
        else
        {
            activity.commentListView.setSelectionFromTop(position + 1,  y);
        }
    }

}
