/*
 * Every button of the delete-confirmation dialog closes the dialog first. The activity's delete
 * runs only when a day was given, so one class serves both the confirming and the cancelling
 * button.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.memorial.MemorialDay;

/**
 * The delete dialog's buttons: with a day it is deleted, without one the dialog only closes.
 */
class MemorialDeleteClickListener implements View.OnClickListener {

	final MemorialActivity activity;
	final CustomDialog.Builder builder;
	final MemorialDay memorialDay;

	MemorialDeleteClickListener(MemorialActivity activity, CustomDialog.Builder builder, MemorialDay memorialDay) {
		this.activity = activity;
		this.builder = builder;
		this.memorialDay = memorialDay;
	}

	@Override
	public void onClick(View v) {
		builder.getDialog().dismiss();
		if (memorialDay != null) {
			activity.deleteMemorialDay(memorialDay);
		}
	}
}
