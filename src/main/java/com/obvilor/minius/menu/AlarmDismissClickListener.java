/*
 * Does nothing but finish the alarm activity. Any stopping of sound or vibration is left to the
 * activity's own lifecycle, not done in this listener.
 */
package com.obvilor.minius.menu;

import android.view.View;

/**
 * A touch anywhere on the alarm screen closes it; onDestroy then stops the sound and the vibration.
 */
class AlarmDismissClickListener implements View.OnClickListener {
	final AlarmActivity activity;

	AlarmDismissClickListener(AlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
