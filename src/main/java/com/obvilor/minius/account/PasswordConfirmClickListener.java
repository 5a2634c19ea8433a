/*
 * Confirm handler for the password fragment: hides the keyboard, runs the fragment's check() on
 * the three current field texts, and only on true sends the new password to the hosting
 * AccountInfoActivity's modifyPassWord.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class PasswordConfirmClickListener implements View.OnClickListener {
	final ModifyAccountPasswordFragment	fragment;
	final LinearLayout					layout;

	PasswordConfirmClickListener(final ModifyAccountPasswordFragment fragment, final LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);
		// On false nothing is sent, because check() has already put the reason in tipsText.
		if (fragment.check(fragment.originPasswordEt.getText().toString(), fragment.newPasswordEt.getText().toString(), fragment.commitPasswordEt.getText().toString())) {
			((AccountInfoActivity) fragment.getActivity()).modifyPassWord(fragment.newPasswordEt.getText().toString());
		}
	}
}
