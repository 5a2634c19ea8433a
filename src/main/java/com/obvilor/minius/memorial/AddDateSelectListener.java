/*
 * Callback for the date picker on the add screen. It records on the activity whether the picker is
 * in lunar mode and converts the picked date to a solar date string. The pick is accepted only if
 * that string sorts before the current time.
 */
package com.obvilor.minius.memorial;

import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.dateUtils.PiggyDate;

class AddDateSelectListener implements DateSelectLayout.OnDateSelectListener{

	final MemorialDayAddActivity activity;
	AddDateSelectListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void OnDateSelect(String[] selectDates) {
		
		if(activity.dateSelectLayout.isLunar())
		{
			activity.calendarType=MemorialDay.CalendarType.LUNAR;
		}
		else
		{
			activity.calendarType=MemorialDay.CalendarType.GREGORIAN;
		}
		
		// A date at or after now is ignored, so dateText and createdDate keep their old values,
		// but calendarType above has already been switched.
		String createDate=MemorialDayUtils.toSolarPiggyDate(selectDates, activity.calendarType);
		if(createDate.compareTo(PiggyDate.getDateInMillisecond())<0){
			String origin_date = MemorialDayUtils.getDisplayDate(selectDates, activity.dateSelectLayout.isLunar());
			activity.dateText.setText(origin_date);
			//更新公历日期
			activity.createdDate = createDate;
		}
	}
}
