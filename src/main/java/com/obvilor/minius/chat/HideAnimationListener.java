/*
 * Animation listener with a single effect: when the animation ends, it sets the activity's
 * new-message layout to GONE, so the view is gone once it has animated out.
 */
package com.obvilor.minius.chat;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final ChatActivity activity;

	HideAnimationListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.mNewMessageLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
