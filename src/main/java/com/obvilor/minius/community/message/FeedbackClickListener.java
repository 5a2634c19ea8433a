/*
 * Tap handler for the appeal text on the system message screen. It opens the feedback screen
 * through the activity.
 */
package com.obvilor.minius.community.message;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final CommunityOfficialMessageActivity activity;
	
	FeedbackClickListener(final CommunityOfficialMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFeedback();
	}	
}
