/*
 * Calls the activity's photo method, then dismisses the popup window that holds this button.
 */
package com.obvilor.minius.diary;

import android.view.View;

class PopupPhotoClickListener implements View.OnClickListener {
	
	final DiaryEditActivity.PopupWindows mPopupWindows;
	final DiaryEditActivity mActivity;
	
	PopupPhotoClickListener(DiaryEditActivity.PopupWindows popupWindows, DiaryEditActivity activity){
	
		mPopupWindows = popupWindows;
		mActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		mActivity.photo();
		mPopupWindows.dismiss();
	}
}
