/*
 * Confirm handler for the user name fragment: hides the keyboard, then passes the edit text's
 * current text straight to modifyUsername. The host is cast to AccountInfoActivity, so the
 * fragment must be hosted there.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class UserNameConfirmClickListener implements View.OnClickListener {
	final ModifyAccountUserNameFragment	fragment;
	final LinearLayout					layout;

	UserNameConfirmClickListener(final ModifyAccountUserNameFragment fragment, final LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);
		((AccountInfoActivity) fragment.getActivity()).modifyUsername(fragment.usernameEt.getText().toString());
	}
}
