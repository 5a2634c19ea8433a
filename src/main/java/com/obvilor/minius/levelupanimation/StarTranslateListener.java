/*
 * Listener on the star frame's translate animation. When the animation ends, it posts
 * StarRemoveViewRunnable on the root view, so removal runs after the animation callback returns
 * rather than inside it.
 */
package com.obvilor.minius.levelupanimation;

import android.view.animation.Animation;

class StarTranslateListener implements Animation.AnimationListener{
	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		Runnable runnable = new StarRemoveViewRunnable(this);
		translateRunnable.listener.starAdd.rootView.post(runnable);
	}

	public void onAnimationRepeat(Animation animation) {
	}
	
	final StarTranslateRunnable translateRunnable;
	
	StarTranslateListener(StarTranslateRunnable translateRunnable) {
		super();
		this.translateRunnable = translateRunnable;
	}
}
