/*
 * Cancel button of the exit dialog. It reaches the activity through the ExitClickListener that
 * built the dialog, closes the dialog and clears the builder.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class ExitCancelListener implements View.OnClickListener {
	final ExitClickListener parent;
	
	ExitCancelListener(ExitClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		parent.activity.dialogBuilder.getDialog().dismiss();
		parent.activity.dialogBuilder = null;
	}
};
