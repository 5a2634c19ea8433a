/*
 * Click handler that asks the account info activity to show its exit popup; showing the popup does
 * not log out by itself.
 */
package com.obvilor.minius.account;

import android.view.View;

class AccountInfoActionClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoActionClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 退出登录
		activity.showExitPopup();
	}
}
