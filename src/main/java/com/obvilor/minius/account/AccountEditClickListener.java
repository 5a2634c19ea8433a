/*
 * When clicked, reads the account from the global user profile at that moment and asks the account
 * info activity to open its modify-account screen with it.
 */
package com.obvilor.minius.account;

import android.view.View;

import com.obvilor.common.GlobalApp;

class AccountEditClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountEditClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {// 修改账号
		String account = GlobalApp.getUserProfile().getAccount();
		activity.openModifyAccount(account);
	}
}
