/*
 * Forwards any click on the view it is attached to into the clip-picture activity's onBackPressed,
 * so it acts like the system back key.
 */
package com.obvilor.minius.account;

import android.view.View;

class AccountClipPictureBackListener implements View.OnClickListener {
	final AccountClipPictureActivity activity;

	AccountClipPictureBackListener(final AccountClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
