/*
 * Maps the popup's menu rows to actions. Row 0 calls the activity's photo method, row 1 opens the
 * album picker with request code 1 and other rows do nothing; the popup is dismissed every time.
 */
package com.obvilor.minius.diary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.choosepic.PicChooseAlbumActivity;

class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
	
	final DiaryEditActivity mActivity;
	
	PopupMenuItemClickListener(DiaryEditActivity diaryEditActivity){
		
		mActivity = diaryEditActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		switch (position) {
		
			case 0:
				
				mActivity.photo();
				break;
			case 1:
				
				Intent intent = new Intent(mActivity,
						PicChooseAlbumActivity.class);
				mActivity.startActivityForResult(intent, 1);
				break;
			default:
				
				break;
		}
		
		mActivity.popupWindow.dismiss();
	}
}
