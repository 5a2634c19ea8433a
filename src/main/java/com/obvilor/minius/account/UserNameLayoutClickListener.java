/*
 * Background-tap handler for the user name fragment: making the layout focusable and then focusing
 * it pulls focus from the edit text, after which the soft keyboard is hidden.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class UserNameLayoutClickListener implements View.OnClickListener {
	final ModifyAccountUserNameFragment	fragment;
	final LinearLayout					layout;

	UserNameLayoutClickListener(final ModifyAccountUserNameFragment fragment, final LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setFocusable(true);
		layout.requestFocus();
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);
	}
}
