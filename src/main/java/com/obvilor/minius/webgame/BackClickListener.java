/*
 * Closes the game screen when the navigation bar's back button is tapped, with the exit animation
 * turned off.
 */
package com.obvilor.minius.webgame;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebGameActivity activity;
	
	BackClickListener(WebGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	} 
}
