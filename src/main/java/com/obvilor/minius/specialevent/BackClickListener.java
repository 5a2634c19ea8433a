/*
 * Sends the navigation bar's left-image click to the activity's back handling, which steps through
 * web history first.
 */
package com.obvilor.minius.specialevent;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SpecialEventActivity activity;
	BackClickListener(SpecialEventActivity activity) { this.activity = activity; }
	@Override public void onClick(View v) { activity.onBackPressed(); }
}
