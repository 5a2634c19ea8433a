/*
 * Handles taps on the overlay. A tap is ignored until the stars are ready, and only the first tap
 * after that cancels polling and fades the content out; the end of that fade calls stop.
 */
package com.obvilor.minius.levelupanimation;

import android.view.View;
import android.view.animation.Animation;

class DismissClickListener implements View.OnClickListener {

	StarUpgradeAnimation owner;

	DismissClickListener(StarUpgradeAnimation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.starsReady && !owner.dismissing) {
			owner.dismissing = true;
			owner.timer.cancel();
			Animation outAnimation = owner.createFadeOutAnimation();
			owner.contentView.startAnimation(outAnimation);
		}
	}

}
