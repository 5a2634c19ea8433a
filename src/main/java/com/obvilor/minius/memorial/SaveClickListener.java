/*
 * Click handler that hands saving to the add activity's saveMemorialDay and adds no checks of its
 * own.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class SaveClickListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	SaveClickListener(MemorialDayAddActivity activity){
	
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		activity.saveMemorialDay();
	}
}
