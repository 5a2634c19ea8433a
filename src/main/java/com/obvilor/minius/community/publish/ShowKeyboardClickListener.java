/*
 * Opens the soft keyboard through the keyboard layout each time the bound view is clicked.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class ShowKeyboardClickListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	ShowKeyboardClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyboardLayout.showSoftKeyboard();
	}
}
