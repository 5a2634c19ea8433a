/*
 * Background-tap handler for the community nickname fragment: making the layout focusable and
 * requesting focus pulls focus away from the edit text, after which the soft keyboard is hidden.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class BBSUserNameLayoutClickListener implements View.OnClickListener {
	final ModifyBBSUserNameFragment	fragment;
	final LinearLayout				layout;

	BBSUserNameLayoutClickListener(final ModifyBBSUserNameFragment fragment, final LinearLayout layout) {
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
