/*
 * Handles taps in the picture viewer's popup menu: row 0 asks the activity to save the current
 * picture, and every tap on any row then closes the popup.
 */
package com.obvilor.minius.community.topic;

import android.view.View;
import android.widget.AdapterView;

/**
 * The picture viewer's menu: its one item saves the shown picture to the phone's album.
 */
class PicScanMenuListener implements AdapterView.OnItemClickListener {
	final CommunityPicScanActivity activity;

	PicScanMenuListener(CommunityPicScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			activity.saveCurrentPic();
		}
		activity.popupWindow.dismiss();
	}
}
