/*
 * Click handler that sends any click to the memorial screen's back-press handling, just as the
 * system back key would.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final MemorialActivity activity;
	
	BackClickListener(MemorialActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
