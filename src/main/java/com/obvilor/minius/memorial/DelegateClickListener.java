/*
 * Opens the prompt spinner by simulating a click on it, so a larger surrounding view can act as
 * the spinner's touch target.
 */
package com.obvilor.minius.memorial;

import android.view.View;

/**
 * 把点击转给提醒方式的spinner
 *
 */
class DelegateClickListener implements View.OnClickListener{

	final MemorialDayAddActivity activity;
	
	DelegateClickListener(MemorialDayAddActivity activity){
		
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {

		activity.promptSpinner.performClick();
	}

}
