/*
 * Closes the popup window it was built with when its button is tapped.
 */
package com.obvilor.minius.diary;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	
	final DiaryEditActivity.PopupWindows mPopupWindows;
	final DiaryEditActivity mActivity;
	
	PopupDismissClickListener(DiaryEditActivity.PopupWindows popupWindows, DiaryEditActivity activity){
	
		mPopupWindows = popupWindows;
		mActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		mPopupWindows.dismiss();
	}

}
