/*
 * Opens the add-memorial-day screen with no transition animation and reports the click as a
 * statistics event.
 */
package com.obvilor.minius.memorial;

import android.content.Intent;
import android.view.View;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.umengsocial.UmengStatistics;

/**
 * 跳转到"新增纪念日"界面
 *
 */
class MemorialAddClickListener implements View.OnClickListener{

	final MemorialActivity activity;
	
	MemorialAddClickListener(MemorialActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MemorialDayAddActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
		// The event is logged after startActivity returns, and it uses the application-wide
		// context rather than the activity.
		UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.CalendarEvent_clickNewCalendar);

	}

}
