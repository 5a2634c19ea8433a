/*
 * Click handler that hides the soft keyboard, passing the fragment's activity and root view to the
 * shared utility.
 */
package com.obvilor.minius.lamp;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class HideKeyboardClickListener implements View.OnClickListener {

	final LampSettingFragment fragment;

	HideKeyboardClickListener(LampSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), fragment.rootView);
	}

}
