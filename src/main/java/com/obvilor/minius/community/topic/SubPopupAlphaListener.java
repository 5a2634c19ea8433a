/*
 * Update listener for the sub-comment popup dismiss animation: writes each animated value into the
 * activity window's alpha.
 */
package com.obvilor.minius.community.topic;

import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

class SubPopupAlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	final SubPopupDismissListener owner;

	SubPopupAlphaListener(SubPopupDismissListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float alpha = (Float)animation.getAnimatedValue();
		// The activity is reached through the owning dismiss listener.
		WindowManager.LayoutParams params = owner.activity.getWindow().getAttributes();
		params.alpha = alpha;
		owner.activity.getWindow().setAttributes(params);
	}

}
