/*
 * Switches which edit field the keyboard layout works on as focus moves: titleEdit when the
 * watched view gains focus, and contentEdit when it loses focus.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class ContentFocusChangeListener implements View.OnFocusChangeListener {
	final CommunityPublishActivity activity;

	ContentFocusChangeListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.keyboardLayout.setContentEditText(activity.titleEdit);
		} else {
			activity.keyboardLayout.setContentEditText(activity.contentEdit);
		}
	}
};
