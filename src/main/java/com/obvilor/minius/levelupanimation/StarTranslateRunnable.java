/*
 * Runnable posted when the star frame's scale animation ends. It loads the translate animation
 * with the listener's activity, attaches StarTranslateListener to handle removal, and starts the
 * animation on the same frame.
 */
package com.obvilor.minius.levelupanimation;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brarano.lovershouse.R;

class StarTranslateRunnable implements Runnable{
	public void run() {
	
		Animation starTranslateAnim = AnimationUtils.loadAnimation(listener.activity, R.anim.star_frame_translate);
		starTranslateAnim.setAnimationListener(new StarTranslateListener(this));
		listener.starAdd.starFrame.startAnimation(starTranslateAnim);
	}
	
	final StarAddAnimationListener listener;
	
	StarTranslateRunnable(StarAddAnimationListener listener) {
		super();
		this.listener = listener;
	}
}
