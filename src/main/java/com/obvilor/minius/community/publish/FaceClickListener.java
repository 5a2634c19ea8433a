/*
 * Passes each click from the keyboard layout's face button straight to the activity's
 * onFaceButtonClick.
 */
package com.obvilor.minius.community.publish;

import com.obvilor.minius.community.KeyBoardLinearLayout;

class FaceClickListener implements KeyBoardLinearLayout.OnFaceClickListener {
	final CommunityPublishActivity activity;

	FaceClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceClick() {
		activity.onFaceButtonClick();
	}
}
