/*
 * Click handler that asks the account info activity to show its photo popup; it holds no state
 * beyond the activity reference.
 */
package com.obvilor.minius.account;

import android.view.View;

class AccountInfoEditClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoEditClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoPopup();
	}
}
