/*
 * Copies a compound button's checked state into the activity's anonymous flag, so the flag follows
 * each toggle.
 */
package com.obvilor.minius.community.publish;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CommunityPublishActivity activity;

	CheckChangeListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.anonymous = isChecked;
	}
}
