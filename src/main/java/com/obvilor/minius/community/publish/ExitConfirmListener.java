/*
 * Exit button of the confirm dialog. It closes and clears the dialog through the parent listener's
 * activity, then saves the draft and leaves.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
	final ExitClickListener parent;
	
	ExitConfirmListener(ExitClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.activity.dialogBuilder.getDialog().dismiss();
		parent.activity.dialogBuilder = null;
		
		parent.activity.saveDraftAndExit();
	}
};
