/*
 * Setting a click listener makes a view clickable, so the view takes the tap even though onClick
 * does nothing.
 */
package com.obvilor.minius.memorial;

import android.view.View;

/**
 * Keeps clicks on the wheel popup from reaching the content below it.
 */
class EmptyClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;

	EmptyClickListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
	}
}
