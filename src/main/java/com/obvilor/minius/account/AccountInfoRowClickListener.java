/*
 * Click handler that asks the account info activity to show its modify-password fragment; it does
 * no validation itself.
 */
package com.obvilor.minius.account;

import android.view.View;

class AccountInfoRowClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoRowClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	// 修改密码的点击事件
	@Override
	public void onClick(View v) {
		activity.showModifyPasswordFragment();
	}
}
