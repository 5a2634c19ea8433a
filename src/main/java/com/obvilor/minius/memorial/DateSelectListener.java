/*
 * The date picker callback for the period editor. It converts the picked fields, solar or lunar,
 * to a solar date string. If that date lies before now, the callback stores it with its calendar
 * type on the editor and shows it in the picker's own calendar.
 */
package com.obvilor.minius.memorial;

import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.dateUtils.PiggyDate;

/**
 * Takes the picked start date of the last period; dates after now are ignored.
 */
class DateSelectListener implements DateSelectLayout.OnDateSelectListener {

	final MemorialDayEditViewSysMenstruation view;

	DateSelectListener(MemorialDayEditViewSysMenstruation view, boolean isMale) {
		this.view = view;
	}

	@Override
	public void OnDateSelect(String[] selectDates) {
		MemorialDay.CalendarType calendarType = view.dateSelectLayout.isLunar() ? MemorialDay.CalendarType.LUNAR : MemorialDay.CalendarType.GREGORIAN;
		String date = MemorialDayUtils.toSolarPiggyDate(selectDates, calendarType);
		// This is a string comparison, which matches time order only when both strings are
		// fixed-width digit strings like the yyyyMMddHHmmssSSS form that toSolarPiggyDate gives.
		if (date.compareTo(PiggyDate.getDateInMillisecond()) < 0) {
			view.calendarType = calendarType;
			view.selectedDate = date;
			view.dateTv.setText(MemorialDayUtils.getDisplayDate(selectDates, view.dateSelectLayout.isLunar()));
		}
	}
}
