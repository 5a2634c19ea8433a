/*
 * On any touch, moves focus to the given view and hides the soft keyboard. Returning false lets
 * the touched view still handle the event itself.
 */
package com.obvilor.minius.diary;

import android.view.MotionEvent;
import android.view.View;

import com.obvilor.utils.CommonUtils;

class DiaryEditTouchListener implements View.OnTouchListener {
	
	final View mView;
	final DiaryEditActivity mActivity;
	
	DiaryEditTouchListener(DiaryEditActivity diaryEditActivity, View view){
		
		mActivity = diaryEditActivity;
		mView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
        mView.setFocusable(true);  
        mView.setFocusableInTouchMode(true);  
        mView.requestFocus();  
    	CommonUtils.hideSoftKeyboard(mActivity, mView);
		return false;
	}
}
