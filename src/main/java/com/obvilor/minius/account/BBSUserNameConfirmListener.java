/*
 * Confirm handler for the community nickname fragment: hides the soft keyboard through the given
 * layout, then passes the edit text's current contents to the hosting activity's
 * modifyBBSUserName, casting the host to AccountInfoActivity.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.utils.CommonUtils;

class BBSUserNameConfirmListener implements View.OnClickListener {
	final ModifyBBSUserNameFragment	fragment;
	final LinearLayout				layout;

	BBSUserNameConfirmListener(final ModifyBBSUserNameFragment fragment, final LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(fragment.getActivity(), layout);
		((AccountInfoActivity) fragment.getActivity()).modifyBBSUserName(fragment.usernameEt.getText().toString());
	}
}
