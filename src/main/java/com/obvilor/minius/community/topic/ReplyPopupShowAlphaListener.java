/*
 * Animator update listener that writes each animated float into the activity window's alpha, so
 * the whole window fades with the animation.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class ReplyPopupShowAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	final CommunityTopicCommentAdapter adapter;
	final CommunityTopicActivity activity;

	ReplyPopupShowAlphaListener(CommunityTopicCommentAdapter adapter, CommunityTopicActivity activity)
	{
		this.adapter = adapter;
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float alpha = (Float)animation.getAnimatedValue();
		// The params are set back on the window each frame; without setAttributes the new alpha
		// would not take effect.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
	
}
