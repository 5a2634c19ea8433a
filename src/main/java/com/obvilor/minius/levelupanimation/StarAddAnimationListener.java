/*
 * Listener on the star frame's scale animation. When the animation ends, it posts
 * StarTranslateRunnable on the root view to start the exit translation, keeping the StarAddView
 * and activity for that step.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.view.animation.Animation;

class StarAddAnimationListener implements Animation.AnimationListener {
	
	final StarAddView starAdd;
	
	final Activity activity;
	
	@Override
	public void onAnimationStart(Animation animation) {		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		starAdd.rootView.post(new StarTranslateRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	StarAddAnimationListener(StarAddView starAdd, Activity activity) {
		super();
		this.starAdd = starAdd;
		this.activity = activity;
	}
}
