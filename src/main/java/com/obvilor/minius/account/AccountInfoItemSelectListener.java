/*
 * Item-click handler that ignores the position: every tapped item calls the activity's logout2 and
 * then dismisses the activity's exitPopup, in that order.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.AdapterView;

class AccountInfoItemSelectListener implements AdapterView.OnItemClickListener {
	final AccountInfoActivity activity;

	AccountInfoItemSelectListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.logout2();
		activity.exitPopup.dismiss();
	}

}
