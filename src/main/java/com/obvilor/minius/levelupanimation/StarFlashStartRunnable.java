/*
 * Runnable posted by StarAddView.addStar after a per-star delay; it starts the star's flashing
 * animation on its image view.
 */
package com.obvilor.minius.levelupanimation;

import android.view.animation.Animation;
import android.widget.ImageView;

class StarFlashStartRunnable implements Runnable{
	public void run() {
		view.startAnimation(animationIns);
	}

	final StarAddView owner;
	final ImageView view;
	final Animation animationIns;
	
	StarFlashStartRunnable(StarAddView owner, ImageView aView, Animation anim) {
		super();
		this.owner = owner;
		view = aView;
		animationIns = anim;
	}
}
