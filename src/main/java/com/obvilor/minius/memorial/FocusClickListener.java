/*
 * Lets a tap anywhere on a row act on the editor's notify spinner, focusing the spinner first so
 * the click lands on it.
 */
package com.obvilor.minius.memorial;

import android.view.View;

class FocusClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;

	FocusClickListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// A click on the row opens the ahead-notify spinner.
		view.notifySpinner.requestFocus();
		view.notifySpinner.performClick();
	}
}
