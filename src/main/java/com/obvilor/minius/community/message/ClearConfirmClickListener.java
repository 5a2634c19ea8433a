/*
 * Confirm button of the clear-all dialog. It closes the dialog and then has the activity request
 * deletion of every message.
 */
package com.obvilor.minius.community.message;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class ClearConfirmClickListener implements View.OnClickListener {
	
	final ClearAllClickListener parent;
	final CustomDialog.Builder builder;
	
	ClearConfirmClickListener(ClearAllClickListener parent, CustomDialog.Builder builder) {
		this.parent = parent;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// The dialog is fetched from the builder when the button is clicked. It is closed before
		// the delete request starts.
		builder.getDialog().dismiss();
		parent.activity.requestDeleteAllMsg();
	}
	
}
