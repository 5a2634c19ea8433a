/*
 * Empty click handler. Registering it makes a view clickable, so taps on that view are consumed
 * with no action.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class MemorialDayAddNoopClickListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	MemorialDayAddNoopClickListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
	}
}
