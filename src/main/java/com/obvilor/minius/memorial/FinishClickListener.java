/*
 * Closes the add screen on click. Passing 0, 0 to overridePendingTransition turns off the
 * transition animation for that close.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	FinishClickListener(MemorialDayAddActivity activity){
	
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
