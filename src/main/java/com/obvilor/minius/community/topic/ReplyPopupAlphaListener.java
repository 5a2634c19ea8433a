/*
 * Animator update listener that applies each animated float as the activity window's alpha,
 * dimming or restoring the whole window.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class ReplyPopupAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityTopicActivity activity;

	ReplyPopupAlphaListener(CommunityTopicCommentAdapter adapter, CommunityTopicActivity activity)
	{
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float alpha = (Float)animation.getAnimatedValue();
		// Attributes are read, changed and set back on every frame so the window applies the new
		// alpha; the adapter field is not read here.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
