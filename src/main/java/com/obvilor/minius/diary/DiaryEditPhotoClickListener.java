/*
 * Handles taps in the edit screen's photo grid. The cell just past the last loaded bitmap opens
 * the add-photo popup, and any other cell opens PhotoActivity with request code 2.
 */
package com.obvilor.minius.diary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvilor.utils.choosepic.Bimp;
import com.obvilor.utils.choosepic.PhotoActivity;

class DiaryEditPhotoClickListener implements AdapterView.OnItemClickListener {

	final DiaryEditActivity mActivity;
	
	DiaryEditPhotoClickListener(DiaryEditActivity diaryEditActivity){
		
		mActivity = diaryEditActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// 最后一格为添加图片
		if (position == Bimp.bmp.size()) {
		
			mActivity.showPopup();
		} else {
        	
			Intent intent = new Intent(mActivity, PhotoActivity.class);
			// The grid position doubles as the photo index, so cell 0 previews the first bitmap.
			intent.putExtra("ID", position);
			mActivity.startActivityForResult(intent, 2);
		}
	}
}
