/*
 * Handles clicks on the period editor's date row. It closes the keyboard, starts the slide task
 * and the show animation, and then fills the date text from the stored date in the stored calendar
 * type.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

/**
 * Shows the date picker and the date it starts from.
 */
class DefaultDateClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;

	DefaultDateClickListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(view.context, view.titleEdit);
		view.startSlideUp();
		view.startShowAnimation();
		view.dateTv.setText(MemorialDayUtils.piggyDateToUiDate(view.selectedDate, view.calendarType));
	}
}
