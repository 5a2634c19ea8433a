/*
 * When the comment popup closes, animates the window alpha back from 0.7 to 1.0 over 200 ms.
 */
package com.obvilor.minius.community.topic;

import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

class CommentPopupDismissListener implements PopupWindow.OnDismissListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityTopicActivity activity;

	CommentPopupDismissListener(CommunityTopicCommentAdapter adapter, CommunityTopicActivity activity)
	{
		this.adapter = adapter;
		this.activity = activity;
	}
	
    @Override
    public void onDismiss()
    {
        // The visible change comes from DismissAlphaUpdateListener, which copies each animated
        // value into the window's alpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.hostView, "bbb", 0.7f, 1.0f).setDuration(200);
        animator.addUpdateListener(new DismissAlphaUpdateListener(this));
        animator.start();
    }
}
