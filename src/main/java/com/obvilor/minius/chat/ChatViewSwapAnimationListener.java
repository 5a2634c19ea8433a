package com.obvilor.minius.chat;

import android.view.View;
import android.view.animation.Animation;

class ChatViewSwapAnimationListener implements Animation.AnimationListener {
	final ChatActivity activity;

	ChatViewSwapAnimationListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view that moves depends on mUseBqmm, so this must pick the same button the swap
		// animation ran on.
		View sendButton = activity.mUseBqmm ? activity.mBqmmSendButton : activity.mSendIv;

		// get the final locations of the views (the final state of the animation)
		int left = sendButton.getLeft();
		int top = sendButton.getTop();
		int width = sendButton.getWidth();
		int height = sendButton.getHeight();

		// clear the animations after the animations finish, otherwise the views
		// will return to their original states
		sendButton.clearAnimation();
		// Both views are cleared so neither snaps back to where it started.
		activity.mAddIv.clearAnimation();

		// set the left and top attributes of the layout parameters explicitly. when you
		// change visibility, the left and top values of the view will change
		// but the layout params will not. so if any layout rules were applied at design time
		// that centered this button horizontally, for example, it won't be centered anymore
		// after its visibility has changed to hidden. there may be a better way to get around this.
		sendButton.layout(left, top, left + width, top + height);

		// display the proper button and hide the other one
		sendButton.setVisibility(View.VISIBLE);
		activity.mAddIv.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
