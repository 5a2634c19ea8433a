/*
 * When clicked, reads the current community name from BBSUserInfoService and passes it to the
 * account info activity's showModifyBBSNameFragment.
 */
package com.obvilor.minius.account;

import android.view.View;

import com.obvilor.service.bbs.BBSUserInfoService;

class BbsNameClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	BbsNameClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String userName = BBSUserInfoService.getBbsName();
		activity.showModifyBBSNameFragment(userName);
	}
}
