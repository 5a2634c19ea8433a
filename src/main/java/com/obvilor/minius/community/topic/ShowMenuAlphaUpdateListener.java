/*
 * Per-frame update for the menu show animation: copies each animated float into the activity
 * window's alpha.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class ShowMenuAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final ShowMenuClickListener owner;

	ShowMenuAlphaUpdateListener(ShowMenuClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float alpha = (Float)animation.getAnimatedValue();
		// The activity is reached through the owning ShowMenuClickListener.
		WindowManager.LayoutParams params = owner.activity.getWindow().getAttributes();
		params.alpha = alpha;
		owner.activity.getWindow().setAttributes(params);
 	}
}
