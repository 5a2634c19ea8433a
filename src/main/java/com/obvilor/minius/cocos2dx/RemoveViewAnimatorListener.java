/*
 * Animator listener that removes the loading background view from the activity's parent frame
 * layout once the animation finishes.
 */
package com.obvilor.minius.cocos2dx;

import android.animation.Animator;

class RemoveViewAnimatorListener implements Animator.AnimatorListener
{
	final MiniusCocos2dxActivity activity;
	RemoveViewAnimatorListener(MiniusCocos2dxActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animator animation) {}
	@Override
	public void onAnimationEnd(Animator animation) 
	{
		// Android also calls onAnimationEnd after a cancel, so the view is removed in both cases;
		// the other callbacks do nothing.
		activity.mParentFrameLayout.removeView(activity.loadingBg);
	}
	@Override
	public void onAnimationCancel(Animator animation) {}
	@Override
	public void onAnimationRepeat(Animator animation) {}
}
