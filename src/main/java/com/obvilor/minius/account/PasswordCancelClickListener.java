/*
 * Cancel handler for the password fragment: it hides the soft keyboard through the given layout
 * first, then calls the fragment's remove() to pop and remove it.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class PasswordCancelClickListener implements View.OnClickListener {
	final ModifyAccountPasswordFragment	fragment;
	final LinearLayout					layout;

	PasswordCancelClickListener(final ModifyAccountPasswordFragment fragment, final LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);
		fragment.remove();
	}
}
