/*
 * Handles taps on the add-picture icon. It first hides the soft keyboard, then either shows a
 * limit toast, when Bimp.bmp already holds Bimp.maxPicChooseNum bitmaps, or opens the activity's
 * choose menu.
 */
package com.obvilor.minius.community.publish;

import android.view.View;
import android.widget.Toast;

import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.choosepic.Bimp;

class AddPicClickListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	AddPicClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(activity, activity.picSelectIcon);
		if (Bimp.bmp.size() >= Bimp.maxPicChooseNum) {
			Toast.makeText(activity, "最多只能选择9张图片",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showChooseMenu();
		}
	}
}
