/*
 * Shows, for one memorial day, how many days have passed since its date and the date itself
 * formatted for display. initViews inflates the layout and looks up both labels, and bindData
 * fills them from the memorialDay field held by the parent class. bindData writes to both views,
 * so it needs initViews to have run first.
 */
package com.obvilor.minius.memorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MemorialDayPreviewSysTogether extends MemorialDayPreview {
	
	private TextView dayPassedView;//number of days passed since the memorial date

	public MemorialDayPreviewSysTogether(Context context) {
		super(context);
	}
	
	public MemorialDayPreviewSysTogether(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.memorialday_preview_systogether, this);
		dayPassedView = (TextView)findViewById(R.id.memorialday_preview_systogether_dayPassed);
		dateTv = (TextView)findViewById(R.id.memorialday_preview_systogether_memodate);
	}
	
	@Override
	protected void bindData() {
		if (memorialDay != null) {
			// When the last-modify time equals this fixed string, both labels are cleared instead
			// of showing a count and a date for that entry.
			if (memorialDay.getLastModifyTime().equals("00000000000000000")) {
				dayPassedView.setText("");
				dateTv.setText("");
			} else {
				//Show days passed and the memorial date
				String memoDate = memorialDay.getMemorialDate();
				int year = PiggyDate.parseYear(memoDate);
				int month = PiggyDate.parseMonth(memoDate);
				int day = PiggyDate.parseDay(memoDate);
				dayPassedView.setText("" + MemorialDayUtils.calcDaysFrom(year, month, day));
				dateTv.setText(MemorialDayUtils.piggyDateToUiDate(memoDate, memorialDay.getCalendarType()));
			}
		}
	}

}
