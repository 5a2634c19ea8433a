/*
 * Click handler that removes the password fragment through its remove(), without hiding the soft
 * keyboard first.
 */
package com.obvilor.minius.account;

import android.view.View;

class PasswordBackClickListener implements View.OnClickListener {
	final ModifyAccountPasswordFragment	fragment;

	PasswordBackClickListener(final ModifyAccountPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.remove();
	}
}
