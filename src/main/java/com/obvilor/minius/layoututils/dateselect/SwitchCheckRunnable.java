/*
 * Holds a Switch and a target checked state so that setChecked can be run later as a Runnable.
 */
package com.obvilor.minius.layoututils.dateselect;

import android.widget.Switch;

class SwitchCheckRunnable implements Runnable {

	final Switch switchView;
	final boolean checked;

	SwitchCheckRunnable(Switch swich, boolean check) {
		this.switchView = swich;
		this.checked = check;
	}

	@Override
	public void run() {
		switchView.setChecked(checked);
	}

}
