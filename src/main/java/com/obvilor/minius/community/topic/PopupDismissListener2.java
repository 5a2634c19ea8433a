/*
 * When a popup closes, animates property "bbb" of the activity's sizeChangeLayout from 0.7 to 1
 * over 200 ms, and a WindowAlphaUpdateListener reacts to each animation frame.
 */
package com.obvilor.minius.community.topic;

import android.widget.PopupWindow;

import com.nineoldandroids.animation.ObjectAnimator;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final CommunityTopicActivity activity;
	PopupDismissListener2(CommunityTopicActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(activity.sizeChangeLayout, "bbb", 0.7f, 1f)
				.setDuration(200);
		animator.addUpdateListener(new WindowAlphaUpdateListener(this));
		animator.start();
	}

}
