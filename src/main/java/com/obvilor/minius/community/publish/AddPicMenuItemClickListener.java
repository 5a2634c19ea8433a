/*
 * Handles a choice in the add-picture popup menu. Item 0 takes a photo if the picture limit allows
 * it, and item 1 opens the album picker with a count extra of 9.
 */
package com.obvilor.minius.community.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PicChooseAlbumActivity;

class AddPicMenuItemClickListener implements AdapterView.OnItemClickListener {
	final CommunityPublishActivity activity;

	AddPicMenuItemClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			if (Bimp.bmp.size() >= Bimp.maxPicChooseNum) {
				Toast.makeText(activity, "最多只能选择9张图片",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.photo();
			}
			break;
		case 1:
			Intent i = new Intent(activity, PicChooseAlbumActivity.class);
			i.putExtra(Bimp.PIC_NUM_TAG,
					9);
			// Request code 1 sets album results apart from the photo viewer, which
			// GridItemClickListener starts with request code 2.
			activity.startActivityForResult(i, 1);
			break;
		}
		// This sits after the switch, so positions other than 0 and 1 also close the popup, with
		// no other effect.
		activity.popupWindow.dismiss();
	}
}
