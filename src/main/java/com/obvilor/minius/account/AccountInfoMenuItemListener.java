/*
 * Item-click handler for the photo choices: position 0 starts a camera capture, position 1 starts
 * picking a photo, and any other position starts nothing.
 */
package com.obvilor.minius.account;

import android.view.View;
import android.widget.AdapterView;

class AccountInfoMenuItemListener implements AdapterView.OnItemClickListener {
	final AccountInfoActivity activity;

	AccountInfoMenuItemListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0: // 拍照
			activity.startCameraCapture();
			break;
		case 1: // 从相册中选择相片
			activity.startPhotoPick();
			break;

		default:
			break;
		}
		// Runs after every branch, including the default, so the popup closes whichever item was
		// tapped.
		activity.photoPopup.dismiss();

	}

}
