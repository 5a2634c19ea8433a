/*
 * Runs on each page-start event and shows the shared progress indicator for this activity, passing
 * the navigation bar title view to it.
 */
package com.obvilor.minius.webgame;

import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.SyncProgress;

class ProgressShowRunnable implements Runnable {
	final WebGameActivity activity;
	
	ProgressShowRunnable(WebGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SyncProgress.showSyncProgress(activity, (TextView)activity.findViewById(R.id.common_navigationbar_title));
	}
}
