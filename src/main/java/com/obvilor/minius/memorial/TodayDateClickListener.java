/*
 * Resets the add screen's date to today. It hides the keyboard, starts the slide-in, and shows the
 * current date formatted for the activity's calendarType.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

class TodayDateClickListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	TodayDateClickListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		//收起软键盘
		CommonUtils.hideSoftKeyboard(activity,activity.titleEdit);
		// Only dateText is rewritten after the slide-in starts; the activity's createdDate is left
		// as it was.
		activity.startSlideIn();
		
		//修改为今天的日期
		activity.dateText.setText(MemorialDayUtils.piggyDateToUiDate(PiggyDate.getDateInMillisecond(),activity.calendarType));
	}
}
