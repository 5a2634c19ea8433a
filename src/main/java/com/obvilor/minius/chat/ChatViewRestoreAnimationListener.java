package com.obvilor.minius.chat;

import android.view.View;
import android.view.animation.Animation;

class ChatViewRestoreAnimationListener implements Animation.AnimationListener {
	final ChatActivity activity;

	ChatViewRestoreAnimationListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Must name the same send button the restore animation ran on, chosen again by mUseBqmm.
		View button = activity.mUseBqmm ? activity.mBqmmSendButton : activity.mSendIv;
		// get the final locations of the views (the final state of the animation)
		int left = activity.mAddIv.getLeft();
		int top = activity.mAddIv.getTop();
		int width = activity.mAddIv.getWidth();
		int height = activity.mAddIv.getHeight();

		// clear the animations after they complete, otherwise the views will
		// return to their original states
		activity.mAddIv.clearAnimation();
		button.clearAnimation();
		// Clearing mAddIv twice has no further effect.
		activity.mAddIv.clearAnimation();

		// set the left and top attributes of the layout parameters explicitly. when you
		// change visibility, the left and top values of the view will change
		// but the layout params will not. so if any layout rules were applied at design time
		// that centered this button horizontally, for example, it won't be centered anymore
		// after its visibility has changed to hidden. there may be a better way to get around this.
		activity.mAddIv.layout(left, top, left + width, top + height);

		// display the proper button and hide the other one
		button.setVisibility(View.GONE);
		activity.mAddIv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
