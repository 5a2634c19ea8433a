/*
 * Back icon handler for the system message screen. It closes the screen the same way as the back
 * key, then plays the slide-to-the-right exit animation.
 */
package com.obvilor.minius.community.message;

import android.view.View;

import com.brarano.lovershouse.R;

class OfficialBackPressedClickListener implements View.OnClickListener{
	final CommunityOfficialMessageActivity activity;
	
	OfficialBackPressedClickListener(final CommunityOfficialMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		// Set after onBackPressed so that it replaces the default animation for this close.
		activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
	}
}
