/*
 * Passes the spinner position to the edit view unchanged, as its ahead-notify index. Clearing the
 * selection changes nothing.
 */
package com.obvilor.minius.memorial;

import android.view.View;
import android.widget.AdapterView;

class MenstruationItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final MemorialDayEditViewSysMenstruation view;

	MenstruationItemSelectedListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		view.setAheadNotifyIndex(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
