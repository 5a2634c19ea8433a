/*
 * Edit view for the "together" memorial. The title is fixed, and the editable title and prompt
 * rows are hidden. A record whose last-modify time is the all-zero string gets today's date before
 * the base class binds it.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDayEditViewSysTogether extends MemorialDayEditView {
	public MemorialDayEditViewSysTogether(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected void bindMemorialDay() {
		if (memorialDay != null) {
			// Setting the date before super.bindMemorialDay makes the base binding use today's
			// date instead of the stored one.
			if (memorialDay.getLastModifyTime().equals("00000000000000000")) {
				memorialDay.setMemorialDate((PiggyDate.getDateInMillisecond()));
			}
			super.bindMemorialDay();
			
			titleView.setText("在一起的日子");
			
			hideMemorialEditTitleView();
			
			if (memorialDay.getLastModifyTime().equals("00000000000000000")) {
				String curTime = PiggyDate.getDateInMillisecond();
				dateText.setText(MemorialDayUtils.piggyDateToUiDate(curTime, memorialDay.getCalendarType()));
			} else {
				String memorialDate = memorialDay.getMemorialDate();
				int year = PiggyDate.parseYear(memorialDate);
				int month = PiggyDate.parseMonth(memorialDate);
				int day = PiggyDate.parseDay(memorialDate);
				
				setDateElapsed(MemorialDayUtils.calcDaysFrom(year, month, day));
			}
			
			promptRow.setVisibility(View.GONE);
			promptSpinnerRow.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			promptContent.setVisibility(View.GONE);
			promptSpinner.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only picks for which calcDaysFrom returns zero or more update the label; any other pick
	 * leaves the shown date unchanged.
	 */
	@Override
	protected void onDateSelected(int year, int month, int day) {
		int daysFrom = MemorialDayUtils.calcDaysFrom(year, month, day);
		if (daysFrom >= 0) {
			dateText.setText(MemorialDayUtils.createUiDate(year, month, day));
			setDateElapsed(daysFrom);
		}
	}
	
	@Override
	protected void updatePromptText(int promptIndex) {
		LogConfig.Assert(false);
	}
	
	private void setDateElapsed(int days) {
	}
}
