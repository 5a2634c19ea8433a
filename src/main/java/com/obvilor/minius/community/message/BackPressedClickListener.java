/*
 * Click handler that closes the community message screen the same way as the back key, then sets a
 * slide-to-the-right exit animation.
 */
package com.obvilor.minius.community.message;

import android.view.View;

import com.brarano.lovershouse.R;

class BackPressedClickListener implements View.OnClickListener{
	
	final CommunityMessageActivity activity;
	
	BackPressedClickListener(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		// This call comes after onBackPressed so that the custom animation replaces the default
		// one for this close.
		activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
	}
}
