/*
 * Closes the dialog of the given builder when clicked and does nothing else; builder.getDialog()
 * must already hold the created dialog.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DialogDismissClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;
	final CustomDialog.Builder builder;

	DialogDismissClickListener(MemorialDayEditViewSysMenstruation view, CustomDialog.Builder builder) {
		this.view = view;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.getDialog().dismiss();
	}
}
