/*
 * Closes the keyboard before calling startSlideOut, so one tap dismisses both the keyboard and the
 * activity's slide-in panel.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

/**
 * 收起软键盘，收起 日期选择控件
 *
 */
class MemorialDayAddHideKeyboardListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	MemorialDayAddHideKeyboardListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		CommonUtils.hideSoftKeyboard(activity,activity.titleEdit);
		activity.startSlideOut();
	}

}
