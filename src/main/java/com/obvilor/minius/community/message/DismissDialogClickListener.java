/*
 * Cancel button of the clear-all dialog. It closes the dialog and leaves the messages unchanged.
 */
package com.obvilor.minius.community.message;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DismissDialogClickListener implements View.OnClickListener {
	
	final ClearAllClickListener parent;
	final CustomDialog.Builder builder;
	
	DismissDialogClickListener(ClearAllClickListener parent, CustomDialog.Builder builder) {
		this.parent = parent;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// The dialog is fetched from the builder at click time, after the dialog has been created.
		builder.getDialog().dismiss();
	}
	
}
