/*
 * Opens the album picker with request code 1, then dismisses the popup window that holds this
 * button.
 */
package com.obvilor.minius.diary;

import android.content.Intent;
import android.view.View;

import com.obvilor.utils.choosepic.PicChooseAlbumActivity;

class PopupAlbumClickListener implements View.OnClickListener {
	
	final DiaryEditActivity.PopupWindows mPopupWindows;
	final DiaryEditActivity mActivity;
	
	PopupAlbumClickListener(DiaryEditActivity.PopupWindows popupWindows, DiaryEditActivity activity){
	
		mPopupWindows = popupWindows;
		mActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(mActivity, PicChooseAlbumActivity.class);
		mActivity.startActivityForResult(intent, 1);
		mPopupWindows.dismiss();
	}
}
