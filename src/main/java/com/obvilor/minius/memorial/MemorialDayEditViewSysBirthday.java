/*
 * Edit view for a birthday memorial, built on the shared MemorialDayEditView. It binds the record
 * through the base class and titles it with the person's name plus "的生日". It hides the editable
 * title and every prompt-related row, then shows either today's date or the countdown for the
 * stored date. A date pick is accepted only when MemorialDayUtils.calcDaysFrom returns zero or
 * more.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDayEditViewSysBirthday extends MemorialDayEditView {
	public MemorialDayEditViewSysBirthday(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected void bindMemorialDay() {
		if (memorialDay != null) {
			super.bindMemorialDay();
			
			titleView.setText(MemorialActivity.getPersonName(memorialDay) + "的生日");
			
			hideMemorialEditTitleView();
			
			// When the last-modify time is the all-zero string, the date label shows today's date
			// in the record's calendar type; otherwise the stored memorial date is split into
			// year, month and day for the countdown.
			if (memorialDay.getLastModifyTime().equals("00000000000000000")) {
				String curTime = PiggyDate.getDateInMillisecond();
				dateText.setText(MemorialDayUtils.piggyDateToUiDate(curTime, memorialDay.getCalendarType()));
			} else {
				String memorialDate = memorialDay.getMemorialDate();
				int year = PiggyDate.parseYear(memorialDate);
				int month = PiggyDate.parseMonth(memorialDate);
				int day = PiggyDate.parseDay(memorialDate);
				
				updateDaysUntilNextMemorialDay(year, month, day);
			}
			
			promptRow.setVisibility(View.GONE);
			promptSpinnerRow.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			promptContent.setVisibility(View.GONE);
			promptSpinner.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDateSelected(int year, int month, int day) {
		int daysFrom = MemorialDayUtils.calcDaysFrom(year, month, day);
		if (daysFrom >= 0) {
			dateText.setText(MemorialDayUtils.createUiDate(year, month, day));
			updateDaysUntilNextMemorialDay(year, month, day);
		}
	}
	
	@Override
	protected void updatePromptText(int promptIndex) {
		LogConfig.Assert(false);
	}
	
	private void updateDaysUntilNextMemorialDay(int year, int month, int day) {
		MemorialDayUtils.calcDaysUntilNextMemorialDay(year, month, day, memorialDay.getCalendarType(), memorialDay.getNotifyType());
	}
}
