/*
 * When clicked, reads the name from the global user profile and passes it, along with the
 * activity, to AccountInfoActivity's static showModifyUserNameFragment.
 */
package com.obvilor.minius.account;

import android.view.View;

import com.obvilor.common.GlobalApp;

class NameEditClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	NameEditClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String userName = GlobalApp.getUserProfile().getName();
		AccountInfoActivity.showModifyUserNameFragment(activity, userName);
	}
}
