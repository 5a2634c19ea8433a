/*
 * Forwards a click to the account info activity's onBackPressed, giving the attached view the same
 * effect as the back key.
 */
package com.obvilor.minius.account;

import android.view.View;

class AccountInfoBackListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoBackListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
