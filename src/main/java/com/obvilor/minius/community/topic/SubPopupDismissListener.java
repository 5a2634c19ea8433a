/*
 * When the sub-comment popup closes, animates from 0.5 back to 1.0 over 250 ms, with
 * SubPopupAlphaListener applying each value as the window alpha.
 */
package com.obvilor.minius.community.topic;

import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

class SubPopupDismissListener implements PopupWindow.OnDismissListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityTopicActivity activity;

	SubPopupDismissListener(CommunityTopicCommentAdapter adapter, CommunityTopicActivity activity)
	{
		this.adapter = adapter;
		this.activity = activity;
	}
	
    @Override
    public void onDismiss()
    {
        // It starts at 0.5 rather than the 0.7 used by CommentPopupDismissListener, so the restore
        // covers a wider range.
        ObjectAnimator animator = ObjectAnimator.ofFloat(adapter.hostView, "ofFloat", 0.5f, 1.0f).setDuration(250);
        animator.addUpdateListener(new SubPopupAlphaListener(this));
        animator.start();
    }
}
