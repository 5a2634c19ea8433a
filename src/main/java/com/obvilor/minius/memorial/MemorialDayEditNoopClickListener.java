/*
 * Empty click handler for the edit view. Taps on a view using it are consumed with no effect.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class MemorialDayEditNoopClickListener implements View.OnClickListener{

	final MemorialDayEditView view;
	
	MemorialDayEditNoopClickListener(MemorialDayEditView view){
		this.view=view;
	}
	
	@Override
	public void onClick(View v) {
	}

}
