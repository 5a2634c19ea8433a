/*
 * Date picker callback for the edit view. It sets the view's calendar type from the picker's lunar
 * mode and converts the pick to a solar date string. The pick is kept only when that string sorts
 * before the current time.
 */
package com.obvilor.minius.memorial;

import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.utils.dateUtils.PiggyDate;

class EditDateSelectListener implements DateSelectLayout.OnDateSelectListener{

	final MemorialDayEditView view;
	EditDateSelectListener(MemorialDayEditView view){
		
		this.view=view;
	}
	
	@Override
	public void OnDateSelect(String[] selectDates) {
		
		if(view.dateSelectLayout.isLunar())
		{
			view.calendarType=MemorialDay.CalendarType.LUNAR;
		}
		else
		{
			view.calendarType=MemorialDay.CalendarType.GREGORIAN;
		}
		
		// A pick at or after now leaves dateText and memorialDate unchanged, though calendarType
		// has already changed.
		String memorialDate=MemorialDayUtils.toSolarPiggyDate(selectDates, view.calendarType);
		if(memorialDate.compareTo(PiggyDate.getDateInMillisecond())<0){
			String origin_date = MemorialDayUtils.getDisplayDate(selectDates, view.dateSelectLayout.isLunar());
			view.dateText.setText(origin_date);
			//更新公历日期
			view.memorialDate = memorialDate;
		}
	}
}
